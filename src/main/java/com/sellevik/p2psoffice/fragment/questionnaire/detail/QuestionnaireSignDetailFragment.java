/*
 * Shows the sign-up records of one questionnaire activity as a table built by hand inside the
 * detail activity. After refreshFragment(Map) stores the ids, onLoad requests the records with
 * scene "3". A status-0 reply whose recordList is a list goes to configView. For
 * questionnaire_type "2", configView also shows two summary rows and sends a second request,
 * getTemplateInfo, which fills in the template name and paper count. configV2 then sets the header
 * columns, clears the container and inflates one row view per record into it.
 */
package com.sellevik.p2psoffice.fragment.questionnaire.detail;

import android.view.View;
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

public class QuestionnaireSignDetailFragment extends BaseFragment implements ILazyLoadCallBack {

    private View mEmpty_view;
    private LinearLayout mLl_crm_excel;
    /**
     * These are filled in refreshFragment(Map), and a missing key yields the text "null".
     * is_outside is stored but never read in this class.
     */
    private String questionnaire_type, activity_id, template_id,is_outside;
    private QuestionnaireDetailActivity mDetailActivity;
    /**
     * Summary values shown only for questionnaire_type "2": the template name and the paper count.
     */
    private IconTextView mIctv_office_val;
    private IconTextView mIctv_office_count_val;
    private LinearLayout mLl_item_data;
    private LinearLayout mLl_item_data1;
    private LinearLayout mLl_item_question_field_title;
    /**
     * Header cells for table columns 3 to 8. configV2 sets their labels and visibility to match
     * the value cells in each row.
     */
    private TextView mTv_item_question_title3;
    private TextView mTv_item_question_title4;
    private TextView mTv_item_question_title5;
    private TextView mTv_item_question_title6;
    private TextView mTv_item_question_title7;
    private TextView mTv_item_question_title8;

    @Override
    public void prepareFragment() {
        // The cast requires the host to be QuestionnaireDetailActivity, which also serves as the
        // context for requests and inflation.
        mDetailActivity = (QuestionnaireDetailActivity) getActivity();
        findView();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_questionnaire_detail_data;
    }

    @Override
    public void onLoad() {
        // Each lazy load requests the records again, and for type "2" also the template info, so
        // the whole table is rebuilt.
        getData();
    }

    @Override
    public void refreshFragment() {

    }

    /**
     * Must run before onLoad, because getData and configView read the values stored here.
     */
    @Override
    public void refreshFragment(Map<String, Object> map) {
        questionnaire_type = map.get("questionnaire_type") + "";
        template_id = map.get("id") + "";
        activity_id = map.get("activity_id") + "";
        is_outside = map.get("is_outside") + "";
    }

    private void findView() {
        mEmpty_view = f(R.id.empty_view);
        mLl_crm_excel = f(R.id.ll_crm_excel);
        mLl_item_question_field_title = f(R.id.ll_item_question_field_title);

        mIctv_office_val = f(R.id.ictv_office_questionnaire_val);
        mIctv_office_count_val = f(R.id.ictv_office_questionnaire_count_val);
        mLl_item_data = f(R.id.ll_item_data);
        mLl_item_data1 = f(R.id.ll_item_data1);

        mTv_item_question_title3 = f(R.id.tv_item_question_title3);
        mTv_item_question_title4 = f(R.id.tv_item_question_title4);
        mTv_item_question_title5 = f(R.id.tv_item_question_title5);
        mTv_item_question_title6 = f(R.id.tv_item_question_title6);
        mTv_item_question_title7 = f(R.id.tv_item_question_title7);
        mTv_item_question_title8 = f(R.id.tv_item_question_title8);
        ViewUtils.setEmptyView(mEmpty_view);
    }

