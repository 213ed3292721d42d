/*
 * Shows one CRM activity that is awaiting approval and lets the user pass or return it.
 * prepareActivity binds the views, reads the activity_id extra and requests the activity detail.
 * processData then fills the header, member rows and approval steps from the response map kept in
 * mData, and fires a second request for the template's fields, which fieldData merges with the
 * activity's stored values before binding them to the plan list. Clicks on the two buttons go
 * through RepeatClickAspect and ActivityApprovalClickClosure into handleClick, which opens a
 * reason popup. A confirmed reason is posted by activityApproval, and on success it broadcasts a
 * refresh event and closes the screen.
 */
package com.sellevik.p2pscrm.activity.activity.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.ActivityApprovalAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.detail.adapter.ActivityPlanAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.orbit.stepindicator.StepView;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/p2pscrm/activity/activity/detail/ActivityApproval")
public class ActivityApprovalActivity extends BaseActivity {
    /**
     * Join-point description of onClick, built once in the static block and reused on every click
     * so that RepeatClickAspect receives a JoinPoint naming this method.
     */
    private static final JoinPoint.StaticPart ON_CLICK_PART;

    static {
        Factory factory = new Factory("ActivityApprovalActivity.java", ActivityApprovalActivity.class);
        // The signature strings name onClick(View view) returning void on this class, and the
        // aspect sees them through the join point, so they must be kept in step if onClick is
        // renamed or its parameter changes.
        ON_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.activity.detail.ActivityApprovalActivity", "android.view.View", "view", "",
                        "void"), 451);
    }

    private LinearLayout mLlBaseTopBg;
    private TextView mTvActivityDetailName;
    private TextView mTvActivityCode;
    private ImageView mIvActivityProgress;
    private TextView mTvTemplateTitle;
    private P2PSRecyclerView mPrclCrmActivityApproval;
    private LinearLayout mLlActivityMember;
    private TextView mTvActivityCreatePeople;
    private TextView mTvActivityCreateTime;
    private TextView mTvActivityTemplate;
    private LinearLayout mLlActivityApproval;
    private P2PSTextView mPtvCrmApprovalReturn;
    private P2PSTextView mPtvCrmApprovalPass;
    private P2PSRecyclerView mPrclApprovalStep;
    private StepView mStepviewApproval;
    private ActivityPlanAdapter mPlanAdapter;
    private ActivityApprovalAdapter mApprovalAdapter;

    /**
     * Whole activity-detail response parsed by JsonUtils.jsonToMap; it stays null until the first
     * detail request returns code 0, and both activityApproval and the toolbar edit action read
     * from it.
     */
    private Map<String, Object> mData;
    /**
     * Taken from the launching bundle; if there is no bundle or no activity_id key it stays null
     * and null is what gets sent to the detail request.
     */
    private String mActivityId;
    private ImageView mImg_tel;
    private ImageView mIv_record;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_activity_approval;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * findView runs first because later steps use the views it binds; initData starts the detail
     * request before configList creates the adapters that processData later fills.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        configList();
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mTvActivityDetailName = (TextView) f(R.id.tv_crm_activity_detail_name);
        mTvActivityCode = (TextView) f(R.id.tv_crm_activity_code);
        mIvActivityProgress = (ImageView) f(R.id.iv_crm_activity_progress);
        mTvTemplateTitle = (TextView) f(R.id.tv_crm_template_title);
        mPrclCrmActivityApproval = (P2PSRecyclerView) f(R.id.prcl_crm_activity_approval);
        mLlActivityMember = (LinearLayout) f(R.id.ll_item_crm_activity_member);
        mTvActivityCreatePeople = (TextView) f(R.id.tv_item_crm_activity_create_people);
        mTvActivityCreateTime = (TextView) f(R.id.tv_item_crm_activity_create_time);
        mTvActivityTemplate = (TextView) f(R.id.tv_item_crm_activity_template);
        mLlActivityApproval = (LinearLayout) f(R.id.ll_crm_activity_approval);
        mPtvCrmApprovalReturn = (P2PSTextView) f(R.id.ptv_crm_approval_return);
        mPtvCrmApprovalPass = (P2PSTextView) f(R.id.ptv_crm_approval_pass);
        mPrclApprovalStep = (P2PSRecyclerView) f(R.id.prcl_crm_activity_approval_step);
        mImg_tel = (ImageView) f(R.id.img_tel);
        mIv_record = (ImageView) f(R.id.iv_record);

        // This activity becomes the listener of only the return and pass buttons, and handleClick
        // tells them apart by identity.
        setClickListener(this, mPtvCrmApprovalReturn, mPtvCrmApprovalPass);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mActivityId = bundle.getString("activity_id");
        }
        getActivityDetail();

        initGeneralToolbar(IconUtils.getTopBgForCls(0, 1), getString(R.string.activity_detail), mLlBaseTopBg);

        sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "2400", null);
    }

    private void configList() {
        mPlanAdapter = new ActivityPlanAdapter(this);
        mPrclCrmActivityApproval.setAdapter(mPlanAdapter);

        mApprovalAdapter = new ActivityApprovalAdapter(this);
        mPrclApprovalStep.setAdapter(mApprovalAdapter);

        // Long-press copies the code text as displayed, including the prefix added by
        // activity_code_dot_format; the toast shows only when StringUtil.copy returns true, and
        // returning false leaves the event unconsumed.
        TextView.OnLongClickListener onLongClickListener = new TextView.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (StringUtil.copy(mTvActivityCode.getText() + "")) {
                    ToastUtils.normal("复制成功");
                }
                return false;
            }
        };
        mTvActivityCode.setOnLongClickListener(onLongClickListener);
    }

    /**
     * Posts activity_id as an AES form body to activityInfo; on code 0 the response is stored in
     * mData and rendered, while other codes and errors are ignored, leaving the screen unfilled.
     */
    private void getActivityDetail() {
        HashMap map = new HashMap();
        map.put("activity_id", mActivityId);
        LogUtils.normal(JsonUtils.gsonString(map));
        okhttp3.RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).activityInfo(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {

                if (code == 0) {

                    mData = JsonUtils.jsonToMap(json);
                    processData(mData);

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
     * Loads the field definitions of template crmTemplateId and merges the activity's own values
     * (custorm) into them through fieldData with bindType 2, which binds the result to the plan
     * list; the response's "field" entry is cast to a list of maps.
     */
    private void getActivityTemplateField(ArrayList<Map<String, Object>> custorm, String crmTemplateId) {
        HashMap map = new HashMap();
        map.put("template_id", crmTemplateId);
        LogUtils.normal(JsonUtils.gsonString(map));
        okhttp3.RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getActivityTemplateField(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {

                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    ArrayList<Map<String, Object>> field = (ArrayList<Map<String, Object>>) map.get("field");
                    fieldData(2, custorm, field);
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
     * approval_operate is 1 for pass and 2 for return, as chosen in showRetrunPopup; approval_id
     * is read from the statement map of mData, so this is only meaningful after the detail has
     * loaded, and approval_real_step_id is always sent empty.
     */
    private void activityApproval(int approval_operate, String reason) {
        Map<String, Object> map = (Map<String, Object>) mData.get("statement");
        String approval_id = map.get("approval_id") + "";

        HashMap postBody = new HashMap();
        postBody.put("reason", reason);
        postBody.put("approval_id", approval_id);
        postBody.put("approval_real_step_id", "");

        postBody.put("approval_operate", approval_operate);
        okhttp3.RequestBody body = BodyUtils.formAesBody(postBody);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).approval(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {

                if (code == 0) {
                    // The refresh event is broadcast before finish so that other screens listening
                    // for it can reload their lists; the server message is toasted on every
                    // onNext, success or not.
                    EventBusUtil.sendEvent(new Event(EC.CRM.FILE_APPROVAL_REFRESH));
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
     * 根据groupFields组装对应的数据
     *
     * @param bindType      绑定的adapter类型
     * @param activityField 活动字段数据
     * @param groupFields   组字段数据
     */
    private void fieldData(int bindType, ArrayList<Map<String, Object>> activityField, ArrayList<Map<String, Object>> groupFields) {
        // For each group field, every activity field is scanned, and where its
        // crm_template_field_id equals the group field's id, values are written into the group
        // field map in place. Example: a group field with id 7 and an activity field with
        // crm_template_field_id 7 and type "14" gets USRVAL_ID set to that field's custom_value as
        // a string. Both ids pass through string concatenation, so a numeric 7 matches "7".
        for (int i = 0; i < groupFields.size(); i++) {

            String groupFiledsKey = groupFields.get(i).get("id") + "";

            for (int j = 0; j < activityField.size(); j++) {

                String activityFieldId = activityField.get(j).get("crm_template_field_id") + "";
                String sign_type = activityField.get(j).get("sign_type") + "";
                String activityFieldType = activityField.get(j).get("type") + "";
                // There is no break after a match, so when several activity fields share one
                // template field id, the last one's values win.
                if (groupFiledsKey.equals(activityFieldId)) {
                    // Type "17" is treated as signature data only when sign_type is "1"; other
                    // sign types fall to the generic branch.
                    if ("17".equals(activityFieldType) && "1".equals(sign_type)) {
                        //组装签名数据
                        Map signMap = new HashMap();
                        // Concatenating with "" turns a missing value into the text "null" rather
                        // than a null entry.
                        signMap.put("custom_value", activityField.get(j).get("custom_value") + "");
                        signMap.put("sign_type", activityField.get(j).get("sign_type") + "");
                        groupFields.get(i).put(BaseConstants.USRVAL_ID, signMap);
                    } else if ("13".equals(activityFieldType) || "14".equals(activityFieldType)) {
                        groupFields.get(i).put(BaseConstants.USRVAL_ID, activityField.get(j).get("custom_value") + "");
                    } else if ("15".equals(activityFieldType) || "19".equals(activityFieldType)) {//客户
                        // Here the display text goes in USRVAL and the raw client_ids value in
                        // USRVAL_ID, left unconverted so a list keeps its type.
                        Object object = activityField.get(j).get("client_name");
                        groupFields.get(i).put(BaseConstants.USRVAL_ID, activityField.get(j).get("client_ids"));
                        groupFields.get(i).put(BaseConstants.USRVAL, object);
                    } else if ("16".equals(activityFieldType)) {//联系人
                        groupFields.get(i).put(BaseConstants.USRVAL_ID, activityField.get(j).get("contacts_ids"));
                        groupFields.get(i).put(BaseConstants.USRVAL, activityField.get(j).get("custom_value") + "");
                        // contacts is stored as a string, so a missing entry becomes "null".
                        groupFields.get(i).put("contacts", activityField.get(j).get("contacts") + "");

                    } else if ("18".equals(activityFieldType)) {
                        //订购商品
                        Object object = activityField.get(j).get("goods_name");
                        groupFields.get(i).put(BaseConstants.USRVAL, object);
                        groupFields.get(i).put(BaseConstants.USRVAL_ID, activityField.get(j).get("goods_ids"));

                    } else {
                        // Generic branch: custom_value becomes USRVAL and the whole activity field
                        // is kept as fieldMap; type "12" then replaces USRVAL with create_value
                        // and adds lat and lng as strings.
                        Object object = activityField.get(j).get("custom_value");
                        groupFields.get(i).put(BaseConstants.USRVAL, object);
                        groupFields.get(i).put("fieldMap", activityField.get(j));
                        switch (activityFieldType) {
                            case "12":
                                Object map = activityField.get(j).get("create_value");
                                groupFields.get(i).put(BaseConstants.USRVAL, map);
                                groupFields.get(i).put("fieldMap", activityField.get(j));
                                String lat = activityField.get(j).get("lat") + "";
                                String lng = activityField.get(j).get("lng") + "";
                                groupFields.get(i).put("lat", lat);
                                groupFields.get(i).put("lng", lng);
                                break;
                        }
                    }
                }
            }
        }

        // Only bindType 2 binds to the plan adapter; any other value leaves groupFields merged in
        // place without binding.
        if (bindType == 2) {
            mPlanAdapter.bindData(groupFields);
        }
    }

    /**
     * Renders the detail map and expects the progress, create_quarter and statement entries to be
     * maps, because they are cast and read directly.
     */
    private void processData(Map<String, Object> data) {
        LogUtils.debug("1");
        mTvActivityDetailName.setText(data.get("activity_title") + "");
        mTvActivityCode.setText(ResUtils.formatString(R.string.activity_code_dot_format, data.get("activity_code") + ""));

        // The date is shown only when it contains "-"; the first three dash-separated parts feed
        // year_month_day, extra parts are ignored, and fewer than three parts throw an
        // ArrayIndexOutOfBoundsException that the catch swallows, leaving the title unchanged.
        String date = data.get("activity_date") + "";
        try {
            if (date.contains("-")) {
                String[] split = date.split("-");
                String year = split[0];
                String month = split[1];
                String day = split[2];
                mTvTemplateTitle.setText(ResUtils.formatString(R.string.year_month_day, year, month, day));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.debug("2");
        String is_record = JsonUtils.getMapStr(data, "is_record") + "";
        // The record icon is visible only when is_record is exactly "1".
        if ("1".equals(is_record)) {
            mIv_record.setVisibility(View.VISIBLE);
        } else {
            mIv_record.setVisibility(View.GONE);
        }

        String progres = ((Map) data.get("progress")).get("progress_type") + "";
        IconUtils.setActivityProgressTypeDetail(mIvActivityProgress, progres);
        LogUtils.debug("progress_type=" + progres);

        Map create_quarter = (Map) data.get("create_quarter");
        String quarter_id = create_quarter.get("quarter_id") + "";

        // The edit button, the base class's toolbar button, appears only when the activity was
        // created under the current quarter (AppConfig.getQuarterId) and progress_type is "6"; its
        // click lands in onToolbarRightClickListener.
        if (AppConfig.getQuarterId().equals(quarter_id) && "6".equals(progres)) {
            mTvRightButton.setText("编辑");
            mTvRightButton.setVisibility(View.VISIBLE);
        } else {
            mTvRightButton.setVisibility(View.GONE);
        }


        String s = data.get("template_title") + "";
        mTvActivityTemplate.setText(StringUtil.checkVal(s));

        //模板责任人
        Map charge = (Map) data.get("charge");

        // The charge person is added first and the members after, so row index 0 is the one that
        // gets the duty label below.
        ArrayList member_arrayList = new ArrayList();
        member_arrayList.add(charge);
        if (data.get("member") != null) {
            Collection member_arrayList2 = JsonUtils.getArray(data, "member");
            member_arrayList.addAll(member_arrayList2);
        }
        // Clearing first keeps a repeated render from stacking duplicate member rows.
        mLlActivityMember.removeAllViews();
        for (int i = 0; i < member_arrayList.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_activity_plan_member, null);
            //模板责任人
            IconTextView objItictvItemCrmActivityMember = (IconTextView) view.findViewById(R.id.ictv_item_crm_activity_member);
            ImageView img_tel_member = view.findViewById(R.id.img_tel);
            String username_member = JsonUtils.getMapStr((Map) member_arrayList.get(i), "username");
            objItictvItemCrmActivityMember
                    .setTextLeft(JsonUtils.getMapStr((Map) member_arrayList.get(i), "realname") + " " + JsonUtils.getMapStr((Map) member_arrayList.get(i), "quarter_name") + " " + JsonUtils.getMapStr((Map) member_arrayList.get(i), "department_name"));
            objItictvItemCrmActivityMember
                    .setTextLeftColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
            if (i == 0) {
                objItictvItemCrmActivityMember
                        .setTextRight(getString(R.string.icon_label_duty));
            }
            SystemUtil.callPhone(img_tel_member, username_member);
            mLlActivityMember.addView(view);
        }

        StringBuilder createBuilder = new StringBuilder();
        // Each part is followed by a space, so the text ends with one, and a missing part shows as
        // "null".
        createBuilder.append(create_quarter.get("realname") + " ");
        createBuilder.append(create_quarter.get("quarter_name") + " ");
        createBuilder.append(create_quarter.get("department_name") + " ");

        mTvActivityCreatePeople.setText(createBuilder.toString());
        LogUtils.debug("createorBuilder=" + createBuilder.toString());

        String username_create = JsonUtils.getMapStr(create_quarter, "username");
        SystemUtil.callPhone(mImg_tel, username_create);


        String create_time = JsonUtils.getMapStr(data, "create_time");
        mTvActivityCreateTime.setText(create_time);


        // Reads crm_template_id from mData rather than data; when reached from getActivityDetail
        // they are the same map.
        getActivityTemplateField(JsonUtils.getArray(data, "custorm"), mData.get("crm_template_id") + "");

        ArrayList<Map<String, Object>> approvalStepList = JsonUtils.getArray(data, "approvalStepList");

        Map statement = JsonUtils.getMap(data, "statement");

        String approval_id = statement.get("approval_id") + "";

        // approval_id is set before bindData so it is already available when the step rows are
        // bound.
        mApprovalAdapter.setApproval_id(approval_id);

        mApprovalAdapter.bindData(approvalStepList);

        String is_approval = statement.get("is_approval") + "";

        // The pass/return bar is shown only when statement.is_approval is "1".
        mLlActivityApproval
                .setVisibility("1".equals(is_approval) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(final View v) {
        // 点击经 RepeatClickAspect 防重复点击后再交给 handleClick 处理
        try {
            // Arguments go in the order activity, view, join point, which must match the state
            // indexes 0 to 2 that ActivityApprovalClickClosure.run reads.
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_PART, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.throttleClick(new ActivityApprovalClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns; the throw keyword only satisfies Java's flow rules, while the
            // original Throwable, checked or not, propagates unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * Reached only through ActivityApprovalClickClosure.run, so it is package-private;
     * super.onClick runs first so base-class click handling is kept. Pass opens the popup with a
     * non-empty tip and return with an empty one, and that emptiness later picks both the hint and
     * the operate code.
     */
    void handleClick(View v, JoinPoint joinPoint) {
        super.onClick(v);

        if (v == mPtvCrmApprovalPass) {
            String tipsContent = "请输入通过原因";
            showRetrunPopup(tipsContent);
        }
        if (v == mPtvCrmApprovalReturn) {
            String tipsContent = "";
            showRetrunPopup(tipsContent);
        }
    }

    /**
     * Because T is erased, the cast does nothing at runtime, and the caller need not declare or
     * wrap a checked exception.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            // Any EC.REFRESH event closes this screen.
            case EC.REFRESH:
                finish();
                break;
        }
    }

    /**
     * An empty tipsContent means return, a non-empty one means pass. Return requires a non-empty
     * reason while pass accepts an empty one, and both reject more than 50 characters. Example:
     * confirming return with blank text toasts the return hint and keeps the popup open;
     * confirming pass with "ok" calls activityApproval(1, "ok").
     */
    private void showRetrunPopup(String tipsContent) {
        BottomInputPopup bottomInputPopup = (BottomInputPopup) new XPopup.Builder(this).asCustom(new BottomInputPopup(this));
        bottomInputPopup
                .setHint(
                        StringUtil.isEmpty(tipsContent) ? R.string.hint_approval_return_reason
                                : R.string.hint_approval_pass_reason)
                .setMaxEms(50)
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView popup, boolean ok, Object object) {
                        if (ok) {
                            // A null result becomes the text "null" through concatenation, which
                            // counts as non-empty here.
                            if (StringUtil.isEmpty(tipsContent)
                                    && StringUtil.isEmpty(object + "")) {
                                ToastUtils
                                        .normal(
                                                R.string.hint_approval_return_reason);
                                // Returning before dismiss keeps the popup open so the user can
                                // correct the reason.
                                return;
                            }
                            if ((object + "").length() > 50) {
                                ToastUtils
                                        .normal(
                                                ResUtils.formatString(
                                                        R.string.tips_enter_up_words_format, 50));
                                return;
                            }
                            if (StringUtil.isEmpty(tipsContent)) {
                                activityApproval(2, object + "");
                            } else {
                                activityApproval(1, object + "");
                            }
                        }
                        // Reached on cancel and after a submitted reason, so only rejected input
                        // leaves the popup showing.
                        popup.dismiss();
                    }
                })
                .show();
    }

    /**
     * Opens the create screen in edit mode with this activity's id and form id; the button is only
     * visible under the quarter and progress rule in processData.
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        Bundle bundle = new Bundle();
        bundle.putString("activity_id", mActivityId);
        bundle.putString("activity_form_id", JsonUtils.getMapStr(mData, "activity_form_id"));
        bundle.putString("title", getString(R.string.edit_activity));
        navigateTo("/p2pscrm/activity/activity/create/CreateActivity", bundle);
    }
}
