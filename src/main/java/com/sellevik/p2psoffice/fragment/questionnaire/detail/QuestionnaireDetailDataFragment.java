/*
 * Shows the collected answer records of a questionnaire as a scrolling table, with optional
 * summary rows for its name and response count. refreshFragment(Map) stores the ids and flags, and
 * prepareFragment only finds views. The request starts in onLoad, the lazy-load callback, and only
 * when is_write is "1". A successful reply goes to configView, which for questionnaire type "2"
 * also shows the summary rows and fetches the template info. It then calls configV, which rebuilds
 * the header cells from "fields" and one table row per record.
 */
package com.sellevik.p2psoffice.fragment.questionnaire.detail;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.questionnaire.detail.QuestionnaireDetailActivity;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 问卷详情 - 数据信息
 */

public class QuestionnaireDetailDataFragment extends BaseFragment implements ILazyLoadCallBack {

    /**
     * Holds one inflated view per record and is cleared before each rebuild.
     */
    private LinearLayout mLl_crm_excel;
    private QuestionnaireDetailActivity mDetailActivity;
    private String questionnaire_type;
    private String template_id;
    private String activity_id;
    /**
     * onLoad compares this with "1". Any other value, including the text "null" for a missing
     * param, shows the empty view and sends no request.
     */
    private String is_write;
    private TextView mTv_item_question_title3;
    private TextView mTv_item_question_title4;
    private TextView mTv_item_question_title5;
    private TextView mTv_item_question_title6;
    private TextView mTv_item_question_title7;
    private TextView mTv_item_question_title8;
    private View mEmpty_view;
    /**
     * Header strip holding one cell per custom field title.
     */
    private LinearLayout mLl_item_question_field_title;
    private String is_outside;
    private IconTextView mIctv_office_val;
    private IconTextView mIctv_office_count_val;
    private HorizontalScrollView mHscr_data;
    private LinearLayout mLl_item_data;
    private LinearLayout mLl_item_data1;

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_questionnaire_detail_data;
    }

    @Override
    public void prepareFragment() {
        mDetailActivity = (QuestionnaireDetailActivity) getActivity();
        findView();
    }

    private void findView() {
        mEmpty_view = f(R.id.empty_view);
        mLl_crm_excel = f(R.id.ll_crm_excel);
        mLl_item_question_field_title = f(R.id.ll_item_question_field_title);
        mIctv_office_val = f(R.id.ictv_office_questionnaire_val);
        mIctv_office_count_val = f(R.id.ictv_office_questionnaire_count_val);
        mLl_item_data = f(R.id.ll_item_data);
        mLl_item_data1 = f(R.id.ll_item_data1);
        mHscr_data = f(R.id.hscr_data);
        mTv_item_question_title3 = f(R.id.tv_item_question_title3);
        mTv_item_question_title4 = f(R.id.tv_item_question_title4);
        mTv_item_question_title5 = f(R.id.tv_item_question_title5);
        mTv_item_question_title6 = f(R.id.tv_item_question_title6);
        mTv_item_question_title7 = f(R.id.tv_item_question_title7);
        mTv_item_question_title8 = f(R.id.tv_item_question_title8);
        ViewUtils.setEmptyView(mEmpty_view);
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void onLoad() {
        // The table is made visible before the reply arrives. If the request fails, it keeps
        // whatever rows it already had.
        if ("1".equals(is_write)) {
            getData();
            mHscr_data.setVisibility(View.VISIBLE);
            mEmpty_view.setVisibility(View.GONE);
        } else {
            mHscr_data.setVisibility(View.GONE);
            mEmpty_view.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("activity_id", activity_id);
        bodyMap.put("template_id", template_id);
        // Sends the same activity and template ids as the template info request, plus a fixed
        // scene value of "1".
        bodyMap.put("scene", "1");
        RequestBody body = BodyUtils.formAesBody(bodyMap);
        Observable<String> observable = createObservable(OfficeRetrofitService.class).recordList(body);
        baseAPiFactory(mDetailActivity, observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    // The instanceof check skips the update when recordList is missing or is not a
                    // JSON object. configView therefore always receives a non-null map from here.
                    if (map.get("recordList") instanceof Map) {
                        Map<String, Object> recordList = (Map<String, Object>) map.get("recordList");
                        configView(recordList);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Fetches the template info to fill the summary rows with the name and the response count
     * followed by "份". A non-zero code shows the empty view instead.
     */
    private void getDetailData() {
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("activity_id", activity_id);
        bodyMap.put("template_id", template_id);
        final RequestBody body = BodyUtils.formAesBody(bodyMap);
        Observable<String> observable = createObservable(OfficeRetrofitService.class).getTemplateInfo(body);
        baseAPiFactory(mDetailActivity, observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    mEmpty_view.setVisibility(View.GONE);
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    Map<String, Object> templateRow = (Map<String, Object>) map.get("templateRow");
                    mIctv_office_val.setText(StringUtil.checkVal(templateRow.get("name") + ""));
                    mIctv_office_count_val.setText(StringUtil.checkValTo0(templateRow.get("paper_count") + "") + "份");
                } else {
                    mEmpty_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void configView(Map<String, Object> recordList) {
        // Type "2" shows the two summary rows and triggers a second request for their values.
        // Other types hide them and make no extra request.
        if ("2".equals(questionnaire_type)) {
            mLl_item_data.setVisibility(View.VISIBLE);
            mLl_item_data1.setVisibility(View.VISIBLE);
            getDetailData();
        } else {
            mLl_item_data.setVisibility(View.GONE);
            mLl_item_data1.setVisibility(View.GONE);
        }
        if (recordList != null)
            configV(recordList);
    }

    private void configV(Map<String, Object> recordList) {
        // The header's fixed columns 3 to 5 are retitled as start time, end time and duration.
        // Columns 6 to 8 are hidden, matching the row cells val6 to val8 that are hidden below.
        mTv_item_question_title3.setText("开始时间");
        mTv_item_question_title4.setText("结束时间");
        mTv_item_question_title5.setText("使用时长");
        mTv_item_question_title6.setVisibility(View.GONE);
        mTv_item_question_title7.setVisibility(View.GONE);
        mTv_item_question_title8.setVisibility(View.GONE);
        // "recordList" holds the rows and "fields" the custom column headers. A missing entry
        // becomes an empty list, so its loop runs zero times and leaves that part of the table
        // cleared.
        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) recordList.get("recordList");
        ArrayList<Map<String, Object>> fields = (ArrayList<Map<String, Object>>) recordList.get("fields");
        if (fields == null) {
            fields = new ArrayList<>();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // Header cells are rebuilt from scratch on each call, so repeated loads do not stack
        // columns.
        mLl_item_question_field_title.removeAllViews();
        for (int i = 0; i < fields.size(); i++) {
            Map<String, Object> data = fields.get(i);
            View view = View.inflate(mDetailActivity, R.layout.question_detail_data_info_field, null);
            TextView tv_item_question_title = view.findViewById(R.id.tv_item_question_title);
            tv_item_question_title.setText(StringUtil.checkVal(data.get("title") + ""));
            mLl_item_question_field_title.addView(view);
        }

        mLl_crm_excel.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> data = list.get(i);
            View view = View.inflate(mDetailActivity, R.layout.question_detail_data_info, null);
            LinearLayout ll_item_question_title = view.findViewById(R.id.ll_item_question_title);
            LinearLayout ll_item_question_val = view.findViewById(R.id.ll_item_question_val);
            TextView tv_item_question_val1 = view.findViewById(R.id.tv_item_question_val1);
            TextView tv_item_question_val2 = view.findViewById(R.id.tv_item_question_val2);
            TextView tv_item_question_val3 = view.findViewById(R.id.tv_item_question_val3);
            TextView tv_item_question_val4 = view.findViewById(R.id.tv_item_question_val4);
            TextView tv_item_question_val5 = view.findViewById(R.id.tv_item_question_val5);
            TextView tv_item_question_val6 = view.findViewById(R.id.tv_item_question_val6);
            TextView tv_item_question_val7 = view.findViewById(R.id.tv_item_question_val7);
            TextView tv_item_question_val8 = view.findViewById(R.id.tv_item_question_val8);
            tv_item_question_val6.setVisibility(View.GONE);
            tv_item_question_val7.setVisibility(View.GONE);
            tv_item_question_val8.setVisibility(View.GONE);
            LinearLayout ll_item_question_field_val = view.findViewById(R.id.ll_item_question_field_val);

            // Each record shows only its value strip; the column titles come from the header set
            // above.
            ll_item_question_title.setVisibility(View.GONE);
            ll_item_question_val.setVisibility(View.VISIBLE);
            // Rows count down: with 12 records the first row shows "12" and the last shows "01".
            // Numbers under 10 get one leading zero, and because i < size the smallest number is
            // 1.
            int index = list.size() - i;
            tv_item_question_val1.setText(index < 10 ? "0" + index : index + "");
            tv_item_question_val2.setText(StringUtil.checkVal(data.get("mobile") + ""));
            tv_item_question_val3.setText(StringUtil.checkVal(data.get("start_date") + ""));
            tv_item_question_val4.setText(StringUtil.checkVal(data.get("end_date") + ""));
            tv_item_question_val5.setText(StringUtil.checkVal(data.get("dwell_text") + ""));

            // Each record's customList holds its custom answers in column order, drawn with the
            // same cell layout as the header cells. A record with fewer answers than fields simply
            // has fewer cells.
            ArrayList<String> customList = (ArrayList<String>) data.get("customList");
            if (customList == null) {
                customList = new ArrayList<>();
            }
            ll_item_question_field_val.removeAllViews();
            for (int j = 0; j < customList.size(); j++) {
                String s = customList.get(j);
                View fieldView = View.inflate(mDetailActivity, R.layout.question_detail_data_info_field, null);
                TextView tv_item_question_title = fieldView.findViewById(R.id.tv_item_question_title);
                tv_item_question_title.setText(StringUtil.checkVal(s));
                ll_item_question_field_val.addView(fieldView);
            }


            mLl_crm_excel.addView(view);
        }


    }

    @Override
    public void refreshFragment(Map<String, Object> params) {
        // Concatenating with "" turns absent keys into the text "null", so the "1" and "2"
        // comparisons treat them as no match.
        questionnaire_type = params.get("questionnaire_type") + "";
        template_id = params.get("id") + "";
        activity_id = params.get("activity_id") + "";
        is_write = params.get("is_write") + "";
        is_outside = params.get("is_outside") + "";
    }
}
