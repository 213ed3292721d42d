/*
 * Builds the screen for filling in and submitting an OA flow form, using a template id passed in
 * the launch bundle. Startup chains three requests: leave calendar dates when needed, then rule
 * details, then the template's fields, which are bound into a CreateActivityAdapter together with
 * the dates and rules. When approval is enabled, the approval step list is fetched at start and
 * again when certain field values or photos change, using the params map as the running form
 * snapshot. Picker screens report back through receiveEvent, which writes each selection into the
 * matching adapter row by its childPosition. Submit checks both adapters and posts the form with
 * the chosen approval steps; a successful submit or a confirmed discard deletes the cached photos
 * and clears the saved approver choice.
 */
package com.sellevik.p2pscrm.activity.oa.create;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.ess.filepicker.model.EssFile;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.NetData;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.adapter.CreateActivityAdapter;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.oa.create.adapter.CreateOAFlowApprovalAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.UploadFileWidgetPopup;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * OA流程添加页面
 */
@Route(path = "/p2pscrm/activity/oa/create/CreateOAFlow")
public class CreateOAFlowActivity extends BaseBaiduMapActivity {

    private TextView mTv_crm_create_oa_submit;
    private CreateActivityAdapter mExecuteOaAdapter;
    private P2PSRecyclerView mPrclCrmItemOaFiled;
    /**
     * Module code from the launch bundle. It is passed to the form adapter and compared with
     * 3090500 in the SELECT_FILE branch, and stays 0 when no bundle is given.
     */
    private int module_int = 0;
    private LinearLayout mLlBaseTopBg;
    /**
     * The value 1 enables the approval step label and its requests. Any other value, including the
     * default 0 when no bundle arrives, skips them.
     */
    private int is_open_approval = 0;
    private P2PSRecyclerView mPrclCrmItemApprovalFiled;
    private CreateOAFlowApprovalAdapter mApprovalAdapter;
    private TextView tv_crm_file_approval_step;
    /**
     * Launch source. showUploadFilePopup opens only when this is "uploadFile".
     */
    private String from = "";
    HashMap<String, Object> params = new HashMap<>();//所有当前表单数据
    ArrayList<Map<String, Object>> fieldList = new ArrayList<>();//所有字段
    /**
     * Template id, read from the bundle key "id" and sent as template_id in the template, rule,
     * step, upload and submit requests.
     */
    private String id_2;
    private String mTitle;
    private String is_leave;
    /**
     * The value "2" triggers the calendar-date request and the tip rewrite for type-36 fields in
     * getFieldData.
     */
    private String approval_flow_scene;//类型
    /**
     * Handed to the adapter together with the calendar dates; it is "" when the bundle lacks it.
     */
    private String leaveId;
    /**
     * Calendar dates from getCalanderDate. The list stays empty unless that request ran and
     * returned code 0, and it must be set before getFieldData hands it to the adapter.
     */
    private ArrayList<Map<String, Object>> CalanderDateList = new ArrayList<>();
    /**
     * Rule detail filled by ruleDetail before getFieldData passes it to the adapter. It becomes an
     * empty map when parsing fails.
     */
    protected Map<String, Object> ruleData = new LinkedHashMap<>();
    /**
     * Doctor ids from the last VISIT_OBJ event. Their count is used for the row title.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * 保存录音，拍照数据 ，key为position
     */
    private Map<String, Object> savePhoto = new HashMap<>();
    /**
     * Row of the last visit-object selection. The value -1 means none has been made yet, which
     * keeps SELECT_FILE from resetting that row.
     */
    private int doctor_position=-1;

