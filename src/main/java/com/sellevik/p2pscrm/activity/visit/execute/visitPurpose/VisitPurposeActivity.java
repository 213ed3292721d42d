/*
 * Lets the user fill in, or only view, the purposes and outcomes of a visit task, then submits
 * them to the server. The launching screen passes a mode and a visit map in the bundle, and the
 * entry list is taken from that map. `purpose_list` is the state all methods share. `configView`
 * rebuilds every row from it, and row listeners, the purpose dialog and the contact picker's
 * event-bus result all write back into it by index. `submitPurpose` checks each entry in turn and
 * then posts the whole list together with the task id.
 */
package com.sellevik.p2pscrm.activity.visit.execute.visitPurpose;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.selector.radio.P2PSGroupButton;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Router path that opens this screen. The shown code reads the string "mode" and a SerializableMap
 * under "map" from the incoming bundle.
 */
@Route(path = "/p2pscrm/activity/visit/execute/visitPurpose/VisitPurpose")
public class VisitPurposeActivity extends BaseActivity {
    /**
     * `ll_content_view` is emptied and refilled on every `configView` call. `ll_base_top_bg` is
     * handed to the toolbar setup.
     */
    private LinearLayout ll_base_top_bg, ll_content_view;
    private TextView tv_add_item;
    /**
     * Visit record from the launching screen, replaced in `initData`. It supplies
     * "purpose_option_list", "id", "cls", "doctor_id" and "client_id".
     */
    Map<String, Object> visitDetail = new LinkedTreeMap<>();
    /**
     * Passed as is to the contact picker and never changed on this screen.
     */
    String client_contact_source = "2";
    /**
     * Mode "2" hides the add button and the submit text, and draws read-only rows.
     */
    private String mode = "1";//1:编辑内容  2：详情

    /**
     * One map per entry. Listeners find their entry by position, so a list index must match the
     * row order drawn on screen. `configView` keeps this true by being rerun after every add,
     * delete or dialog choice.
     */
    ArrayList<Map<String, Object>> purpose_list = new ArrayList<>();


    @Override
    public int bindLayoutID() {
        return R.layout.activity_visit_purpose;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Needed so that `receiveEvent` gets the result sent back by the contact picker.
        return true;
    }

    @Override
    public void prepareActivity() {
        // `findView` must run before `initData`, because `initData` calls `configView` and sets
        // `tv_add_item`'s visibility, and both need the views found first.
        setImmersiveStatusBar(this, true);
        findView();
        initData();


    }

