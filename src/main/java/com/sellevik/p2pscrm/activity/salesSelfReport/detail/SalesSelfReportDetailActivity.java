/*
 * Shows one sales self-report, lets an approver pass or return it, and lets its owner resubmit or
 * edit it. prepareActivity reads the report ids from the launch bundle, then getData fetches the
 * report and hands the JSON to configView. configView stores the parsed map in the shared data
 * field, sets the approval buttons and builds one row per field in ll_content. The approval popup
 * and activityApproval later read the statement from that same data map, so they depend on
 * configView having run first. A REPORT_DETAIL_REFRESH event either closes the screen or reloads
 * it.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.ActivityApprovalAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Registered under an ARouter path; the resubmit and edit buttons below open the add screen
 * through its sibling path with a bundle of the same ids.
 */
@Route(path = "/p2pscrm/activity/salesSelfReport/add/SalesSelfReportDetail")
public class SalesSelfReportDetailActivity extends BaseActivity {
    private LinearLayout ll_base_top_bg, ll_approval, ll_resubmit, ll_content;
    private ImageView iv_approval_status;
    private P2PSRecyclerView prcl_crm_approval_flow;
    private TextView tv_title_name, tv_resubmit;

    /**
     * Holds the whole parsed response once configView runs; until then it is an empty map, and
     * activityApproval reads its "statement" entry.
     */
    Map<String, Object> data = new LinkedHashMap<>();
    /**
     * The id fields start empty and are overwritten from the launch bundle in findView;
     * Bundle.getString yields null for a key that was not supplied.
     */
    String data_report_id = "";
    String report_date_id = "";
    /**
     * Set from the bundle, then replaced by the response's template_name in configView.
     */
    String title = "";
    String task_id = "";

    @Override
    public void prepareActivity() {
        // findView must run before getData, because getData sends the data_report_id that findView
        // copies out of the intent.
        setImmersiveStatusBar(this, true);

        findView();
        getData();
    }

    private void findView() {
        ll_base_top_bg = f(R.id.ll_base_top_bg);
        ll_approval = f(R.id.ll_approval);
        ll_resubmit = f(R.id.ll_resubmit);
        tv_title_name = f(R.id.tv_title_name);
        ll_content = f(R.id.ll_content);
        iv_approval_status = f(R.id.iv_approval_status);
        prcl_crm_approval_flow = f(R.id.prcl_crm_approval_flow);
        tv_resubmit = f(R.id.tv_resubmit);
        Bundle bundle = getIntentData();
        if(bundle != null){
            report_date_id = bundle.getString("report_date_id");
            data_report_id = bundle.getString("data_report_id");
            task_id = bundle.getString("task_id");
            title = bundle.getString("title");
        }
    }