    /**
     * Order matters here: findView sets the step label that initData's approval request touches,
     * and initEvent creates mApprovalAdapter, into which that request's success callback binds the
     * steps.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mPrclCrmItemOaFiled = (P2PSRecyclerView) f(R.id.prcl_crm_item_oa_filed);
        mPrclCrmItemApprovalFiled = (P2PSRecyclerView) f(R.id.prcl_crm_oa_approval_flow);
        tv_crm_file_approval_step = (TextView) f(R.id.tv_crm_file_approval_step);
        mTv_crm_create_oa_submit = (TextView)f(R.id.tv_crm_create_oa_submit);
        setClickListener(this,mTv_crm_create_oa_submit);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            module_int = bundle.getInt("module_int");
            is_open_approval = bundle.getInt("is_open_approval");
            id_2 = bundle.getString("id");
            mTitle = bundle.getString("title");
            is_leave = bundle.getString("is_leave");
            approval_flow_scene = bundle.getString("approval_flow_scene");
            leaveId = bundle.getString("leaveId", "");
            from = bundle.getString("from");
        }

        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), mTitle, mLlBaseTopBg);
        new NetData().filterWords(this);

        // The first step request sends an empty custom_json. Later calls send the filled params
        // snapshot.
        getApprovalFlowData("");
        // Starts the chain in which getLeaveList leads to ruleDetail and ruleDetail leads to
        // getFieldData, so the fields are bound only after the dates and rules are in place.
        getLeaveList();
    }

    private void initEvent() {

        mApprovalAdapter = new CreateOAFlowApprovalAdapter(this);
        mPrclCrmItemApprovalFiled.setAdapter(mApprovalAdapter);
    }

    /**
     * 获取表单数据
     */
    private void getFieldData() {
        // This local map shadows the params field and carries only template_id. The field keeps
        // the form snapshot.
        HashMap<String, Object> params = new HashMap<>();
        params.put("template_id", id_2);
        RequestBody body = BodyUtils.formAesBody(params);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).flowTemplateDetail(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String result) {
                // Only code 0 builds the form. Any other code leaves mExecuteOaAdapter null, so a
                // tap on submit then returns without sending.
                if (code == 0) {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(result);
                    fieldList = JsonUtils.getArray(resultMap, "field");
                    // In scene "2", the title of the type "36" field becomes part of the tip on
                    // every other field. The loop keeps the last match, so with type-36 fields
                    // titled A and then B, every other field gets "请选择B".
                    if ("2".equals(approval_flow_scene)) {
                        String type36Name = "请选择";
                        for (int i = 0; i < fieldList.size(); i++) {
                            if ("36".equals(JsonUtils.getMapStr(fieldList.get(i), "type"))) {
                                type36Name = JsonUtils.getMapStr(fieldList.get(i), "title");
                            }
                        }
                        for (int i = 0; i < fieldList.size(); i++) {
                            if (!"36".equals(JsonUtils.getMapStr(fieldList.get(i), "type"))) {//如果不是36
                                fieldList.get(i).put("click_tipsStr", "请选择" + type36Name);
                            }
                        }
                    }
                    // Type "10" fields are tagged with their index in fieldList as childPosition,
                    // which updateFileToWidget later uses to read template_id and id. These fields
                    // are the targets the upload popup offers.
                    ArrayList<Map<String, Object>> widgetList = new ArrayList();
                    for (int i = 0; i < fieldList.size(); i++) {
                        if ("10".equals(JsonUtils.getMapStr(fieldList.get(i), "type"))) {
                            fieldList.get(i).put("childPosition", i);
                            widgetList.add(fieldList.get(i));
                        }
                    }
                    showUploadFilePopup(widgetList);
                    // A new adapter is built on each successful load. ruleData and
                    // CalanderDateList are handed over here once, so they must already be filled.
                    mExecuteOaAdapter = new CreateActivityAdapter(CreateOAFlowActivity.this, 3, "0", module_int);
                    mExecuteOaAdapter.setRecyclerView(mPrclCrmItemOaFiled);
                    mPrclCrmItemOaFiled.setAdapter(mExecuteOaAdapter);
                    mExecuteOaAdapter.bindData(fieldList, ruleData);
                    mExecuteOaAdapter.setCalanderDateList(CalanderDateList, leaveId);
                    mExecuteOaAdapter.notifyDataChanged();

                    // Only answers from field types 1, 3, 5 and 11 are stored in the snapshot.
                    // Each such answer triggers a fresh approval-step request that sends the whole
                    // snapshot as JSON.
                    mExecuteOaAdapter.setInputCallBack(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                            String template_field_id = bundle.getString("template_field_id", "");
                            String custom_json = bundle.getString("custom_json", "");
                            String type = bundle.getString("type", "");
                            switch (type) {
                                case "1":
                                case "3":
                                case "5":
                                case "11":
                                    // The snapshot is keyed by template_field_id, so editing a
                                    // field again overwrites its earlier value instead of adding a
                                    // new one.
                                    CreateOAFlowActivity.this.params.put(template_field_id, custom_json);
                                    getApprovalFlowData(JsonUtils.gsonString(CreateOAFlowActivity.this.params));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // After a file is removed, the row is given the list the adapter reports back,
                    // with empty display text as for uploads.
                    mExecuteOaAdapter.setOnDelFileItemClickListener(new OnItemClickListener2() {

                        @Override
                        public void onItemClick(View view, int delClickPosition, Object o) {
                            ArrayList<Map<String, Object>> mngFileModels = (ArrayList<Map<String, Object>>) o;
                            mExecuteOaAdapter.updateData(delClickPosition, "", mngFileModels);
                        }
                    });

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
     * 选择文件后返回的弹窗
     */
    private void showUploadFilePopup(ArrayList<Map<String, Object>> widgetList) {
        // Returns at once unless a file path is waiting in BaseApplication and the screen was
        // opened with from "uploadFile".
        if (!StringUtil.isNotEmpty(BaseApplication.getInstance().file_upload_path) || !"uploadFile".equals(from)) {
            return;
        }
        UploadFileWidgetPopup mCustomPopupView = (UploadFileWidgetPopup) new XPopup.Builder(this)
                .asCustom(new UploadFileWidgetPopup(this));
        mCustomPopupView.setWidgetList(widgetList);
        mCustomPopupView.setFileInfo(BaseApplication.getInstance().file_upload_map);
        // On dismiss, the chosen type-10 widget's childPosition and the file's file_path start an
        // upload. The shared path and map are then reset, so the check above fails on later opens
        // until a new path is stored.
        mCustomPopupView.setOnPopupDismissListener(new OnPopupDismissListener2() {
            @Override
            public <T> T onPopupDismiss(T objects, T map2, T map3) {
                Map<String, Object> widgetMap = (Map<String, Object>) objects;
                Map<String, Object> fileInfo = (Map<String, Object>) map2;
                int childPosition = JsonUtils.getMapInt(widgetMap, "childPosition");
                String updatePath = JsonUtils.getMapStr(fileInfo, "file_path");
                updateFileToWidget(updatePath, childPosition);
                BaseApplication.getInstance().file_upload_map = new LinkedHashMap<>();
                BaseApplication.getInstance().file_upload_path = "";
                return null;
            }
        });
        // Cancelling the popup goes through onBackPressed, so the user sees the discard
        // confirmation instead of leaving directly.
        mCustomPopupView.setCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                CreateOAFlowActivity.this.onBackPressed();
            }
        });
        mCustomPopupView.show();
    }


    /**
     * 获取可选择的假期列表
     */
    private void getLeaveList() {
        // Calendar dates are fetched only for leave forms (is_leave "1") or scene "2". Otherwise
        // the chain goes straight to ruleDetail.
        if ("1".equals(is_leave) || "2".equals(approval_flow_scene)) {
            HashMap<String, Object> params = new HashMap<>();
            baseAPiFactory(createObservable(CrmRetrofitService.class).getCalanderDate(BodyUtils.formAesBody(params)), false, false, new IHttpCallback() {
                @Override
                public void onNext(int code, String msg, String result) {
                    if (code == 0) {
                        Map<String, Object> resultMap = JsonUtils.jsonToMap(result);
                        CalanderDateList = JsonUtils.getArray(resultMap, "dateList");
                    }
                    // This runs for any response code, so a non-zero code still continues the
                    // chain with the empty date list.
                    ruleDetail();
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
        } else {
            ruleDetail();
        }
    }

    /**
     * 获取描述数据
     */
    protected void ruleDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("template_id", id_2);
        params.put("rule_id", "4");
        baseAPiFactory(createObservable(BaseRetrofitService.class).ruleDetail(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String result) {
                // A response that fails to parse falls back to an empty map, so the adapter still
                // receives a non-null ruleData.
                try {
                    ruleData = JsonUtils.jsonToMap(result);

                } catch (Exception e) {
                    ruleData = new LinkedHashMap<>();
                }
            }

            @Override
            public void onCompleted() {
                // The field request starts from onCompleted, after onNext has stored ruleData.
                getFieldData();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 刷新审批流程 1-开启 0-不开启
     */
    private void getApprovalFlowData(String data) {
        // When approval is off nothing is requested, and the step label's visibility is left
        // unchanged.
        if (is_open_approval == 1) {
            tv_crm_file_approval_step.setVisibility(View.VISIBLE);
            HashMap<String, Object> params = new HashMap<>();
            params.put("template_id", id_2);
            // data is the params snapshot serialized to JSON, or "" on the first call from
            // initData.
            params.put("custom_json", data);
            RequestBody body = BodyUtils.formAesBody(params);
            baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).realStepList(body), false, false, new IHttpCallback() {
                @Override
                public void onNext(int code, String msg, String result) {
                    // A non-zero code leaves the previous steps and approvers as they are.
                    if (code == 0) {
                        Map<String, Object> resultMap = JsonUtils.jsonToMap(result);
                        ArrayList<Map<String, Object>> approvalStepList = (ArrayList<Map<String, Object>>) resultMap.get("realStepList");
                        mApprovalAdapter.clearSelectQuarter();//清除上次审批人
                        mApprovalAdapter.bindData(approvalStepList);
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
    }

    /**
     * 提交审批流程
     *
     * @param approval_real_step_json approvalStepList 数组
     */
    private void oaFlowAdd(String crm_oa_id, String custom_json, String approval_real_step_json) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("template_id", id_2);
        // crm_oa_link_id is sent only when it is non-empty. Otherwise the key is left out of the
        // request.
        if (StringUtil.isNotEmpty(crm_oa_id)) {
            params.put("crm_oa_link_id", crm_oa_id);
        }
        params.put("custom_json", custom_json);
        params.put("approval_real_step_json", approval_real_step_json);
        RequestBody body = BodyUtils.formAesBody(params);
        LogUtils.normal(JsonUtils.gsonString(params));
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).oaFlowAdd(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String result) {
                // On success, the photos cached for this form are removed from the local photo
                // table by each saved Bundle's type and fieldid. Then the OA list is told to
                // refresh, the stored approver choice is cleared and the screen closes.
                if (code == 0) {
                    for (String s : savePhoto.keySet()) {
                        Bundle data = (Bundle) savePhoto.get(s);
                        String type = data.getString("type");
                        String fieldid = data.getString("fieldid", "0");
                        mDbConfig.mPhotoDaoDao().delPhotoWhereField(type, fieldid);
                    }
                    EventBusUtil.sendEvent(new Event(EC.CRM.OA_REFRESH));
                    SharePreUtil.clear("selectQuarterMap", mContext);
                    finish();
                }
                // The server message is shown for success and failure alike.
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
     * Static description of onClick that each click's join point is built from.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    @Override
    public void onClick(View v) {
        try {
            // The activity is passed as both this and target, and the clicked view is the single
            // argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The state array order of activity, view and join point must match the casts in
            // ClickAroundClosure.run. From here, the click body is reached only through the
            // closure passed to RepeatClickAspect.throttleClick.
            aspect.throttleClick(new ClickAroundClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked or not, leaves onClick unchanged through
            // rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Static entry point used by ClickAroundClosure.run. It forwards to the instance method that
     * holds the click handling.
     */
    static void onClickAroundBody(CreateOAFlowActivity activity, View v, JoinPoint joinPoint) {
        activity.onClickAroundBody1(v);
    }

    void onClickAroundBody1(View v) {
        // The base class handler runs first for every click. Only after that is the submit button
        // checked.
        super.onClick(v);
        if (v == mTv_crm_create_oa_submit) {
            // checkIsRequired returns true when a required field or an approval step is unfilled.
            // In that case nothing is sent.
            if (mExecuteOaAdapter == null || mExecuteOaAdapter.checkIsRequired() || mApprovalAdapter.checkIsRequired()) {//验证字段
                return;
            }
            // The adapter's map supplies the form JSON under "data" and the linked OA id under
            // "crm_oa_link_id". Both are read as strings and passed to oaFlowAdd together with the
            // approval steps serialized to JSON.
            Map<String, Object> custom_json_map = mExecuteOaAdapter.getCustom_json_map();
            String custom_json = JsonUtils.getMapStr(custom_json_map, "data");
            String crm_oa_link_id = JsonUtils.getMapStr(custom_json_map, "crm_oa_link_id");
            oaFlowAdd(crm_oa_link_id, custom_json, JsonUtils.gsonString(mApprovalAdapter.getRealStepList()));//提交
        }
    }

    /**
     * The branches are separate ifs, not else-ifs, and an early return in one branch ends the
     * whole method.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Handles files picked for a type-10 field. A null list is treated as empty, and
        // childPosition comes from the event object.
        if (event.getCode() == EC.CRM.SELECT_FILE_TYPE10) {
            ArrayList<EssFile> data = (ArrayList<EssFile>) event.getData();
            if (data == null) {
                data = new ArrayList<>();
            }
            int childPosition = (int) event.getObject();
            for (EssFile selectFile : data) {
                // The limit is 1024*1024*10 = 10,485,760 bytes. The first file over it stops the
                // loop with a toast, but files earlier in the list have already started uploading.
                if (selectFile.getFile().length() > 1024 * 1024 * 10) {
                    ToastUtils.normal("附件无法上传，大小需小于10M。");
                    return;
                }
                // Each file is uploaded on its own and appended to the row's list in
                // updateFileToWidget.
                updateFileToWidget(selectFile.getAbsolutePath(), childPosition);
            }
        }
        // Goods names are joined with newlines for display, so [A, B] becomes "A\nB". The selected
        // goods data is stored on the row as JSON.
        if (event.getCode() == EC.CRM.SELECT_GOODS) {
            ArrayList<String> selectGoodnameIds = new ArrayList<>();
            ArrayList<String> selectGoodname = new ArrayList<>();
            Bundle goodsBundle = (Bundle) event.getObject();
            ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) event.getData();
            int childPosition = goodsBundle.getInt("childPosition");
            selectGoodname = goodsBundle.getStringArrayList("selectGoodname");
            StringBuilder goodNameSb = new StringBuilder();
            for (int i = 0; i < selectGoodname.size(); i++) {
                if (goodNameSb.length() == 0) {
                    goodNameSb.append(selectGoodname.get(i));
                } else {
                    goodNameSb.append("\n").append(selectGoodname.get(i));
                }
            }
            LogUtils.debug(JsonUtils.gsonString(data));
            mExecuteOaAdapter.updateData(childPosition, goodNameSb.toString(), JsonUtils.gsonString(data));
        }
        if (event.getCode() == EC.CRM.SELECT_FILE) {
            Bundle data = (Bundle) event.getData();
            int childPosition = data.getInt("childPosition");
            ArrayList<String> memberId = data.getStringArrayList("selectId");
            String memberNames = data.getString("title");
            mExecuteOaAdapter.setSelectFileId(memberId);
            mExecuteOaAdapter.updateData(childPosition, memberNames, memberId);
            // In module 3090500, a pick here resets a previously chosen visit-object row
            // (doctor_position, set by VISIT_OBJ) to an empty title and list. Nothing is reset
            // while doctor_position is -1.
            if (module_int == 3090500) {
                if (doctor_position > -1) {
                    ArrayList<Map<String, Object>> select_doctor_list = new ArrayList<>();
                    mExecuteOaAdapter.updateData2(doctor_position, "", "", select_doctor_list);
                }
            }
        }
        if (event.getCode() == EC.CRM.FILE_CLIENT_ADDRESS) {

            // The address is read from DataHolder, not from the event. Any value that is not a
            // Bundle ends receiveEvent.
            Object fileClientAddress = DataHolder.getInstance().getData("EC.CRM.FILE_CLIENT_ADDRESS");//回传地址
            if (!(fileClientAddress instanceof Bundle)) {
                return;
            }
            Bundle bundle = (Bundle) fileClientAddress;
            // The stored value is replaced with an empty Bundle right after reading, so this
            // result is applied once.
            DataHolder.getInstance().setData("EC.CRM.FILE_CLIENT_ADDRESS", new Bundle());
            int childPosition = bundle.getInt("childPosition");
            String fromType = bundle.getString("fromType", "0");
            String field_id = bundle.getString("field_id", "");
            String pid = bundle.getString("pid");
            String cid = bundle.getString("cid");
            String aid = bundle.getString("aid");
            String latitude = bundle.getString("lat");
            String longitude = bundle.getString("lng");
            String name = bundle.getString("name");
            String region = bundle.getString("region");
            String detailed_address = bundle.getString("address");
            Map<String, Object> addressInfo = new HashMap<>();
            addressInfo.put("location", region);
            // The shown text and stored address are the region followed by the street with no
            // separator: region "R" and address "S" give "RS".
            addressInfo.put("address", region + detailed_address);
            addressInfo.put("lng", longitude);
            addressInfo.put("lat", latitude);
            addressInfo.put("name", name);
            // A fromType such as "27-1" targets a row inside a nested type-27 adapter, looked up
            // in type27_adapter by the whole fromType string. It needs exactly two parts and a
            // "27" prefix, and a key that is not found is ignored. A fromType without "-" updates
            // the top-level adapter.
            if (fromType.contains("-")) {
                String[] split = fromType.split("-");//27-1
                if (split != null && split.length == 2) {
                    String type = split[0];
                    if ("27".equals(type)) {
                        if (mExecuteOaAdapter.type27_adapter.size() > 0) {
                            CreateActivityAdapter adapter = (CreateActivityAdapter) mExecuteOaAdapter.type27_adapter.get("" + fromType);
                            if (adapter != null) {
                                adapter.updateRegionId(bundle);
                                adapter.updateData(childPosition, region + detailed_address, addressInfo);
                            }
                        }
                    }
                }
            } else {
                mExecuteOaAdapter.updateRegionId(bundle);
                mExecuteOaAdapter.updateData(childPosition, region + detailed_address, addressInfo);
            }
        }
        // Handles photo results. The event Bundle identifies the field, and the photos themselves
        // are read back from the local photo table.
        if (event.getCode() == EC.COMP.DATA_TYPE9) {
            ArrayList<Map<String, Object>> photoList = new ArrayList<>();

            Bundle data = (Bundle) event.getData();
            int childPosition = data.getInt("childPosition");
            String type = data.getString("type");
            String taskid = data.getString("taskid", "0");
            String fieldid = data.getString("fieldid", "0");
            String cls = data.getString("cls", "0");
            String fromType = data.getString("fromType", "0");
            // Photos are kept by row so that submit or a confirmed discard can delete them. A
            // second event for the same row replaces the earlier Bundle.
            savePhoto.put(childPosition + "", data);
            // The lookup uses type, cls, taskid and fieldid, with "0" for any of the last three
            // missing from the Bundle.
            PhotoEntity photoEntity = mDbConfig.mPhotoDaoDao().queryPhotoIsExist(type, cls, taskid, fieldid);
            ArrayList<Map<String, Object>> mPhotoModels = new ArrayList<>();
            ArrayList<Map<String, Object>> typeDataList = new ArrayList<>();
            if (photoEntity != null) {
                photoList.clear();
                mPhotoModels.clear();
                LogUtils.debug("receiveEvent==" + photoEntity.photo_json);
                // photo_json holds a map of entries, each with a "photo" map and an optional
                // "json_data" map. A missing part becomes an empty map.
                Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(photoEntity.photo_json);

                for (String key : stringObjectMap.keySet()) {
                    Map<String, Object> map = JsonUtils.getMap(stringObjectMap, key);
                    Map<String, Object> currentData = new HashMap<>();
                    if (map.containsKey("json_data")) {
                        currentData = JsonUtils.getMap(map, "json_data");
                    }
                    Map<String, Object> photo = new HashMap<>();
                    if (map.containsKey("photo")) {
                        photo = JsonUtils.getMap(map, "photo");
                    }
                    photoList.add(photo);
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("file_path", photo.get("file_path") + "");
                    resultMap.put("file_time", photo.get("file_time") + "");
                    resultMap.put("file_address", StringUtil.checkVal(photo.get("file_address") + ""));
                    resultMap.put("file_longitude", photo.get("file_longitude") + "");
                    resultMap.put("file_dimension", photo.get("file_dimension") + "");
                    resultMap.put("file_source", JsonUtils.getMapStr(photo, "file_source"));
                    resultMap.put("mobile_brand", JsonUtils.getMapStr(photo, "mobile_brand"));
                    resultMap.put("platform", JsonUtils.getMapStr(photo, "platform"));
                    resultMap.put("function_type", JsonUtils.getMapStr(photo, "function_type"));
                    resultMap.put("json_data", currentData);
                    typeDataList.add(resultMap);
                }
                // The rebuilt list joins the snapshot under data.getString("fieldid") without the
                // "0" default, and the approval steps are requested again.
                params.put(data.getString("fieldid"), typeDataList);
                getApprovalFlowData(JsonUtils.gsonString(params));
            }
            LogUtils.debug("mPhotoModels.size=" + photoList.size());
            // When no stored entity exists, the empty lists are still bound, which empties the
            // row's photos. Routing by fromType follows the same "27-x" rule as addresses, and the
            // same JSON is passed for both string arguments.
            if (fromType.contains("-")) {
                String[] split = fromType.split("-");//27-1
                if (split != null && split.length == 2) {
                    String type27 = split[0];
                    if ("27".equals(type27)) {
                        if (mExecuteOaAdapter.type27_adapter.size() > 0) {
                            CreateActivityAdapter adapter = (CreateActivityAdapter) mExecuteOaAdapter.type27_adapter.get("" + fromType);
                            if (adapter != null) {
                                adapter.bindPhotoData(photoList, childPosition, JsonUtils.gsonString(typeDataList), JsonUtils.gsonString(typeDataList));
                            }
                        }
                    }
                }
            } else {
                mExecuteOaAdapter.bindPhotoData(photoList, childPosition, JsonUtils.gsonString(typeDataList), JsonUtils.gsonString(typeDataList));
            }
        }

        // For visit objects, the row is remembered in doctor_position so SELECT_FILE can reset it
        // later. The title shows the count through select_doctor_format, or stays empty for an
        // empty list.
        if (event.getCode() == EC.CRM.VISIT_OBJ) {
            Map<String, Object> data = (Map<String, Object>) event.getData();
            int select_doctor_position = (int) data.get("childPosition");
            list = (ArrayList<String>) data.get("list");
            ArrayList<Map<String, Object>> select_doctor_list = JsonUtils.getArray(data, "select_doctor_list");
            String title= "";
            if (this.list.size()!=0){
                title = ResUtils.formatString(R.string.select_doctor_format, this.list.size());
            }
            doctor_position = select_doctor_position;
            mExecuteOaAdapter.updateData2(doctor_position, title, JsonUtils.gsonString(this.list), select_doctor_list);
        }

        // Unless multi_select is "1", the shown name is rebuilt from mSelectNameArr with "\n" as
        // separator and replaces mSelectName. Routing by fromType follows the same "27-x" rule as
        // addresses.
        if (event.getCode() == EC.CRM.ADD_CONTACT) {
            Bundle bundle = (Bundle) event.getData();
            ArrayList<Map<String, Object>> selectData = new ArrayList<>();
            ArrayList<String> selectGoodnameIds = new ArrayList<>();
            int childPosition = bundle.getInt("childPosition");
            selectGoodnameIds = bundle.getStringArrayList("mSelectId");
            ArrayList<String> mSelectNameArr = bundle.getStringArrayList("mSelectNameArr");
            String multi_select = bundle.getString("multi_select");
            String mSelectName = bundle.getString("mSelectName");
            String fromType = bundle.getString("fromType", "0");
            String field_id = bundle.getString("field_id", "0");
            if (!"1".equals(multi_select)) {
                StringBuffer sb = new StringBuffer();
                for (String s : mSelectNameArr) {
                    StringUtil.append(sb, s, "\n");
                }
                mSelectName = sb.toString();
            }
            if (fromType.contains("-")) {
                String[] split = fromType.split("-");//27-1
                if (split != null && split.length == 2) {
                    String type = split[0];
                    if ("27".equals(type)) {
                        if (mExecuteOaAdapter.type27_adapter.size() > 0) {
                            CreateActivityAdapter adapter = (CreateActivityAdapter) mExecuteOaAdapter.type27_adapter.get("" + fromType);
                            if (adapter != null) {
                                adapter.updateData(childPosition, mSelectName, selectGoodnameIds);
                            }
                        }
                    }
                }
            } else {
                mExecuteOaAdapter.updateData(childPosition, mSelectName, selectGoodnameIds);
            }
        }


        // The step id and childPosition are turned into strings from the map, and the position is
        // parsed back to an int for the approval adapter.
        if (event.getCode() == EC.CRM.SELECT_APPROVAL_USR) {//单个流程的审批人
            Map<String, Object> approvalUser = (Map<String, Object>) event.getData();
            Map<String, Object> data = (Map<String, Object>) event.getObject();
            String id = data.get("approval_step_id") + "";
            String childPosition = data.get("childPosition") + "";
            mApprovalAdapter.setSelectQuarter(approvalUser, id, StringUtil.parseInt(childPosition));
        }
        // A sub-form shows "已填写" when at least one id came back. An empty list clears the row
        // text.
        if (event.getCode() == EC.CRM.SECONDARY_FROM) {
            Bundle data = (Bundle) event.getObject();
            int childPosition = data.getInt("childPosition");
            ArrayList<String> mSelectIds = (ArrayList<String>) event.getData();
            String title = mSelectIds.size() != 0 ? "已填写" : "";
            mExecuteOaAdapter.updateData(childPosition, title, mSelectIds);
        }
        // For materials, the map keys become the comma-joined id string and their titles the
        // comma-joined display text, in the map's iteration order. The full map also goes to
        // updateDataMaterial.
        if (event.getCode() == EC.CRM.MATERIAL_LIST) {
            Map<String, Object> selectList = (Map<String, Object>) event.getData();
            StringBuffer idSb = new StringBuffer();
            StringBuffer titleSb = new StringBuffer();
            for (String key : selectList.keySet()) {
                Map<String, Object> map = JsonUtils.getMap(selectList, key);
                StringUtil.append(idSb, key, ",");
                StringUtil.append(titleSb, JsonUtils.getMapStr(map, "title"), ",");
            }
            int childPosition = (int) event.getObject();
            mExecuteOaAdapter.updateDataMaterial(childPosition, selectList);
            mExecuteOaAdapter.updateData(childPosition, titleSb.toString(), idSb.toString());

        }
        // An associated OA sets its title and crm_oa_id on the row. updateDataOAPage receives the
        // whole selection.
        if (event.getCode() == EC.CRM.ASSOCIATEED_OA) {
            Map<String, Object> selectList = (Map<String, Object>) event.getData();
            int childPosition = (int) event.getObject();
            String title = JsonUtils.getMapStr(selectList, "title");
            String crm_oa_id = JsonUtils.getMapStr(selectList, "crm_oa_id");
            mExecuteOaAdapter.updateDataOAPage(selectList);
            mExecuteOaAdapter.updateData(childPosition, title.toString(), crm_oa_id.toString());

        }
    }

    /**
     * 上传文件
     */
    private void updateFileToWidget(String updatePath, int childPosition) {
        // Names with more than one dot are rejected: "report.pdf" splits into 2 parts and passes,
        // "a.b.pdf" splits into 3 and is refused, and a name with no dot passes.
        File mFile = new File(updatePath);//file_path
        String fileName = mFile.getName();
        String[] split = fileName.split("\\.");
        if (split.length > 2) {
            ToastUtils.normal("文件名中不能包含小数点符号，否则无法上传");
            return;
        }
        // childPosition must be a valid index into fieldList, because the field's template_id and
        // id are read from there for the upload request.
        upLoadRequest("oa", "5", "5", "0", JsonUtils.getMapStr(fieldList.get(childPosition), "template_id"), JsonUtils.getMapStr(fieldList.get(childPosition), "id"), "", id_2, DayUtils.getCurrDate(), new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String result) {
                if (code == 0) {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(result);
                    // Uploaded files for a row accumulate in DataHolder under "upload_file_size"
                    // plus the row, for example "upload_file_size4" for row 4. Each success
                    // appends one entry and pushes the whole list to the row.
                    ArrayList<Map<String, Object>> mngFileModels = (ArrayList<Map<String, Object>>) DataHolder.getInstance().getData("upload_file_size" + childPosition);
                    if (mngFileModels == null)
                        mngFileModels = new ArrayList<>();
                    String file_name_ext = JsonUtils.getMapStr(resultMap, "file_name_ext");
                    String oss_address = JsonUtils.getMapStr(resultMap, "file_path");
                    // doc_type comes from file_name_ext, or from the returned file_path when
                    // file_name_ext is empty.
                    String doc_type = StringUtil.isEmpty(file_name_ext) ? oss_address : file_name_ext;
                    resultMap.put("doc_type", getDocType(doc_type));
                    mngFileModels.add(resultMap);
                    DataHolder.getInstance().setData("upload_file_size" + childPosition, mngFileModels);
                    mExecuteOaAdapter.updateData(childPosition, "", mngFileModels);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        }, mFile);
    }


    private void showConfirmPopup() {
        String content = ResUtils.getString(R.string.tips_confirm_to_abandon_this_edit);
        new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                Bundle data;
                // The cached photos are deleted only after the discard is confirmed. Choosing
                // cancel keeps them while the form stays open.
                if (confirm) {
                    for (String s : savePhoto.keySet()) {
                        data = (Bundle) savePhoto.get(s);
                        String type = data.getString("type");
                        String taskid = data.getString("taskid", "0");
                        String fieldid = data.getString("fieldid", "0");
                        String cls = data.getString("cls", "0");
                        mDbConfig.mPhotoDaoDao().delPhotoWhereField(type, fieldid);
                    }
                    // Confirming also clears the stored approver choice, as a successful submit
                    // does.
                    SharePreUtil.clear("selectQuarterMap", mContext);
                    finish();
                }
                // The dialog is dismissed in both cases, so after cancel the form stays open and
                // editable.
                dialog.dismiss();
            }
        }).setDialogContent(content)
                .setCancelText(getString(R.string.cancel))
                .setOkText(getString(R.string.ok))
                .setDialogImg(R.drawable.img_popup_edit)
                .show();
    }

    /**
     * Back never leaves the screen directly. It always goes through the discard confirmation.
     */
    @Override
    public void onBackPressed() {
        showConfirmPopup();
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_create_oa_flow;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onReceiveLocationSuccess(BDLocation location) {

    }

    static {
        // Runs once when the class loads, so clickJoinPoint is set before any onClick.
        initClickJoinPoint();
    }

    /**
     * Describes this class's public void onClick(View view) as a method-execution join point.
     */
    private static void initClickJoinPoint() {
        Factory factory = new Factory("CreateOAFlowActivity.java", CreateOAFlowActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.oa.create.CreateOAFlowActivity", "android.view.View", "view", "", "void"), 422);
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown as it is, checked or
     * not. The RuntimeException return type lets callers write throw rethrow(...) without
     * declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
