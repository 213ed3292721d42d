/*
 * Shows one agency or service-provider relationship record and lets the user view its history,
 * edit or change it, approve or reject it, or cancel a pending edit. Loading takes three requests
 * in a fixed order: the detail request with isfirst true reads the relationship class, then the
 * matching display config is fetched into flow_data, then the detail is fetched again with isfirst
 * false and rendered. The rendering pass fills data and statement, and the click handlers, edit
 * navigation and approval requests all read those maps afterwards. A successful approval or cancel
 * posts AGENT_FINISH, and receiving that event closes this page.
 */
package com.sellevik.p2pscrm.activity.file.relationship;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.adapter.ActivityApprovalAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.relationship.adapter.RelationshipDetailAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * Description: 关系详情
 */
@Route(path = "/p2pscrm/activity/file/relationship/RelationshipDetail")
public class RelationshipDetailActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    private P2PSRecyclerView mPrclCrmRelationship;
    private TextView mTvBaseDetailName;
    private TextView mTvProduct;
    private TextView mTvHistoryRelationship;
    private LinearLayout mLl_bottom_view;

    private LinearLayout mLlCrmRelationshipApproval;
    private P2PSTextView mPtvCrmApprovalReturn;
    private P2PSTextView mPtvCrmApprovalPass;
    private String agency_relation_id;
    private RelationshipDetailAdapter mAdapter;
    /**
     * Display config from the config request; its "1"/"0" flags pick which optional rows
     * addListView shows, and it stays empty until getBackConfig succeeds.
     */
    private Map<String, Object> flow_data = new LinkedTreeMap<>();
    /**
     * Whole parsed detail response, replaced on each detail request; "agencyRelationRow" holds the
     * record and "statement" holds the permission flags.
     */
    private Map<String, Object> data = new HashMap<>();
    private P2PSTextView mStv_base_cls_icon;
    /**
     * Permission and approval sub-map of the detail response (is_edit, is_add, is_approval,
     * is_return_edit, approval_id, start_date, agency_relation_id_dot), set only on the rendering
     * pass.
     */
    private Map<String, Object> statement = new HashMap<>();
    /**
     * Relationship class from the first detail pass: "6" selects agency wording and config type
     * 28, "9" selects service-provider wording and config type 29; any other value keeps the
     * defaults.
     */
    private String agency_relation_cls = "";
    /**
     * Record class from the rendering pass, used for the class icon and passed as "class" to the
     * history list, while the edit page gets agency_relation_cls instead.
     */
    private String cls = "";
    private View mEmpty_view;
    private P2PSRecyclerView mPrclRelationshipApproval;
    private ActivityApprovalAdapter mApprovalAdapter;
    private String agency_relation_config_type = "28";
    /**
     * String resources that the bottom button toggles between; onClick compares the button's
     * current text with the history string to decide between opening history and writing a change.
     */
    private int btn_history_text_id = R.string.history_agency;   //查看历史关系/写变更 文字  默认为代理商
    private int btn_write_text_id = R.string.write_agency;   //查看历史关系/写变更 文字  默认为代理商
    private String agentStr = "代理商";
    /**
     * Caller-supplied source; when it is "history" the edit button and the bottom history/write
     * bar stay hidden.
     */
    private String from;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_relationship_detail;
    }

    @Override
    public void prepareActivity() {
        // Views must be bound before initData, because the first request and its callbacks write
        // to them.
        setImmersiveStatusBar(this,true);
        findView();
        initData();
        initEvent();
    }

    /**
     * Needed so that receiveEvent is called and this page can close on AGENT_FINISH.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mPrclCrmRelationship = f(R.id.prcl_crm_relationship);
        mTvBaseDetailName = f(R.id.tv_base_detail_name);
        mTvProduct = f(R.id.tv_relationship_client_product);
        mTvHistoryRelationship = f(R.id.tv_crm_history_relationship);
        mLl_bottom_view = f(R.id.ll_crm_history_relation_bottom_view);
        mLlCrmRelationshipApproval = f(R.id.ll_crm_relationship_approval);
        mPtvCrmApprovalReturn = f(R.id.ptv_crm_approval_return);
        mPtvCrmApprovalPass = f(R.id.ptv_crm_approval_pass);
        mStv_base_cls_icon = f(R.id.stv_base_cls_icon);
        mEmpty_view = f(R.id.empty_view);
        mPrclRelationshipApproval = f(R.id.prcl_crm_relationship_approval);

        // Only these three views route to onClick; the toolbar edit button is handled by
        // onToolbarRightClickListener.
        setClickListener(this, mTvHistoryRelationship, mPtvCrmApprovalPass, mPtvCrmApprovalReturn);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            agency_relation_id = bundle.getString("id");
            // No request is sent when the intent has no bundle, so the page stays blank in that
            // case.
            from = bundle.getString("from", "");
            // The first pass only reads the relationship class and then chains to the config
            // request; it renders nothing itself.
            getData(true);
        }
    }

    private void initEvent() {
        mAdapter = new RelationshipDetailAdapter(this);
        mPrclCrmRelationship.setAdapter(mAdapter);

        mApprovalAdapter = new ActivityApprovalAdapter(this);
        mApprovalAdapter.showTel(true);
        mPrclRelationshipApproval.setAdapter(mApprovalAdapter);

        // Retrying from the empty view reruns only the rendering pass and reuses the flow_data
        // already fetched, so the config is not requested again.
        mPrclCrmRelationship.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i, @NonNull Bundle bundle) {
                getData(false);
            }
        });
    }

    /**
     * Fetches the detail-field config for agency_relation_config_type, which getData(true) must
     * set first, and then starts the rendering pass.
     */
    private void getBackConfig() {

        mPrclCrmRelationship.setEmptyView(mEmpty_view, getEmptyViewModel());
        Map<String, Object> map = new HashMap<>();
        map.put("type", agency_relation_config_type);

        baseAPiFactory(createObservable(BaseRetrofitService.class)
                .globalSetting(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String response) {
                // Code 0 stores the config and reloads the detail; code 1 shows the server
                // message; other codes and errors leave the page unchanged.
                if (what == 0) {
                    flow_data = JsonUtils.jsonToMap(response);
                    getData(false);
                }
                if (what == 1) {
                    ToastUtils.normal(msg);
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
     * Sends the relationship id to the detail endpoint; isfirst picks between the setup pass,
     * which chains to getBackConfig, and the rendering pass.
     */
    private void getData(final boolean isfirst) {

        // Resets the empty view to its normal model so that an earlier timeout model does not
        // linger after a retry.
        mPrclCrmRelationship.setEmptyView(mEmpty_view, getEmptyViewModel());
        Map<String, Object> map = new HashMap<>();
        map.put("agency_relation_id", agency_relation_id);
        RequestBody requestBody = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .agencyRelationDetail(requestBody), !isfirst, true, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String response) {

                if (what == 0) {

                    data = JsonUtils.jsonToMap(response);
                    if (isfirst) {
                        Map<String, Object> agencyRelationRow = JsonUtils.getMap(data, "agencyRelationRow");
                        agency_relation_cls = JsonUtils.getMapStr(agencyRelationRow, "agency_relation_cls");
                        // Prefixing with "" keeps the comparison free of a null pointer exception
                        // when the class is missing.
                        if ("6".equals("" + agency_relation_cls)) {
                            agency_relation_config_type = "28";
                            btn_history_text_id = R.string.history_agency;
                            btn_write_text_id = R.string.write_agency;
                            agentStr = "代理商";
                            initGeneralToolbar(IconUtils.getTopBgForCls2("6", 1), "代理关系详情", mLlBaseTopBg);
                        }
                        if ("9".equals("" + agency_relation_cls)) {
                            agency_relation_config_type = "29";
                            btn_history_text_id = R.string.history_business;
                            btn_write_text_id = R.string.write_business;
                            agentStr = "服务商";
                            initGeneralToolbar(IconUtils.getTopBgForCls2("9", 1), "服务商关系详情", mLlBaseTopBg);
                        }
                        // Runs after the class checks so that the config request uses type 28 or
                        // 29 as chosen above.
                        getBackConfig();
                    }
                    else {
                        // Order matters: addListView sets cls and a first button text, and
                        // showHideBottomView then overrides that text based on the approval status
                        // and permissions.
                        statement = (Map<String, Object>) data.get("statement");
                        addListView(data);                                  //列表数据填入
                        showHideEdit();                                     //修改按钮显示
                        showHideBottomView();                               //底部按钮显示
                        approvalStepList();
                    }
                }
                else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts change the view, swapping in the timeout empty view; other errors
                // are ignored.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclCrmRelationship.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Sends an approval decision with code 1 for pass or 2 for reject, and the reason text, for
     * the current approval_id; it needs statement from the rendering pass.
     */
    private void relationshipApproval(final int code, String return_reason) {
        // A missing approval_id turns into the text "null" here instead of throwing.
        String approval_id = "" + ((Map) data.get("statement")).get("approval_id");
        Map<String, Object> map = new HashMap<>();
        map.put("reason", return_reason);
        map.put("approval_id", approval_id);
        map.put("approval_real_step_id", "");
        map.put("approval_operate", code);
        RequestBody requestBody = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .approval(requestBody), true, false, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String response) {
                if (what == 0) {
                    //通知关联列表刷新页面
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.AGENT_FINISH));
                    // On success the linked list is told to refresh and the page closes; the
                    // server message is shown as a toast on success and on failure.
                    finish();
                }
                ToastUtils.normal(msg);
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
     * 取消修改
     */
    private void cancelEdit() {
        // Cancels the pending edit for this approval and relationship; success posts AGENT_FINISH
        // and closes the page, and the server message is shown either way.
        String approval_id = "" + ((Map) data.get("statement")).get("approval_id");
        Map<String, Object> map = new HashMap<>();
        map.put("approval_id", approval_id);
        map.put("agency_relation_id", agency_relation_id);
        RequestBody requestBody = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .cancelAgencyEdit(requestBody), true, false, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String response) {
                if (what == 0) {
                    //通知关联列表刷新页面
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.AGENT_FINISH));
                    finish();
                }
                ToastUtils.normal(msg);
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
     * Binds the approval step list and the current approval_id to the approval adapter.
     */
    private void approvalStepList() {
        ArrayList approvalStepList = (ArrayList) data.get("approvalStepList");
        mApprovalAdapter.setApproval_id(JsonUtils.getMapStr(statement, "approval_id"));
        mApprovalAdapter.bindData(approvalStepList);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The same bottom button serves two actions, chosen by its current text as set by
        // addListView or showHideBottomView.
        if (view == mTvHistoryRelationship) {
            if (("" + mTvHistoryRelationship.getText()).equals(getString(btn_history_text_id))) {
                Bundle bundle = new Bundle();
                // The history list gets the text now shown in the header and the record's cls, not
                // agency_relation_cls, as "class".
                bundle.putString("agency_relation_id_dot", "" + statement.get("agency_relation_id_dot"));
                bundle.putString("client_name", "" + mTvBaseDetailName.getText());
                bundle.putString("name_spec", "" + mTvProduct.getText());
                bundle.putString("class", cls);
                bundle.putString("agency_relation_cls", agency_relation_cls);
                navigateTo("/p2pscrm/activity/file/relationship/HistoryRelationshipList", bundle);
            }
            else {
                jumpEditPage("2"); //写变更
            }
        }
        // The tag set in showHideBottomView decides the action: "edit" cancels the pending edit,
        // anything else opens the reject popup.
        if (view == mPtvCrmApprovalReturn) {
            if ("edit".equals("" + mPtvCrmApprovalReturn.getTag())) {
                showCancelEditDialog();
            }
            else {
                showRetrunPopup("");
            }

        }
        // With the "edit" tag this re-edits as a change; otherwise a non-empty placeholder opens
        // the popup in pass mode.
        if (view == mPtvCrmApprovalPass) {
            if ("edit".equals("" + mPtvCrmApprovalPass.getTag())) {
                jumpEditPage("2"); //写变更
            }
            else {
                showRetrunPopup("请输入通过原因");
            }
        }
    }

    /**
     * Builds the ordered label-to-value map shown in the detail list; LinkedHashMap keeps the rows
     * in insertion order.
     */
    private void addListView(Map<String, Object> data) {
        String flow_type = JsonUtils.getMapStr(flow_data, "flow_type");
        String flow_type_title = JsonUtils.getMapStr(flow_data, "flow_type_title");
        String read_one_agent_level = JsonUtils.getMapStr(flow_data, "one_agent_level");
        String read_one_agent = JsonUtils.getMapStr(flow_data, "one_agent");
        String read_two_agent = JsonUtils.getMapStr(flow_data, "two_agent");
        String read_three_agent = JsonUtils.getMapStr(flow_data, "three_agent");
        String read_operator = JsonUtils.getMapStr(flow_data, "operator");
        String read_remark = JsonUtils.getMapStr(flow_data, "remark");

        // Unlike JsonUtils.getMap, this cast throws if the detail has no agencyRelationRow.
        Map<String, Object> agencyRelationRow = (Map) data.get("agencyRelationRow");
        cls = JsonUtils.getMapStr(agencyRelationRow, "cls");
        IconUtils.setClassIcon(mStv_base_cls_icon, cls, 0);
        //基本信息
        mTvBaseDetailName.setText(StringUtil.checkVal("" + agencyRelationRow.get("client_name")));//客户名称
        mTvProduct.setText("产品：" + JsonUtils.getMapStr(agencyRelationRow, "name_spec"));

        // Numbers can arrive as text such as "2.0"; removing ".0" turns it into "2" so it matches
        // the plain status codes.
        String approval_status = "" + JsonUtils.getMapStr(agencyRelationRow, "approval_status");
        if (approval_status.contains(".")) {
            approval_status = approval_status.replace(".0", "");
        }

        Map<String, Object> beanMap = new LinkedHashMap<>();
        beanMap.put("系统编码", JsonUtils.getMapStr(agencyRelationRow, "client_code"));
        beanMap.put("客户编码", JsonUtils.getMapStr(agencyRelationRow, "company_code"));

        // With flow_type "1", flow_type_title is used as the row label for the flow relation
        // value.
        if ("1".equals(flow_type)) {
            beanMap.put(flow_type_title, JsonUtils.getMapStr(agencyRelationRow, "flow_relation"));
        }

        // A status of "0" means no relationship has been written yet, so the agent, operator,
        // remark and date rows are left out and the button offers writing one; each agent row is
        // shown only when its config flag is "1".
        if (!"0".equals(approval_status)) {
//       详情配置
            if ("1".equals(read_one_agent_level)) {
                beanMap.put("一级" + agentStr + "类型", JsonUtils.getMapStr(agencyRelationRow, "agent_one_level"));
            }
            if ("1".equals(read_one_agent)) {
                beanMap.put("一级" + agentStr, JsonUtils.getMapStr(agencyRelationRow, "agency_one_name"));
            }
            if ("1".equals(read_two_agent)) {
                beanMap.put("二级" + agentStr, StringUtil.checkVal2("" + agencyRelationRow.get("agency_two_name")));
            }
            if ("1".equals(read_three_agent)) {
                beanMap.put("三级" + agentStr, StringUtil.checkVal2("" + agencyRelationRow.get("agency_three_name")));
            }
            if ("1".equals(read_operator)) {
                beanMap.put("实际操作人", JsonUtils.getMapStr(agencyRelationRow, "actual_name"));
            }
            if ("1".equals(read_remark)) {
                beanMap.put("备注", JsonUtils.getMapStr(agencyRelationRow, "remark"));
            }
            beanMap.put("起始时间", JsonUtils.getMapStr(agencyRelationRow, "start_date"));
            beanMap.put("终止时间", JsonUtils.getMapStr(agencyRelationRow, "end_date"));
            // This text may be replaced right after by showHideBottomView, which runs next.
            mTvHistoryRelationship.setText(btn_history_text_id);
        }
        else {
            mTvHistoryRelationship.setText(btn_write_text_id);
        }

        // The raw value is stored here without getMapStr, so it is shown as the parser returned
        // it.
        beanMap.put("录入系统时间", agencyRelationRow.get("update_time"));
        beanMap.put("负责人", JsonUtils.getMapStr(agencyRelationRow, "realname") + "  " +
                JsonUtils.getMapStr(agencyRelationRow, "quarter_name"));
        mAdapter.showTel(JsonUtils.getMapStr(agencyRelationRow, "username"));
        mAdapter.bindData(beanMap);

    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        jumpEditPage("1"); //编辑

    }

    /**
     * Opens the edit page: type "1" edits the record and "2" writes a change. The whole record
     * travels as a SerializableMap, along with the start date from statement.
     */
    private void jumpEditPage(String type) {
        Map<String, Object> dataMap = (Map<String, Object>) data.get("agencyRelationRow");
        Bundle bundle = new Bundle();
        bundle.putSerializable("agencyRelationRow", new SerializableMap(dataMap));
        bundle.putString("id", agency_relation_id);
        // The edit page receives agency_relation_cls, not the record's cls.
        bundle.putString("class", agency_relation_cls);
        bundle.putString("start_date", JsonUtils.getMapStr(statement, "start_date"));
        bundle.putString("isEdit", type); //1.编辑 2.变更
        navigateTo("/p2pscrm/activity/file/relationship/EditRelationShip", bundle);
    }

    /**
     * 判断是否显示修改按钮
     */
    private void showHideEdit() {
        // The toolbar edit button is shown only when is_edit is "1" (after removing ".0") and the
        // page was not opened from history.
        String is_edit = "" + statement.get("is_edit");
        if (is_edit.contains(".")) {
            is_edit = is_edit.replace(".0", "");
        }
        if ("1".equals(is_edit) && !"history".equals(StringUtil.checkVal(from))) {
            mTvRightButton.setText(R.string.edit);
            mTvRightButton.setVisibility(View.VISIBLE);
        }
        else {
            mTvRightButton.setVisibility(View.GONE);
        }
    }

    /**
     * 判断底部查看历史关系按钮显示，底部审批按钮显示
     */
    private void showHideBottomView() {
        // approval_status 0.写关系 1.查看历史关系 2.审批 3.编辑
        String approval_status = "" + ((Map) data.get("agencyRelationRow")).get("approval_status");
        // Same ".0" removal as in addListView, so for example "3.0" reaches the switch as "3".
        if (approval_status.contains(".")) {
            approval_status = approval_status.replace(".0", "");
        }

        String is_approval = "" + statement.get("is_approval"); //审批
        String is_add = "" + statement.get("is_add"); //添加
        String is_return_edit = "" + statement.get("is_return_edit"); //可修改

        // "0" offers writing a relationship, "1" offers history, and "2"/"3" show the approval bar
        // when the user may approve or revise; other values change nothing.
        switch (approval_status) {
            case "0":
                mTvHistoryRelationship.setText(btn_write_text_id);
                // A missing is_add becomes "null", which is not "0", so the bar is shown in that
                // case.
                if (!"history".equals(from) && !"0".equals(is_add)) {
                    mLl_bottom_view.setVisibility(View.VISIBLE);
                }
                else {
                    mLl_bottom_view.setVisibility(View.GONE);
                }
                break;
            case "1":
                mTvHistoryRelationship.setText(btn_history_text_id);
                mLl_bottom_view.setVisibility(!"history".equals(from) ? View.VISIBLE : View.GONE);
                break;
            // Both flags are checked in order; when both are "1" the edit labels and tags
            // overwrite the approval ones, so the buttons cancel or re-edit.
            case "2":
            case "3":
                mLl_bottom_view.setVisibility(View.GONE);
                if ("1".equals(is_approval)) {
                    mPtvCrmApprovalReturn.setText(R.string.approval_return);
                    mPtvCrmApprovalReturn.setTag("approval");
                    mPtvCrmApprovalPass.setText(R.string.approval_pass);
                    mPtvCrmApprovalPass.setTag("approval");
                    mLlCrmRelationshipApproval.setVisibility(View.VISIBLE);
                }
                if ("1".equals(is_return_edit)) {
                    mPtvCrmApprovalReturn.setText(R.string.cancel_edit);
                    mPtvCrmApprovalReturn.setTag("edit");
                    mPtvCrmApprovalPass.setText(R.string.re_edit);
                    mPtvCrmApprovalPass.setTag("edit");
                    mLlCrmRelationshipApproval.setVisibility(View.VISIBLE);
                }
                // Fallback: when the approval bar is still hidden, for example status "3" with
                // both flags "0", the history button is shown in its place.
                if (!("1".equals(is_approval) && "1".equals(is_return_edit))) {
                    if (mLlCrmRelationshipApproval.getVisibility() == View.GONE) {
                        mTvHistoryRelationship.setText(btn_history_text_id);
                        mLl_bottom_view.setVisibility(!"history".equals(from) ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any AGENT_FINISH event, including one posted after an approval or cancel on another page,
     * closes this detail page.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // 关闭页面
        if (event.getCode() == EC.CRM.AGENT_FINISH) {
            finish();
        }
    }

    /**
     * An empty placeholder means reject mode, which requires a reason; a non-empty one means pass
     * mode, where the reason may be empty. The placeholder text is used only as this flag, and the
     * hint comes from resources.
     */
    private void showRetrunPopup(String placeholder) {
        BottomInputPopup reviewPopup = (BottomInputPopup) new XPopup.Builder(this).asCustom(new BottomInputPopup(this));
        reviewPopup
                .setHint(StringUtil.isEmpty(placeholder) ? R.string.hint_approval_return_reason :
                        R.string.hint_approval_pass_reason)
                .setMaxEms(50)
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView basePopupView, boolean isClickPositive, Object bean) {
                        if (isClickPositive) {
                            // An empty reason in reject mode shows a toast and returns before the
                            // explicit dismiss, so the approval request is not sent.
                            if (StringUtil.isEmpty(placeholder) && StringUtil.isEmpty("" + bean)) {

                                ToastUtils.normal(R.string.hint_approval_return_reason);
                                return;
                            }
                            // Reasons over 50 characters are refused with a toast, matching the 50
                            // limit set on the input.
                            if (("" + bean).length() > 50) {
                                ToastUtils.normal(ResUtils.formatString(R.string.tips_enter_up_words_format,
                                        50));
                                return;
                            }

                            // Reject sends operate code 2 and pass sends 1, both through
                            // relationshipApproval.
                            if (StringUtil.isEmpty(placeholder)) { //驳回
                                relationshipApproval(2, "" + bean); //2.驳回
                            }
                            else {
                                relationshipApproval(1, "" + bean); //1.通过
                            }
                        }
                        // Reached after a valid submit or a negative click.
                        basePopupView.dismiss();
                    }
                })
                .show();
    }

    /**
     * 取消编辑的对话框
     */
    private void showCancelEditDialog() {
        // The cancel request is sent only on confirm; the dialog is dismissed on either choice.
        new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    cancelEdit();
                }
                dialog.dismiss();
            }
        })
                .setDialogContent(getString(R.string.please_confirm_cancel_this_edit))
                .setCancelText(getString(R.string.cancel))
                .setOkText(getString(R.string.ok))
                .setDialogImg(R.drawable.img_popup_edit)
                .show();
    }

}