    private void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activity_id);
        map.put("template_id", template_id);
        map.put("scene", "3");
        Observable<String> observable =
                createObservable(OfficeRetrofitService.class).recordList(BodyUtils.formAesBody(map));
        baseAPiFactory(mDetailActivity, observable, true, false, new IHttpCallback() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int status, String message, String data) {
                if (status == 0) {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(data);
                    // The instanceof check skips configView when recordList is absent or not a
                    // list, so the table keeps whatever it showed before.
                    if (resultMap.get("recordList") instanceof ArrayList) {
                        ArrayList<Map<String, Object>> recordList =
                                (ArrayList<Map<String, Object>>) resultMap.get("recordList");
                        configView(recordList);
                    }
                }
            }
        });
    }

    private void getDetailData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activity_id);
        map.put("template_id", template_id);
        // Sends the same activity and template ids as getData, but with no scene key, to the
        // template-info endpoint.
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable =
                createObservable(OfficeRetrofitService.class).getTemplateInfo(body);
        baseAPiFactory(mDetailActivity, observable, true, false, new IHttpCallback() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int status, String message, String data) {
                if (status == 0) {
                    // The empty view is hidden only on a status-0 reply and shown on any other
                    // status. A failed request changes neither.
                    mEmpty_view.setVisibility(View.GONE);
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(data);
                    Map<String, Object> templateRow = (Map<String, Object>) resultMap.get("templateRow");
                    mIctv_office_val.setText(StringUtil.checkVal(templateRow.get("name") + ""));
                    // The count is shown with the unit "份" appended after the checked value.
                    mIctv_office_count_val.setText(StringUtil.checkValTo0(templateRow.get("paper_count") + "") + "份");
                } else {
                    mEmpty_view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void configView(ArrayList<Map<String, Object>> recordList) {
        // The constant comes first in the equals call, so a null type takes the else branch. Only
        // type "2" shows the summary rows and triggers getDetailData.
        if ("2".equals(questionnaire_type)) {
            mLl_item_data.setVisibility(View.VISIBLE);
            mLl_item_data1.setVisibility(View.VISIBLE);
            getDetailData();
        } else {
            mLl_item_data.setVisibility(View.GONE);
            mLl_item_data1.setVisibility(View.GONE);
        }

        // configV2 is reached only with a non-null list. An empty list still resets the headers
        // and clears the container.
        if (recordList != null) {
            configV2(recordList);
        }

    }

    private void configV2(ArrayList<Map<String, Object>> recordList) {
        // Header layout: column 3 is labelled but hidden, columns 6 to 8 are shown, and the
        // field-title strip is hidden. Each row below applies the same visibility so that values
        // stay under their headers.
        mTv_item_question_title3.setText("微信昵称");
        mTv_item_question_title3.setVisibility(View.GONE);
        mTv_item_question_title4.setText("手机是否匹配");
        mTv_item_question_title5.setText("匹配姓名编码");
        mTv_item_question_title6.setVisibility(View.VISIBLE);
        mTv_item_question_title7.setVisibility(View.VISIBLE);
        mTv_item_question_title8.setVisibility(View.VISIBLE);

        mLl_item_question_field_title.setVisibility(View.GONE);
        // Clearing first keeps a reload from appending a second copy of every row.
        mLl_crm_excel.removeAllViews();
        for (int i = 0; i < recordList.size(); i++) {
            Map<String, Object> recordRow = recordList.get(i);
            View inflate = View.inflate(mDetailActivity, R.layout.question_detail_data_info, null);
            LinearLayout mLl_item_question_title = (LinearLayout) inflate.findViewById(R.id.ll_item_question_title);
            LinearLayout mLl_item_question_val = (LinearLayout) inflate.findViewById(R.id.ll_item_question_val);
            TextView mTv_item_question_val1 = (TextView) inflate.findViewById(R.id.tv_item_question_val1);
            TextView mTv_item_question_val2 = (TextView) inflate.findViewById(R.id.tv_item_question_val2);
            TextView mTv_item_question_val3 = (TextView) inflate.findViewById(R.id.tv_item_question_val3);
            TextView mTv_item_question_val4 = (TextView) inflate.findViewById(R.id.tv_item_question_val4);
            TextView mTv_item_question_val5 = (TextView) inflate.findViewById(R.id.tv_item_question_val5);
            TextView mTv_item_question_val6 = (TextView) inflate.findViewById(R.id.tv_item_question_val6);
            TextView mTv_item_question_val7 = (TextView) inflate.findViewById(R.id.tv_item_question_val7);
            TextView mTv_item_question_val8 = (TextView) inflate.findViewById(R.id.tv_item_question_val8);

            LinearLayout mLl_item_question_field_val = (LinearLayout)inflate.findViewById(R.id.ll_item_question_field_val);
            // These visibility calls mirror the header settings at the top of configV2, so each
            // value lines up with its column title.
            mTv_item_question_val3.setVisibility(View.GONE);
            mTv_item_question_val6.setVisibility(View.VISIBLE);
            mTv_item_question_val7.setVisibility(View.VISIBLE);
            mTv_item_question_val8.setVisibility(View.VISIBLE);

            mLl_item_question_field_val.setVisibility(View.GONE);
            mLl_item_question_title.setVisibility(View.GONE);
            mLl_item_question_val.setVisibility(View.VISIBLE);
            // rows are numbered in descending order, zero-padded to two digits
            int i1 = (recordList.size()) - i;
            // With 12 records, the first row (i = 0) gets 12 and the last row (i = 11) gets 01.
            // From 100 records up, the top labels have three digits.
            String text = i1 < 10 ? "0" + i1 : i1 + "";
            mTv_item_question_val1.setText(text);
            mTv_item_question_val2.setText(StringUtil.checkVal(recordRow.get("mobile") + ""));
            mTv_item_question_val3.setText(StringUtil.checkVal(recordRow.get("wechar_name") + ""));
            // Only the string "1" counts as yes. Any other value, including a missing key that
            // becomes "null", shows no, and the same rule holds for is_match_activity below.
            mTv_item_question_val4.setText(("1".equals((recordRow.get("is_match_mobile")) + "")) ? "是" : "否");
            mTv_item_question_val5.setText(StringUtil.checkVal(recordRow.get("match_doctor_code") + ""));
            mTv_item_question_val6.setText(StringUtil.checkVal(recordRow.get("match_doctor_realname") + ""));
            mTv_item_question_val7.setText(("1".equals(recordRow.get("is_match_activity") + "")) ? "是" : "否");
            mTv_item_question_val8.setText(StringUtil.checkVal(recordRow.get("start_date") + ""));
            // Rows are appended in list order, so the first record sits at the top with the
            // highest number.
            mLl_crm_excel.addView(inflate);

        }

    }

}