    private void findView() {
        ll_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        ll_content_view = (LinearLayout) f(R.id.ll_content_view);
        tv_add_item = (TextView) f(R.id.tv_add_item);
        tv_add_item.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Limits the number of entries to the number of purpose options. For example, with
                // 3 options and 3 entries the toast appears. The dialog disables options already
                // used by other entries, so each option can be given to at most one entry.
                if (JsonUtils.getArray(visitDetail, "purpose_option_list").size() > purpose_list.size()) {
                    addItemData();
                    // Rebuilds the rows so the new blank entry shows up at the end.
                    configView();
                } else {
                    ToastUtils.normal("填写数量已达上限");

                }

            }
        });
    }

    private void initData() {
        Bundle bundle = getIntentData();
        // With no bundle or no map, the defaults stay: an empty list and mode "1".
        if (bundle != null) {
            mode = bundle.getString("mode", "1");
            SerializableMap map = (SerializableMap) bundle.getSerializable("map");
            if (map != null) {
                visitDetail = map.getMap();
                purpose_list = JsonUtils.getArray(visitDetail, "purpose_list");

            }
        }
        // In edit mode an empty list gets one blank entry, so a form is always shown. Detail mode
        // with no entries shows no rows.
        if (purpose_list.size() == 0 && "1".equals(mode)) {

            addItemData();

        }

        configView();
        // In detail mode the right toolbar text is empty, so there is no submit label.
        tv_add_item.setVisibility("2".equals(mode) ? View.GONE : View.VISIBLE);
        initGeneralToolbar(IconUtils.getTopBgForCls(2, 2), "目的与达成", "2".equals(mode) ? "" : "提交", "",
                ll_base_top_bg);

    }

    @Override
    protected void onToolbarRightClickListener(android.view.View v) {
        super.onToolbarRightClickListener(v);
        // The right toolbar button is the submit action. Validation happens inside
        // `submitPurpose`.
        submitPurpose();
    }

    private void submitPurpose() {
        // The loop stops at the first invalid entry, so one attempt shows only one toast. Fields
        // are checked in the order purpose, contacts, remark.
        boolean check = true;
        for (int j = 0; j < purpose_list.size(); j++) {
            Map<String, Object> itemMap = purpose_list.get(j);
            String purpose_id = JsonUtils.getMapStr(itemMap,"purpose_id");
            String remark = JsonUtils.getMapStr(itemMap,"remark");
            // The check uses the contact id list, not the name list, because the ids are what the
            // picker result fills and what gets submitted.
            ArrayList<String> clientContactIds = JsonUtils.getArrayStr(itemMap,"client_contact_ids");
            if(StringUtil.isEmpty(purpose_id)){
                ToastUtils.normal("拜访目的为必填");
                check = false;
                break;
            }
            if(clientContactIds.isEmpty()){
                ToastUtils.normal("拜访对象为必填");
                check = false;
                break;
            }
            if(StringUtil.isEmpty(remark)){
                ToastUtils.normal("备注为必填");
                check = false;
                break;
            }

        }
        // Nothing is sent if any entry failed a check.
        if (!check) return;
        Map<String, Object> params = new HashMap<>();
        // The task id comes from the visit map's "id". The whole entry list is sent, including
        // display fields such as names and result text.
        params.put("task_id", JsonUtils.getMapStr(visitDetail, "id"));
        params.put("purpose_list", purpose_list);
        baseAPiFactory(createObservable(CrmRetrofitService.class).submitVisitPurpose(BodyUtils.formAesBody(params)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String jdata) {
                // On code 0 it broadcasts VISITDETAIL so listening screens can refresh, then
                // closes this screen. Any other code shows the server's message. The error and
                // timeout callbacks are empty, so those cases show nothing from this screen.
                if (code == 0) {
                    EventBusUtil.sendEvent(new Event<>(FilterContants.VISITDETAIL));
                    onBackPressed();
                } else {
                    ToastUtils.normal(msg);

                }


            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {

            }
        });

    }

    final void configView() {

        // Drops every row and rebuilds from `purpose_list`. Each listener captures its entry's
        // index at build time, so after a delete the fresh rebuild keeps indices in step.
        ll_content_view.removeAllViews();
        for (int i = 0; i < purpose_list.size(); i++) {
            final int click_i = i;
            Map<String, Object> itemMap = purpose_list.get(i);
            // Each entry gets four rows, in order: j=0 purpose, j=1 result, j=2 contacts, j=3
            // remark. A divider follows them.
            for (int j = 0; j < 4; j++) {
                if (j == 0) {
                    // The numbered header with its delete button appears only when there are two
                    // or more entries, so the last entry can't be deleted. For example, with
                    // entries 1 and 2, deleting the first shifts the second to index 0, and the
                    // rebuild relabels it as 1.
                    if (purpose_list.size() > 1) {

                        android.view.View delView = android.view.View.inflate(this, R.layout.item_visit_purpose_del, null);
                        TextView tv_title = delView.findViewById(R.id.tv_title);
                        TextView tv_del = delView.findViewById(R.id.tv_del);
                        tv_title.setText("目的与达成" + (click_i + 1));
                        tv_del.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                // The remove happens before the rebuild, so the rebuilt rows and
                                // their captured indices follow the shortened list.
                                purpose_list.remove(click_i);
                                configView();

                            }
                        });
                        ll_content_view.addView(delView);
                    }
                    // The edit layout and its views are looked up first. Detail mode then inflates
                    // its own layout and uses only that layout's title and value views.
                    android.view.View tView = android.view.View.inflate(this, R.layout.item_create_file_type_0, null);
                    LinearLayout ll_crm_item_create_file = (LinearLayout) tView.findViewById(R.id.ll_crm_item_create_file);
                    IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                    IconTextView ictv_crm_item_create_file_type0_val = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                    IconTextView ictv_crm_item_create_file_next = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_next);

                    if ("2".equals(mode)) {
                        tView = android.view.View.inflate(this, R.layout.item_create_file_detail_type_0, null);
                        IconTextView ictv_crm_item_create_file_type0_value = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                        ictv_crm_item_create_file_type0_title = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                        ictv_crm_item_create_file_type0_title.setText("拜访目的");
                        ictv_crm_item_create_file_type0_value.setText(JsonUtils.getMapStr(itemMap,"purpose_name"));
                    } else {
                        ictv_crm_item_create_file_next.setVisibility(View.VISIBLE);
                        ictv_crm_item_create_file_type0_title.setTextLeft("*");
                        ictv_crm_item_create_file_type0_title.setTextRight("拜访目的");
                        ictv_crm_item_create_file_type0_val.setHint("请选择");
                        // Shows the stored name, or the hint while the name is still empty on a
                        // blank entry.
                        ictv_crm_item_create_file_type0_val.setText(JsonUtils.getMapStr(itemMap,"purpose_name"));
                        ll_crm_item_create_file.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                // Opens the dialog for this entry's index. The dialog writes the
                                // choice back and rebuilds.
                                showVisitPurposeDialog(click_i);
                            }
                        });
                    }

                    ll_content_view.addView(tView);

                }

                if (j == 1) {
                    android.view.View tView = android.view.View.inflate(this, R.layout.item_create_file_type_5, null);
                    if ("2".equals(mode)) {
                        tView = android.view.View.inflate(this, R.layout.item_create_file_detail_type_0, null);
                        IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                        IconTextView ictv_crm_item_create_file_type0_val = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                        ictv_crm_item_create_file_type0_title.setText("达成结果");
                        // Detail mode shows the stored result text, not the result id.
                        ictv_crm_item_create_file_type0_val.setText(JsonUtils.getMapStr(purpose_list.get(i),"purpose_result_text"));

                    } else {
                        P2PSGroupButton pgbtn_create_file = (P2PSGroupButton) tView.findViewById(R.id.pgbtn_create_file);
                        pgbtn_create_file.setTitleText("达成结果");  //标题
                        pgbtn_create_file.setIsNeed(false);  //是否必填
                        // The stored id preselects a choice: "2" checks the first option and "1"
                        // the second. New entries default to "2".
                        String purpose_result = JsonUtils.getMapStr(purpose_list.get(i),"purpose_result");
                        ArrayList<SelectorModel> list_status = new ArrayList<SelectorModel>();
                        list_status.add(new SelectorModel("未达成", "2".equals(purpose_result), "2"));
                        list_status.add(new SelectorModel("达成", "1".equals(purpose_result), "1"));
                        pgbtn_create_file.setGroupBtnData(list_status);  //设置数据
                        pgbtn_create_file.setSelectIconColor(com.sellevik.p2pscomp.R.color.icon_base_color, com.sellevik.p2pscomp.R.color.icon_grey);  //设置选中的颜色
                        pgbtn_create_file.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(android.view.View view, int position, @NonNull Bundle bundle) {
                                String title = bundle.getString("title");  //获取标题
                                String id = "" + bundle.getString("id");
                                // Id and title are written straight into the entry with no
                                // rebuild, so the group button keeps its own selection display.
                                purpose_list.get(click_i).put("purpose_result", id);
                                purpose_list.get(click_i).put("purpose_result_text", title);
                            }
                        });
                    }

                    ll_content_view.addView(tView);

                }

                if (j == 2) {
                    android.view.View tView = android.view.View.inflate(this, R.layout.item_create_file_type_0, null);
                    LinearLayout ll_crm_item_create_file = (LinearLayout) tView.findViewById(R.id.ll_crm_item_create_file);
                    IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                    IconTextView ictv_crm_item_create_file_type0_val = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                    IconTextView ictv_crm_item_create_file_next = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_next);

                    if ("2".equals(mode)) {
                        tView = android.view.View.inflate(this, R.layout.item_create_file_detail_type_0, null);
                        IconTextView ictv_crm_item_create_file_type0_value = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                        ictv_crm_item_create_file_type0_title = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                        ictv_crm_item_create_file_type0_title.setText("拜访对象");
                        ArrayList<String> clientContacts =JsonUtils.getArrayStr(itemMap,"client_contacts");
                        // Detail mode lists the contact names one per line.
                        ictv_crm_item_create_file_type0_value.setText(StringUtil.arrayListToStringDot(clientContacts,"\n"));


                    } else {
                        ictv_crm_item_create_file_next.setVisibility(View.VISIBLE);
                        ictv_crm_item_create_file_type0_title.setTextLeft("*");
                        ictv_crm_item_create_file_type0_title.setTextRight("拜访对象");
                        ictv_crm_item_create_file_type0_val.setHint("请选择");
                        ArrayList<String> clientContacts =JsonUtils.getArrayStr(itemMap,"client_contacts");
                        // The same name list is shown and also captured by the click listener,
                        // which passes it to the picker as the preselected names.
                        ictv_crm_item_create_file_type0_val.setText(StringUtil.arrayListToStringDot(clientContacts,"\n"));
                        ll_crm_item_create_file.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                // Ids are read at click time, so they reflect the latest picker
                                // result stored in this map.
                                ArrayList<String> clientContactIds = JsonUtils.getArrayStr(itemMap,"client_contact_ids");

                                Bundle bundle = new Bundle();
                                String cls = JsonUtils.getMapStr(visitDetail, "cls");
                                // When "cls" is "5" the picker gets the visit's "doctor_id" as its
                                // client id. Otherwise it gets "client_id".
                                if ("5".equals(cls)) {
                                    bundle.putString("client_id", "" + visitDetail.get("doctor_id"));
                                } else {
                                    bundle.putString("client_id", "" + visitDetail.get("client_id"));
                                }
                                // The picker sends this position back, and `receiveEvent` uses it
                                // to choose which entry to update.
                                bundle.putInt("childPosition", click_i);
                                bundle.putStringArrayList("selectIds", clientContactIds);
                                bundle.putStringArrayList("mSelectNameArr", clientContacts);
                                bundle.putString("title", "拜访对象");
                                bundle.putString("multi_select", "2");
                                bundle.putString("client_contact_source", client_contact_source);
                                bundle.putString("class", cls);
                                // The picker sends its result back with this code, which
                                // receiveEvent matches.
                                bundle.putInt("eventCode", EC.CRM.ADD_CONTACT_VISIT_PURPOSE);
                                navigateTo("/p2pscrm/activity/visit/execute/SelectContact", bundle);
                            }
                        });
                    }

                    ll_content_view.addView(tView);
                }
                if (j == 3) {
                    android.view.View tView = android.view.View.inflate(this, R.layout.item_create_file_type_4, null);
                    if ("2".equals(mode)) {
                        tView = android.view.View.inflate(this, R.layout.item_create_file_detail_type_0, null);
                        IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                        IconTextView ictv_crm_item_create_file_type0_val = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                        ictv_crm_item_create_file_type0_title.setText("备注");
                        ictv_crm_item_create_file_type0_val.setText(JsonUtils.getMapStr(itemMap,"remark"));

                    } else {
                        IconTextView ictv_item_create_file_type4_title = (IconTextView) tView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                        SensitiveEditText edt = (SensitiveEditText) tView.findViewById(R.id.set_crm_item_create_file_type3_val);

                        ictv_item_create_file_type4_title.setTextLeft("*");
                        ictv_item_create_file_type4_title.setTextRight("备注");
                        // Remarks are limited to 200 characters.
                        edt.setMax(200);
                        edt.getInput().setHint("请填写");
                        String remark = JsonUtils.getMapStr(itemMap,"remark");
                        // The stored remark is filled in before the watcher is attached, so
                        // filling it doesn't fire a write-back.
                        edt.getInput().setText(remark);
                        edt.getInput().addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                // Every edit is copied into the entry right away with no rebuild,
                                // so the field keeps focus and cursor while typing.
                                // `submitPurpose` then reads the latest text.
                                purpose_list.get(click_i).put("remark", s.toString());
                            }
                        });

                    }

                    ll_content_view.addView(tView);

                }
            }

            // A divider goes after each entry's four rows.
            android.view.View lineView = android.view.View.inflate(this, R.layout.component_line, null);
            ll_content_view.addView(lineView);


        }
    }

    //目的选择
    final void showVisitPurposeDialog(final int click_i) {
        // Gathers the purpose ids held by the other entries. For example, with entries A, blank
        // and B, clicking entry 0 gives ["", B]. Option A is then checked and option B is passed
        // as unavailable.
        String purpose_id = JsonUtils.getMapStr(purpose_list.get(click_i),"purpose_id");
        ArrayList<String> teamPurposeIds = new ArrayList<>();
        for (int i = 0; i < purpose_list.size(); i++) {
            String mPurposeId=JsonUtils.getMapStr(purpose_list.get(i),"purpose_id");
            // The comparison is by value, so an entry whose id equals the current one is left out
            // of the other-entry ids.
            if (!purpose_id.equals(mPurposeId)) {
                teamPurposeIds.add(mPurposeId);
            }
        }
        ArrayList<Map<String, Object>> purpose_option_list = JsonUtils.getArray(visitDetail, "purpose_option_list");
        ArrayList<SelectorModel> lists = new ArrayList<>();
        for (int i = 0; i < purpose_option_list.size(); i++) {
            String id = JsonUtils.getMapStr(purpose_option_list.get(i),"crm_visit_purpose_id");
            String title = JsonUtils.getMapStr(purpose_option_list.get(i),"purpose_name");
            // The fourth argument is false for any option already chosen by another entry. An
            // option is checked when its id matches this entry's current purpose.
            lists.add(new SelectorModel(title, purpose_id.equals(id), id, !teamPurposeIds.contains(id)));
        }

        new SingleDialog(mContext,
                R.style.dialog,
                lists, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isConfirm, Bundle bundle) {
                // On confirm the chosen id and name are stored and the rows rebuilt to show the
                // name. The dialog is dismissed whether or not the user confirmed.
                if (isConfirm) {
                    String title = bundle.getString("title");
                    String id = bundle.getString("id");

                    purpose_list.get(click_i).put("purpose_id",id);
                    purpose_list.get(click_i).put("purpose_name",title);
                    configView();

                }

                dialog.dismiss();

            }
        })
                .setTitle(ResUtils.getString(R.string.please_choose))//标题
                .setDialogCancelable(true)
                .show();


    }

    final void addItemData(){
        // A blank entry's defaults mirror the result row's choices: "2" with its matching text.
        // The contact id list starts empty, so the submit check fails until contacts are picked.
        Map<String, Object> itemMap = new LinkedTreeMap<>();
        itemMap.put("purpose_id","");
        itemMap.put("purpose_name","");
        itemMap.put("purpose_result","2");
        itemMap.put("purpose_result_text","未达成");
        itemMap.put("client_contact_ids",new ArrayList<String>());
        itemMap.put("client_contacts","");
        itemMap.put("remark","");
        // The entry is added only to the list. Callers must run `configView` afterwards to show
        // it.
        purpose_list.add(itemMap);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only the contact-picker code is handled here. Every event is first passed to the parent.
        switch (event.getCode()) {
            case EC.CRM.ADD_CONTACT_VISIT_PURPOSE:// 拜访对象
            {
                Bundle bundle = (Bundle) event.getData();
                ArrayList<String> mSelectId = new ArrayList<String>();
                ArrayList<String> mSelectNameArr = new ArrayList<String>();

                // Index of the entry the picker was opened for. It is echoed back from the
                // "childPosition" value sent when the picker was opened.
                int childPosition = bundle.getInt("childPosition");
                //拿到选择的id和列表name
                mSelectId = bundle.getStringArrayList("mSelectId");
                mSelectNameArr = bundle.getStringArrayList("mSelectNameArr");
                // Both lists are replaced as a whole, then the rows are rebuilt so the contact row
                // shows the new names.
                purpose_list.get(childPosition).put("client_contact_ids",mSelectId);
                purpose_list.get(childPosition).put("client_contacts",mSelectNameArr);

                configView();

            }
            break;

        }
    }
}
