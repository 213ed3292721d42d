/*
 * Shows the basic information of one questionnaire template as label/value rows and supports
 * sharing it. refreshFragment(Map) must run before prepareFragment, because getData sends the
 * activity and template ids it stores; without them the request carries nulls. A code 0 reply is
 * saved in templateRow, the share-id list is requested, and configView rebuilds the rows from
 * generateData. templateRow and is_outside are package-visible and are read by the share row's
 * click listener. The toolbar action uses the separately loaded data list for a WeChat applet
 * share.
 */
package com.sellevik.p2psoffice.fragment.questionnaire.detail;

import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ShareUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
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
 * 问卷详情 - 基础信息
 */

public class QuestionnaireDetailBaseFragment extends BaseFragment {

    private LinearLayout mLl_office_base_info;
    QuestionnaireDetailActivity mDetailActivity;
    private String questionnaire_type;
    private String template_id;
    private String activity_id;
    private View mEmpty_view;
    /**
     * Starts as an empty map rather than null, so the toolbar action can detect "not loaded yet"
     * by its size. A reply without "templateRow" replaces it with null.
     */
    Map<String, Object> templateRow = new HashMap<>();
    String is_outside;
    private String cls;
    private String questionnaire_id;
    /**
     * Share-id list from getQuestionnaire. It is null until a code 0 reply arrives; an empty list
     * means the reply held no id.
     */
    private ArrayList<Map<String, Object>> data;
    private String questionnaire_scene;

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_questionnaire_detail_base;
    }

    @Override
    public void prepareFragment() {
        mDetailActivity = (QuestionnaireDetailActivity) getActivity();
        findView();
        getData();
    }

    private void findView() {
        mLl_office_base_info = f(R.id.ll_office_question_base_info);
        mEmpty_view = f(R.id.empty_view);
        ViewUtils.setEmptyView(mEmpty_view);
    }

    private void getData() {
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
                    mLl_office_base_info.setVisibility(View.VISIBLE);
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    // templateRow must be assigned before configView, which builds every row from
                    // it.
                    templateRow = (Map<String, Object>) map.get("templateRow");
                    getQuestionnaire();
                    configView();
                } else {
                    // Any non-zero code swaps the info list for the empty view. onError does
                    // nothing, so a failed request leaves the views unchanged.
                    mLl_office_base_info.setVisibility(View.GONE);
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
     * Builds the rows as label to value in a LinkedTreeMap, whose insertion order becomes the
     * on-screen order. The two "我是一条线1x" keys are separator markers that configView turns into
     * divider lines; they differ only so the map keeps both.
     */
    private LinkedTreeMap<String, Object> generateData() {
        LinkedTreeMap<String, Object> data = new LinkedTreeMap<>();
        String templateScene = templateRow.get("questionnaire_scene") + "";
        String questionnaire_object = templateRow.get("questionnaire_object") + "";
        String start_date = StringUtil.checkVal(templateRow.get("start_date") + "");
        String end_date = StringUtil.checkVal(templateRow.get("end_date") + "");
        String status = StringUtil.checkVal(templateRow.get("status") + "");
        data.put("我是一条线11", "");
        data.put("问卷名称", StringUtil.checkVal(templateRow.get("name") + ""));
        // The type label follows questionnaire_scene from params, not from the template row. For
        // example, is_outside "1" with scene "1" gives "调查问卷", any other scene gives "考核问卷", and
        // any other is_outside value gives "活动问卷".
        String ques_type = "1".equals(questionnaire_scene) ? "调查问卷" : "考核问卷";
        data.put("问卷类型", "1".equals(is_outside) ? ques_type : "活动问卷");
        if ("1".equals(is_outside)) {
            data.put("问卷对象", "1".equals(questionnaire_object) ? "内部人员" : "外部人员");
        }
        // outside_score is read for every template but is shown only when the scene is "2", as
        // "每答对一题得N分".
        String outsideScore = StringUtil.checkValTo0(JsonUtils.getMapStr(templateRow, "outside_score"));
        if ("2".equals(questionnaire_scene)) {
            data.put("问卷分值", "每答对一题得" + outsideScore + "分");
        }
        data.put("收集时间", start_date + "~" + end_date);
        data.put("收集总数", StringUtil.checkValTo0(templateRow.get("paper_count") + "") + "份");
        data.put("收集上限", StringUtil.checkValTo0(templateRow.get("upper_limit") + "") + "份");
        data.put("问卷备注", StringUtil.checkVal(templateRow.get("remark") + ""));
        data.put("我是一条线12", "");
        // Only non-outside questionnaires get a share row; shareAction shows its sheet only for
        // outside ones.
        if (!"1".equals(is_outside))
            data.put("问卷分享", StringUtil.checkVal(templateRow.get("url") + ""));
        return data;
    }

    private void configView() {
        LinkedTreeMap<String, Object> data = generateData();
        mLl_office_base_info.removeAllViews();
        for (String key : data.keySet()) {
            // Each row starts from the default layout. Separator and remark keys swap in their own
            // layouts, and the remark layout must contain the same title, value and arrow ids used
            // below.
            View view = View.inflate(mDetailActivity, R.layout.item_create_file_detail_type_0, null);
            // contains lets one prefix check match both "我是一条线11" and "我是一条线12". Separators get no
            // title or value.
            if (key.contains("我是一条线1")) {
                view = View.inflate(mDetailActivity, R.layout.component_line, null);
                mLl_office_base_info.addView(view);
                continue;
            }
            if ("问卷备注".equals(key)) {
                view = View.inflate(mDetailActivity, R.layout.item_detail_remark, null);
            }
            IconTextView ictv_next = view.findViewById(R.id.ictv_crm_item_create_file_next);
            if ("问卷分享".equals(key)) {
                // Only the share row is clickable, and its listener reads this fragment's fields
                // when tapped. Every other row hides the arrow with INVISIBLE, which keeps its
                // space.
                view.setOnClickListener(new QuestionnaireDetailBaseFragment$2(this));
                ictv_next.setVisibility(View.VISIBLE);
            } else {
                ictv_next.setVisibility(View.INVISIBLE);
            }
            IconTextView ictv_title = view.findViewById(R.id.ictv_crm_item_create_file_type0_title);
            IconTextView ictv_val = view.findViewById(R.id.ictv_crm_item_create_file_type0_val);
            ictv_title.setText(key);
            ictv_val.setText(StringUtil.checkVal(data.get(key) + ""));
            mLl_office_base_info.addView(view);
        }
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> params) {
        // Concatenating with "" turns a missing key into the text "null" rather than null, so the
        // later "1".equals checks simply fail for absent flags.
        questionnaire_type = params.get("questionnaire_type") + "";
        template_id = params.get("id") + "";
        activity_id = params.get("activity_id") + "";
        is_outside = params.get("is_outside") + "";
        cls = params.get("cls") + "";
        questionnaire_id = params.get("questionnaire_id") + "";
        questionnaire_scene = params.get("questionnaire_scene") + "";
    }

    //分享事件
    private void shareAction(ArrayList<Map<String, Object>> data) {
        // Builds a map with a single "wx" entry. It takes the link, title and description from
        // templateRow, uses the first share-id list element as text for wx_applets_id, and adds
        // two drawables. The sheet is shown only when is_outside is "1"; otherwise nothing
        // happens.
        Map map = new LinkedTreeMap<>();
        Map wx = new LinkedTreeMap<>();
        wx.put("text", "微信");
        wx.put("image_int", R.drawable.img_wechat);
        wx.put("share_url", JsonUtils.getMapStr(templateRow, "url"));
        wx.put("share_title", JsonUtils.getMapStr(templateRow, "name"));
        wx.put("share_description", JsonUtils.getMapStr(templateRow, "name"));
        wx.put("wx_applets_id", data.get(0) + "");
        wx.put("share_thumb", R.drawable.img_questionnaire);
        map.put("wx", wx);

        if ("1".equals(is_outside)) {
            ShareUtils.showShareWXApplets(mDetailActivity, map);
        }
    }

    //获取分享小程序id
    private void getQuestionnaire() {
        // Sends cls and questionnaire_id from params. Only a code 0 reply replaces data, so any
        // other code leaves it as it was.
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("cls", cls);
        bodyMap.put("questionnaire_id", questionnaire_id);
        final RequestBody body = BodyUtils.formAesBody(bodyMap);
        Observable<String> observable = createObservable(BaseRetrofitService.class).getQuestionnaire(body);
        baseAPiFactory(mDetailActivity, observable, false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    QuestionnaireDetailBaseFragment.this.data = JsonUtils.jsonToList(data);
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
     * There are four outcomes. Without templateRow the user is asked to wait. With a non-empty
     * list the fragment shares. An empty list shows a failure toast. A list not yet loaded asks
     * the user to wait and requests it again.
     */
    public void onToolbarRightClickListener() {
        if (templateRow == null ||
                templateRow.size() == 0) {
            ToastUtils.normal(getString(R.string.please_wait_data_load_done));
            return;
        }
        if (data != null && data.size() > 0) {
            shareAction(data);
        } else if (data != null) {
            ToastUtils.normal("获取分享小程序id失败");
        } else {
            ToastUtils.normal(getString(R.string.please_wait_data_load_done));
            getQuestionnaire();
        }
    }
}
