/*
 * Receives the exam-score response for ExamScoreComponent and builds its month and period scores.
 * When the code is zero, onNext parses the message string into a map. configView2 then rebuilds
 * the component's month row from "monthList", giving each item an ExamScoreMonthClickListener, and
 * fills the period block from "season". The results are written straight into the component's
 * package-private view fields, so initView must have found them already. Errors and completion are
 * ignored.
 */
package com.sellevik.p2pscomp.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

class ExamScoreCallback implements IHttpCallback {

    final ExamScoreComponent component;

    ExamScoreCallback(final ExamScoreComponent component) {
        this.component=component;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(int code, String result, String message) {
        // Any nonzero code is dropped with no message; the payload is parsed from message, not
        // from result.
        if (code == 0) {
            Map<String, Object> map = JsonUtils.jsonToMap(message);
            configView2(map);
        }
    }

    private void configView2(Map<String, Object> map) {
        Map<String, Object> season = JsonUtils.getMap(map, "season");
        ArrayList<Map<String, Object>> monthList = JsonUtils.getArray(map, "monthList");
        // Removes earlier items, so a repeated response does not duplicate months.
        component.mLl_month_score.removeAllViews();
        for (int i = 0; i < monthList.size(); i++) {
            Map<String, Object> mapMonth = monthList.get(i);
            // Concatenating with an empty string turns a null from getMapStr into the text "null"
            // rather than a null reference.
            String is_publish = "" + JsonUtils.getMapStr(mapMonth, "is_publish");
            String month = "" + JsonUtils.getMapStr(mapMonth, "month");
            String score = "" + JsonUtils.getMapStr(mapMonth, "score");
            final String quarterId = "" + JsonUtils.getMapStr(mapMonth, "quarter_id");
            final String monthReal = "" + month;

            View inflate = View.inflate(component.getComponentActivity(), R.layout.component_exam_score_item, null);
            LinearLayout ll_exam_score_month = inflate.findViewById(R.id.ll_exam_score_month1);
            // With one or two months, each item gets a fixed width of half the screen minus 25dp;
            // with three or more, the inflated layout keeps its own width.
            if (monthList.size() <= 2) {
                ll_exam_score_month.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth((BaseActivity) component.getActivity()) / 2 - ScreenUtil.dip2px((BaseActivity) component.getActivity(), 25), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView tv_app_exam_score_title = inflate.findViewById(R.id.tv_app_exam_score_title1);
            TextView tv_app_exam_score = inflate.findViewById(R.id.tv_app_exam_score1);
            TextView tv_app_exam_score_1 = inflate.findViewById(R.id.tv_app_exam_score1_1);
            ImageView iv_app_exam_score = inflate.findViewById(R.id.iv_app_exam_score1);
            tv_app_exam_score_title.setText(month + "月分数");
            showScoreOrIcon(is_publish, score, tv_app_exam_score, tv_app_exam_score_1, iv_app_exam_score);
            // Each listener captures this item's quarter id and month, so a tap opens the detail
            // for that month.
            ll_exam_score_month.setOnClickListener(new ExamScoreMonthClickListener(this, quarterId, monthReal));
            component.mLl_month_score.addView(inflate);
        }
        component.mTv_title4.setText("考核周期分数");
        // Read with get: a missing key yields "null", which takes the unpublished branch.
        String is_publish_season = "" + season.get("is_publish");
        String score_season = "" + JsonUtils.getMapStr(season, "score");
        // These tags store the period and its quarter id for ExamScoreComponent's period click to
        // read back.
        component.mTv_title4.setTag(JsonUtils.getMapStr(season, "season"));//季度
        component.mTv_score4_1.setTag(JsonUtils.getMapStr(season, "quarter_id"));//季度id
        showScoreOrIcon(is_publish_season, score_season, component.mIctv_score4, component.mTv_score4_1, component.mIv_score4);

    }

    private void showScoreOrIcon(String is_publish_season, String score_season, TextView mIctv_score4, TextView mTv_score4_1, ImageView mIv_score4) {
        // Only the exact string "1" counts as published. Then the score text and its companion
        // label are shown and the icon is hidden; any other value shows the icon alone.
        if ("1".equals(is_publish_season)) {
            mIctv_score4.setText(StringUtil.checkVal(score_season));
            mIv_score4.setVisibility(View.GONE);
            mIctv_score4.setVisibility(View.VISIBLE);
            mTv_score4_1.setVisibility(View.VISIBLE);
        } else {
            mIv_score4.setVisibility(View.VISIBLE);
            mIctv_score4.setVisibility(View.GONE);
            mTv_score4_1.setVisibility(View.GONE);
        }

    }

    private void configView(Map<String, Object> map) {


    }
}
