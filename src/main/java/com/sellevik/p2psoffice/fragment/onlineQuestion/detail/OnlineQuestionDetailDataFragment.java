/*
 * Shows the answers given to one questionnaire as a table of respondents, with pull-to-refresh and
 * load-more paging. refreshFragment(Map) stores the ids and flags as strings. findView reads the
 * scene during prepareFragment, and onLoad reads the write flag, so both depend on those fields
 * being set before they run. onLoad makes the first answerPage request only when is_write is "1".
 * Each response is merged into answerPageList and passed to configView, which may also fetch the
 * template summary. configV then rebuilds every header and row view from the whole accumulated
 * list.
 */
package com.sellevik.p2psoffice.fragment.onlineQuestion.detail;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class OnlineQuestionDetailDataFragment extends BaseFragment implements ILazyLoadCallBack {
    private QuestionnaireDetailActivity mDetailActivity;
    private LinearLayout mLl_crm_excel;
    private View mEmpty_view;
    /**
     * Set only by refreshFragment(Map), each from "" + a map value, so an absent key reads as the
     * string "null" and matches neither "1" nor "2" in the checks below.
     */
    private String questionnaire_type, template_id, questionnaire_id, activity_id, is_write, is_outside, questionnaire_scene;
    private LinearLayout mLl_item_question_field_title;
    private IconTextView mIctv_office_val;// 问卷名称
    private IconTextView mIctv_office_count_val;// 问卷份数
    private LinearLayout mLl_item_data, mLl_item_data1;
    private HorizontalScrollView mHscr_data;
    private SmartRefreshLayout mSrl_office_data;
    /**
     * 1-based page number sent with answerPage; refresh resets it to 1 and load-more increments it
     * before the request.
     */
    private int page = 1;
    /**
     * Rows from every page fetched so far; a page-1 response clears it and later pages append to
     * it, so configV always redraws the full list.
     */
    private ArrayList<Map<String, Object>> answerPageList = new ArrayList<>();
    private TextView mTv_item_question_title3;// 开始时间
    private TextView mTv_item_question_title4;// 结束时间
    private TextView mTv_item_question_title5;// 使用时长
    private TextView mTv_item_question_title6;
    private TextView mTv_item_question_title7;
    private TextView mTv_item_question_title8;

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_questionnaire_detail_data;
    }

    @Override
    public void prepareFragment() {
        // The host activity is the context for inflating row views and for every request made
        // here.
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
        mSrl_office_data = f(R.id.srl_office_data);
        mTv_item_question_title3 = f(R.id.tv_item_question_title3);//开始时间
        mTv_item_question_title4 = f(R.id.tv_item_question_title4);//结束时间
        mTv_item_question_title5 = f(R.id.tv_item_question_title5);//使用时长
        mTv_item_question_title6 = f(R.id.tv_item_question_title6);
        mTv_item_question_title7 = f(R.id.tv_item_question_title7);
        mTv_item_question_title8 = f(R.id.tv_item_question_title8);
        // The score, correct and wrong header columns appear only for scene "2"; this sees
        // questionnaire_scene as it is when prepareFragment runs. Row cells get the same check in
        // configV.
        if ("2".equals(questionnaire_scene)) {
            f(R.id.tv_item_question_title2_1).setVisibility(View.VISIBLE);//成绩
            f(R.id.tv_item_question_title2_2).setVisibility(View.VISIBLE);//正确数量
            f(R.id.tv_item_question_title2_3).setVisibility(View.VISIBLE);//错误数量
        }

        ViewUtils.setEmptyView(mEmpty_view);
        mSrl_office_data.setEnableRefresh(true);
        mSrl_office_data.setEnableLoadMore(true);
        mSrl_office_data.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Rows from the next page are appended, because onNext clears the list only when
                // page is 1.
                page++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the response replace the accumulated rows instead of
                // adding to them.
                page = 1;
                getData(refreshLayout);
            }
        });
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void onLoad() {
        // Only an answered questionnaire is fetched; otherwise no request is made and the empty
        // view replaces the table.
        if ("1".equals(is_write)) {//已作答
            // Null marks the initial load: getData then has no refresh animation to finish.
            getData(null);
            mHscr_data.setVisibility(View.VISIBLE);
            mEmpty_view.setVisibility(View.GONE);
        } else {
            mHscr_data.setVisibility(View.GONE);
            mEmpty_view.setVisibility(View.VISIBLE);
        }
    }

    private void getData(RefreshLayout refreshLayout) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("questionnaire_id", questionnaire_id);//问卷id
        map.put("page", page);
        Observable<String> observable = createObservable(OfficeRetrofitService.class).answerPage(BodyUtils.formAesBody(map));
        // The third argument is true only for the call from onLoad and false for both pull
        // gestures.
        baseAPiFactory(mDetailActivity, observable, (refreshLayout == null), false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                // The clear runs before the status check, so a failed page-1 response leaves the
                // table with no rows.
                if (page == 1)
                    answerPageList.clear();

                // On a non-zero status titleList stays empty, so the redraw below shows rows
                // without any custom field columns.
                ArrayList<Map<String, Object>> titleList = new ArrayList<>();
                if (status == 0) {//请求成功
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> answerPage = JsonUtils.getArray(map, "answerPage");
                    titleList = JsonUtils.getArray(map, "titleList");
                    answerPageList.addAll(answerPage);
                }
                // Runs after every response, successful or not, always with the shared list field.
                configView(answerPageList, titleList);

                // Both finish calls are made because the same callback serves refresh and
                // load-more, and the caller does not say which gesture started it.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {

                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Fetches the template row for activity_id and template_id to fill the name and copy-count
     * labels. A non-zero status shows the empty view, and transport errors are ignored.
     */
    private void getDetailData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activity_id);//活动id
        map.put("template_id", template_id);//问卷模板id
        RequestBody formBody = BodyUtils.formAesBody(map);
        Observable<String> observable = createObservable(OfficeRetrofitService.class).getTemplateInfo(formBody);
        baseAPiFactory(mDetailActivity, observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                if (status == 0) {//请求成功
                    mEmpty_view.setVisibility(View.GONE);
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    // The name and paper_count values come from the nested templateRow object, and
                    // the count text gets 份 appended.
                    map = (Map<String, Object>) map.get("templateRow");
                    mIctv_office_val.setText(StringUtil.checkVal("" + map.get("name")));//问卷名称
                    mIctv_office_count_val.setText(StringUtil.checkValTo0("" + map.get("paper_count")) + "份");//问卷份数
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


    /**
     * For type "2" the two summary rows are shown, and the template summary is requested again on
     * every page response. Other types hide them. The table is then redrawn from the given list.
     */
    private void configView(ArrayList<Map<String, Object>> answerPageList, ArrayList<Map<String, Object>> titleList) {
        if ("2".equals(questionnaire_type)) {
            mLl_item_data.setVisibility(View.VISIBLE);
            mLl_item_data1.setVisibility(View.VISIBLE);
            getDetailData();
        } else {
            mLl_item_data.setVisibility(View.GONE);
            mLl_item_data1.setVisibility(View.GONE);
        }
        if (answerPageList != null) {
            configV(answerPageList, titleList);
        }
    }

    /**
     * Rebuilds the table from scratch: custom field headers come from titleList, then one row view
     * is added per answer. Each row reads its field cells using the questionnaire_subject_id
     * values collected from the same titles, so header order sets column order, index for index.
     */
    private void configV(ArrayList<Map<String, Object>> answerPageList, ArrayList<Map<String, Object>> titleList) {
        mTv_item_question_title3.setText("开始时间");
        mTv_item_question_title4.setText("结束时间");
        mTv_item_question_title5.setText("使用时长");
        // Columns 6 to 8 are hidden here and in every row below, leaving number, mobile, times and
        // duration, plus scene "2" scores and the custom fields.
        mTv_item_question_title6.setVisibility(View.GONE);
        mTv_item_question_title7.setVisibility(View.GONE);
        mTv_item_question_title8.setVisibility(View.GONE);
        // Null inputs count as empty, giving no custom field headers or no rows.
        ArrayList<Map<String, Object>> titles = (titleList == null ? new ArrayList<>() : titleList);
        ArrayList<Map<String, Object>> mDataInfoList = (answerPageList == null ? new ArrayList<>() : answerPageList);
        // All header and row views are removed first, because each response redraws the entire
        // accumulated list and would otherwise duplicate columns and rows.
        mLl_item_question_field_title.removeAllViews();//动态数据
        ArrayList<String> questionnaire_subject_id = new ArrayList<>();// 自定义字段id列表
        for (int i = 0; i < titles.size(); i++) {// 自定义字段标题列表
            Map<String, Object> titleRow = titles.get(i);
            View inflate = View.inflate(mDetailActivity, R.layout.question_detail_data_info_field, null);
            TextView mTv_item_question_title = inflate.findViewById(R.id.tv_item_question_title);
            // These ids are the keys each row's field cells are looked up by.
            questionnaire_subject_id.add(JsonUtils.getMapStr(titles.get(i), "questionnaire_subject_id"));
            String title = "" + titleRow.get("title");
            mTv_item_question_title.setText(StringUtil.checkVal(title));
            mLl_item_question_field_title.addView(inflate);
        }

        mLl_crm_excel.removeAllViews();//动态数据
        for (int i = 0; i < mDataInfoList.size(); i++) {// 自定义字段数据列表
            Map<String, Object> rowData = mDataInfoList.get(i);
            View inflate = View.inflate(mDetailActivity, R.layout.question_detail_data_info, null);

            LinearLayout ll_item_question_title = inflate.findViewById(R.id.ll_item_question_title);
            LinearLayout ll_item_question_val = inflate.findViewById(R.id.ll_item_question_val);

            TextView mTv_item_question_val1 = inflate.findViewById(R.id.tv_item_question_val1);
            TextView mTv_item_question_val2 = inflate.findViewById(R.id.tv_item_question_val2);
            TextView tv_item_question_val2_1 = inflate.findViewById(R.id.tv_item_question_val2_1);//成绩
            TextView tv_item_question_val2_2 = inflate.findViewById(R.id.tv_item_question_val2_2);// 正确数量
            TextView tv_item_question_val2_3 = inflate.findViewById(R.id.tv_item_question_val2_3);//错误数量

            if ("2".equals(questionnaire_scene)) {
                tv_item_question_val2_1.setVisibility(View.VISIBLE);//成绩
                tv_item_question_val2_2.setVisibility(View.VISIBLE);//正确数量
                tv_item_question_val2_3.setVisibility(View.VISIBLE);//错误数量
            }

            TextView mTv_item_question_val3 = inflate.findViewById(R.id.tv_item_question_val3);
            TextView mTv_item_question_val4 = inflate.findViewById(R.id.tv_item_question_val4);
            TextView mTv_item_question_val5 = inflate.findViewById(R.id.tv_item_question_val5);
            TextView mTv_item_question_val6 = inflate.findViewById(R.id.tv_item_question_val6);
            mTv_item_question_val6.setVisibility(View.GONE);
            TextView mTv_item_question_val7 = inflate.findViewById(R.id.tv_item_question_val7);
            mTv_item_question_val7.setVisibility(View.GONE);
            TextView mTv_item_question_val8 = inflate.findViewById(R.id.tv_item_question_val8);
            mTv_item_question_val8.setVisibility(View.GONE);

            LinearLayout ll_item_question_field_val = inflate.findViewById(R.id.ll_item_question_field_val);//动态数据
            // Each inflated row carries a title section and a value section; only the value
            // section is shown here.
            ll_item_question_title.setVisibility(View.GONE);
            ll_item_question_val.setVisibility(View.VISIBLE);
            // Rows count down: with 12 rows, the first is "12" and the last "01". Numbers below 10
            // get one leading zero, and 100 or more are shown as they are.
            int pos = mDataInfoList.size() - i;
            String no = pos < 10 ? "0" + pos : pos + "";
            mTv_item_question_val1.setText(no);//序号
            String mobile = "" + rowData.get("mobile");
            mTv_item_question_val2.setText(StringUtil.checkVal(mobile));//手机号码
            mTv_item_question_val3.setText(StringUtil.checkVal("" + rowData.get("start_date")));//开始时间
            mTv_item_question_val4.setText(StringUtil.checkVal("" + rowData.get("end_date")));//结束时间
            mTv_item_question_val5.setText(StringUtil.checkVal("" + rowData.get("use_time")));//使用时长
            // Score cells are filled for every row, but are visible only when the scene check
            // above made them so.
            tv_item_question_val2_1.setText(JsonUtils.getMapStr(rowData, "score"));//成绩
            tv_item_question_val2_2.setText(JsonUtils.getMapStr(rowData, "true_count"));//正确数量
            tv_item_question_val2_3.setText(JsonUtils.getMapStr(rowData, "error_count"));//错误数量

            ll_item_question_field_val.removeAllViews();
            for (int j = 0; j < questionnaire_subject_id.size(); j++) {
                View fieldView = View.inflate(mDetailActivity, R.layout.question_detail_data_info_field, null);
                TextView mTv_item_question_field = fieldView.findViewById(R.id.tv_item_question_title);
                // Each cell's value is looked up in the row map under the subject id, so the cells
                // line up with the header columns built from titles.
                String slValue = JsonUtils.getMapStr(rowData, questionnaire_subject_id.get(j));
                mTv_item_question_field.setText(slValue);
                ll_item_question_field_val.addView(fieldView);
            }

            mLl_crm_excel.addView(inflate);
        }
    }


    /**
     * Only copies the questionnaire's identifiers and flags from the host's map and starts no
     * loading.
     */
    @Override
    public void refreshFragment(Map<String, Object> map) {
        questionnaire_type = "" + map.get("questionnaire_type");
        template_id = "" + map.get("id");
        questionnaire_id = "" + map.get("questionnaire_id");
        activity_id = "" + map.get("activity_id"); // 活动id
        is_write = "" + map.get("is_write");
        is_outside = "" + map.get("is_outside");
        questionnaire_scene = "" + map.get("questionnaire_scene");
    }


}