    /**
     * Posts data_report_id as an AES form body to the detail endpoint. Only state 0 reaches
     * configView; any other state, error or timeout leaves the screen as it was.
     */
    private void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("data_report_id", data_report_id);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(createObservable(CrmRetrofitService.class).data_report_detail(body), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int state, String message, String content) {
                if(state == 0) {
                    configView(content);
                }
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onTimeOut(Throwable e) {}
        });
    }

    private void configView(String content) {
        // Hidden first so that a reload through receiveEvent starts from a clean state; only the
        // branches below make it visible again.
        ll_resubmit.setVisibility(View.GONE);
        data = JsonUtils.jsonToMap(content);
        Map statement = JsonUtils.getMap(data, "statement");
        title = JsonUtils.getMapStr(data, "template_name");
        // The toolbar title is the template name plus "详情" (details), so it reflects the response
        // rather than the bundle title.
        initGeneralToolbar(IconUtils.getTopBgForCls2("2", 2), title + "详情", "", "", ll_base_top_bg);
        String fill_realname = JsonUtils.getMapStr(data, "fill_realname");
        String report_quarter_id = JsonUtils.getMapStr(data, "fill_quarter_id");
        String approval_status = JsonUtils.getMapStr(data, "approval_status");
        String isUpdate = JsonUtils.getMapStr(statement, "is_update");
        String custom_value_string = JsonUtils.getMapStr(data, "goods_dot");
        tv_title_name.setText(fill_realname + "提交的" + title);
        iv_approval_status.setVisibility(View.VISIBLE);
        // approval_status "1" means under review and "3" means returned. Any other value hides the
        // status label and wires neither set of buttons.
        switch (approval_status) {
            case "1":
                iv_approval_status.setBackgroundResource(R.drawable.label_under_review2);

                // String concatenation turns a missing is_approval into "null", so the approve and
                // return bar shows only when the server sends exactly "1".
                String is_approval = statement.get("is_approval") + "";
                ll_approval.setVisibility("1".equals(is_approval) ? View.VISIBLE :
                        View.GONE);
                f(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty string selects return mode in showRetrunPopup; any non-empty
                        // string selects pass mode, and only its emptiness is checked.
                        showRetrunPopup("");
                    }
                });
                f(R.id.tv_pass).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRetrunPopup("请输入通过原因");
                    }
                });
                break;
            case "3":
                // This local shadows the field of the same name. The check below compares the id
                // from the response with the id that came in the launch bundle.
                String report_date_id = JsonUtils.getMapStr(data, "report_date_id");
                // Resubmission is offered only when the report's quarter equals the current
                // quarter from AppConfig and the response's report_date_id matches the launch
                // bundle's.
                if (report_quarter_id.equals(AppConfig.getQuarterId()) && SalesSelfReportDetailActivity.this.report_date_id.equals(report_date_id)) {
                    ll_resubmit.setVisibility(View.VISIBLE);
                }
                tv_resubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("data_report_id", data_report_id);
                        bundle.putString("report_date_id", report_date_id);
                        bundle.putString("task_id", task_id);
                        bundle.putString("template_id", JsonUtils.getMapStr(data, "template_id"));
                        navigateTo("/p2pscrm/activity/salesSelfReport/add/AddSalesSelfReport",bundle);
                    }
                });
                iv_approval_status.setBackgroundResource(R.drawable.label_under_return2);
                break;
            default:
                iv_approval_status.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch, so is_update "1" shows the button even for reviewed reports,
        // relabels it "编辑" (edit) and replaces any resubmit listener set above.
        if ("1".equals(isUpdate)) {
            ll_resubmit.setVisibility(View.VISIBLE);
            tv_resubmit.setText("编辑");
            tv_resubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String report_date_id = JsonUtils.getMapStr(data, "report_date_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("data_report_id", data_report_id);
                    bundle.putString("report_date_id", report_date_id);
                    bundle.putString("task_id", task_id);
                    // from=edit is the only difference from the resubmit bundle; the matching
                    // "edit" event payload later makes receiveEvent close this screen.
                    bundle.putString("from", "edit");
                    bundle.putString("template_id", JsonUtils.getMapStr(data, "template_id"));
                    navigateTo("/p2pscrm/activity/salesSelfReport/add/AddSalesSelfReport",bundle);
                }
            });
        }

        // 区域
        ArrayList<Map> detailListS = new ArrayList<>();

        // 基础信息
        Map<String, Object> baseInfoMap = new LinkedHashMap<>();
        baseInfoMap.put("提交时间", JsonUtils.getMapStr(data, "fill_time"));
        baseInfoMap.put("提交人", fill_realname);
        detailListS.add(baseInfoMap);

        // 基础信息
        Map<String, Object> clientInfoMap = new LinkedHashMap<>();
        clientInfoMap.put("终端名称", JsonUtils.getMapStr(data, "client_name"));
        clientInfoMap.put("产品名称", custom_value_string);
        detailListS.add(clientInfoMap);

        // The values arrive in "custom", keyed by template field id; "fieldList" supplies each
        // field's title and type. The two loops join them on that id.
        ArrayList<Map<String, Object>> customList = JsonUtils.getArray(data, "custom");
        ArrayList<Map<String, Object>> fieldList = JsonUtils.getArray(data, "fieldList");

        Map<String, Object> customMap = new LinkedHashMap<>();
        // 自定义
        for (int i = 0; i < customList.size(); i++) {
            String crm_template_field_id = JsonUtils.getMapStr(customList.get(i), "crm_template_field_id");
            String custom_value = JsonUtils.getMapStr(customList.get(i), "custom_value");
            String type = JsonUtils.getMapStr(customList.get(i), "type");
            // Type 9 is a photo field, taking the file_information array when present and
            // otherwise a list parsed from custom_value. Type 105 keeps only the client name. Type
            // 15 keeps the whole entry so the hospital data survives. Every other type keeps the
            // raw custom_value string.
            if ("9".equals(type)) {
                ArrayList photoModels = new ArrayList();
                if (customList.get(i).containsKey("file_information")) {
                    photoModels = JsonUtils.getArray(customList.get(i), "file_information");
                } else {
                    photoModels = JsonUtils.jsonToList2(custom_value);
                }
                customMap.put(crm_template_field_id, photoModels);
            } else if ("105".equals(type)) {
                customMap.put(crm_template_field_id, JsonUtils.getMapStr(customList.get(i), "client_name"));
            } else if ("15".equals(type)) {
                customMap.put(crm_template_field_id, customList.get(i));
            } else {
                customMap.put(crm_template_field_id, custom_value);
            }
        }

        Map<String, Object> otherMap = new LinkedHashMap<>();
        // 模板字段
        for (int i = 0; i < fieldList.size(); i++) {
            // Fields with is_default "1" are skipped; of the fixed rows, submit time, submitter,
            // terminal and product come from the sections built above.
            if (!"1".equals(JsonUtils.getMapStr(fieldList.get(i), "is_default"))) {
                String type = JsonUtils.getMapStr(fieldList.get(i), "type");
                String select_by = JsonUtils.getMapStr(fieldList.get(i), "select_by");
                // This local title shadows the activity field, so the toolbar title set earlier is
                // left unchanged.
                String title = JsonUtils.getMapStr(fieldList.get(i), "title");
                String crm_template_field_id = JsonUtils.getMapStr(fieldList.get(i), "id");
                if ("9".equals(type)) {
                    // Each template field's "id" is looked up in customMap, so a field with no
                    // submitted value produces an empty photo list or an empty string.
                    ArrayList<Map<String, Object>> photoModels = JsonUtils.getArray(customMap, crm_template_field_id);
                    Map photoMap = new LinkedHashMap();
                    photoMap.put("title", title);
                    photoMap.put("photoModels", photoModels);
                    // The index suffix keeps two photo fields with the same title from overwriting
                    // each other. The render loop recognises these keys by their prefix, so it
                    // depends on this naming.
                    otherMap.put("我是图片" + i, photoMap);
                } else if ("15".equals(type)) {
                    Map<String, Object> doctor_and_hospital_map = JsonUtils.getMap(customMap, crm_template_field_id);
                    // For type 15, select_by "2" keeps the whole map so the render loop can draw a
                    // doctor row; any other select_by shows only the client name as text.
                    if ("2".equals(select_by)) {
                        otherMap.put(title, doctor_and_hospital_map);
                    } else {
                        otherMap.put(title, JsonUtils.getMapStr(doctor_and_hospital_map, "client_name"));
                    }
                } else {
                    // otherMap is keyed by title, so a later non-photo field with the same title
                    // replaces the earlier value, keeping the first one's position.
                    otherMap.put(title, JsonUtils.getMapStr(customMap, crm_template_field_id));
                }
            }
        }
        detailListS.add(otherMap);
        // Cleared so a reload does not append a second copy of every row.
        ll_content.removeAllViews();

        // Three sections are rendered in order (base info, client info, template fields), each
        // preceded by a divider line. Inside a section, rows follow the insertion order of its
        // LinkedHashMap.
        for (int i = 0; i < detailListS.size(); i++) {
            Map<String, Object> tempMap = detailListS.get(i);
            View divider = View.inflate(this, R.layout.component_line2, null);
            ll_content.addView(divider);
            int position = -1;
            for (String key : tempMap.keySet()) {
                position++;
                View view = View.inflate(mContext, R.layout.item_custom_data_report2, null);
                TextView tv_item_field = (TextView) view.findViewById(R.id.tv_item_field);
                TextView tv_item_content = (TextView) view.findViewById(R.id.tv_item_content);
                IconTextView ictv_next = (IconTextView) view.findViewById(R.id.ictv_next);
                ictv_next.setVisibility(View.GONE);
                // Photo rows are keyed "我是图片" plus the field's index in fieldList, which need
                // not match position in this map, so they are recognised by the prefix.
                if (key.startsWith("我是图片")) {
                    Map<String, Object> photoMap = JsonUtils.getMap(tempMap, key);
                    String titlePhoto = JsonUtils.getMapStr(photoMap, "title");
                    ArrayList photoModels = JsonUtils.getArray(photoMap, "photoModels");
                    tv_item_field.setText(titlePhoto + ":");
                    // A photo row with photos shows the count in blue with an arrow, and a tap
                    // previews the list from the first image. With zero photos the row has a title
                    // but no click action.
                    if (photoModels.size() > 0) {
                        ictv_next.setVisibility(View.VISIBLE);
                        tv_item_content.setText(photoModels.size() + "");
                        tv_item_content.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PictureUtils.previewBigImg(mContext, 0, photoModels);
                            }
                        });
                    }
                } else {
                    view.setOnClickListener(null);
                    tv_item_content.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                    // The default hospital comes from the report's top-level "hospital", which the
                    // terminal-name row uses. A map-valued field switches to its own nested
                    // hospital.
                    Map hospital = JsonUtils.getMap(data, "hospital");
                    String value = JsonUtils.getMapStr(tempMap, key);
                    boolean doctor = false;
                    if (tempMap.get(key) instanceof Map) {
                        Map<String, Object> doctorMap = JsonUtils.getMap(tempMap, key);
                        if (doctorMap.containsKey("hospital")) {
                            hospital = JsonUtils.getMap(doctorMap, "hospital");
                            doctor = hospital.size() > 0;
                        }
                        // A map value renders as an empty string unless it carries a non-empty
                        // hospital. In that case value still holds JsonUtils' string form of the
                        // map, but the doctor layout below replaces the plain row.
                        value = doctor ? value : "";
                    }
                    // The doctor layout needs more than one entry in the hospital map. A single
                    // entry, or an empty one, falls through to a plain label and value row.
                    if (("终端名称".equals(key) || doctor) && hospital.size() > 1) {
                        // Replaces the row view inflated above, so the earlier tv_item_field and
                        // tv_item_content references are not the ones added below.
                        view = View.inflate(mContext, com.sellevik.p2pscomp.R.layout.item_select_doctor_widget, null);
                        IconTextView ictv_item_doctor_name = (IconTextView) view.findViewById(com.sellevik.p2pscomp.R.id.ictv_item_doctor_name);
                        TextView tv_client_name = (TextView) view.findViewById(com.sellevik.p2pscomp.R.id.tv_client_name);
                        View line_view = view.findViewById(com.sellevik.p2pscomp.R.id.line_view);
                        TextView tv_select_doctor_num = (TextView) view.findViewById(com.sellevik.p2pscomp.R.id.tv_select_doctor_num);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        tv_name.setVisibility(View.VISIBLE);
                        LinearLayout ll_select_doctor_num = (LinearLayout) view.findViewById(com.sellevik.p2pscomp.R.id.ll_select_doctor_num);
                        tv_name.setText(key + ":");
                        ictv_item_doctor_name.setTextLeft(JsonUtils.getMapStr(hospital, "doctor_name"));
                        // The right-hand text joins doctor position and title, then standard_name
                        // in 【】 brackets.
                        ictv_item_doctor_name.setTextRight("  " + JsonUtils.getMapStr(hospital, "doctor_position") + "  " + JsonUtils.getMapStr(hospital, "doctor_title") + "【" + JsonUtils.getMapStr(hospital, "standard_name") + "】");
                        tv_client_name.setText(JsonUtils.getMapStr(hospital, "client_name"));
                        ((IconTextView) view.findViewById(com.sellevik.p2pscomp.R.id.ictv_crm_item_create_file_next)).setVisibility(View.GONE);

                        line_view.setVisibility(View.GONE);
                        ll_select_doctor_num.setVisibility(View.GONE);
                        line_view.setVisibility(View.GONE);
                    } else {
                        tv_item_field.setText(key + ":");
                        tv_item_content.setText(value);
                    }
                }
                ll_content.addView(view);
            }
        }
        ActivityApprovalAdapter approvalAdapter = new ActivityApprovalAdapter(this);
        prcl_crm_approval_flow.setAdapter(approvalAdapter);
        // The approval timeline comes from statement.approvalStepList, and the adapter also
        // receives the statement's approval_id.
        ArrayList<Map<String, Object>> approvalRealStepList = JsonUtils.getArray(statement, "approvalStepList");
        approvalAdapter.setApproval_id(JsonUtils.getMapStr(statement, "approval_id"));
        approvalAdapter.bindData(approvalRealStepList,"5");

    }

    /**
     * Opens a bottom input box whose hint is the return-reason text when content is empty and the
     * pass-reason text otherwise. A confirm with an empty reason in return mode, or a reason over
     * 50 characters, shows a toast and returns before dismiss, so the popup stays open for
     * correction. A cancel just dismisses it.
     */
    final void showRetrunPopup(final String content) {
        BottomInputPopup inputPopup = (BottomInputPopup) new XPopup.Builder(this)
                .asCustom(new BottomInputPopup(this));
        inputPopup.setHint(StringUtil.isEmpty(content) ? R.string.hint_approval_return_reason : R.string.hint_approval_pass_reason)
                .setMaxEms(50)
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView basePopupView, boolean isConfirm,
                                        Object obj) {
                        if (isConfirm) {
                            if (StringUtil.isEmpty(content) && StringUtil.isEmpty(obj + "")) {
                                ToastUtils.normal(R.string.hint_approval_return_reason);
                                return;
                            }
                            if ((obj + "").length() > 50) {
                                ToastUtils.normal(ResUtils.formatString(R.string.tips_enter_up_words_format, 50));
                                return;
                            }

                            // Return sends operate code 2 and pass sends code 1; a pass reason may
                            // be empty.
                            if (StringUtil.isEmpty(content)) {// 退回
                                activityApproval(2, obj + "");
                            } else {
                                activityApproval(1, obj + "");
                            }
                        }
                        basePopupView.dismiss();
                    }
                }).show();
    }

    /**
     * Reads approval_id from the statement that configView stored in data, so this only works
     * after a successful load. The step id is always sent empty.
     */
    private void activityApproval(final int status, final String reason) {
        Map<String, Object> parse = (Map<String, Object>) data.get("statement");
        String keyPassLog = parse.get("approval_id") + "";
        HashMap<String, Object> map = new HashMap<>();
        map.put("reason", reason);
        map.put("approval_id", keyPassLog);
        map.put("approval_real_step_id", "");
        map.put("approval_operate", status);

        RequestBody body = BodyUtils.formAesBody(map);
        ApiFactory apiFactory =ApiFactory.getInstance();
        // On state 0 a FILE_APPROVAL_REFRESH event is posted and the screen finishes. The server
        // message is toasted whether or not the call succeeded.
        baseAPiFactory(apiFactory.createApi(CrmRetrofitService.class,BaseConstants.TYPE_STRING).approval(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int state, String message, String content) {
                if(state == 0){
                    EventBusUtil.sendEvent(new Event<String>(EC.CRM.FILE_APPROVAL_REFRESH));
                    finish();
                }
                ToastUtils.normal(message);
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onCompleted() {}

        });

    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A REPORT_DETAIL_REFRESH whose payload is "edit", as carried by the edit flow's bundle,
        // leaves this screen. Any other payload refetches the report through getData, which
        // rebuilds every row.
        if (event.getCode() == EC.CRM.REPORT_DETAIL_REFRESH) {
            if ("edit".equals(event.getData() + "")){
                onBackPressed();
            }else{
                getData();
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_sales_report_detail;
    }

}
