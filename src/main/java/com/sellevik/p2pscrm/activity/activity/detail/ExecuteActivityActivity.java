/*
 * Screen for filling in and submitting one CRM activity, named by the activity_id extra. Loading
 * is a chain of requests. getActivityDetail fills mData, getTemplateField fills mFieldData,
 * processDetailData draws the header and calls getActivityTemplateField, which fills the top list
 * and calls showActivityMember. For the current user's entry, showActivityMember starts ruleDetail
 * and then implementActivityInfo, which builds an editable or read-only field list. Each field
 * edit, coming from an adapter callback or an EventBus result in receiveEvent, is written into the
 * adapter and saved at once by implementActivity, and submitActivity sends the final submission.
 * Clicks on the activity pass through RepeatClickAspect before onClick_aroundBody0 runs.
 */
package com.sellevik.p2pscrm.activity.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ess.filepicker.model.EssFile;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.assistantdb.db.DBHelper;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.NetData;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PhotoUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.detail.adapter.ActivityMemberAdapter;
import com.sellevik.p2pscrm.activity.activity.detail.adapter.ExecuteActivityTopAdapter;
import com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.iconfont.IconTextView;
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
import java.util.Set;
import java.util.UUID;

import net.cachapa.expandablelayout.ExpandableLayout;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Reached through ARouter at this path with an activity_id extra and an optional from extra.
 */
@Route(path = "/p2pscrm/activity/activity/detail/ExecuteActivity")
public class ExecuteActivityActivity extends BaseBaiduMapActivity {

    /**
     * Join-point description for this class's onClick. ajc$preClinit builds it during class
     * initialization, so it exists before any click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    /**
     * Toggle icon for mExpandableLayout. Its text switches between the two calendar-arrow icons.
     */
    private IconTextView mIctvDetailExpand;
    private ExpandableLayout mExpandableLayout;
    /**
     * Package-visible so that ExecuteActivityActivity$2 can change this label directly when the
     * member grid is toggled.
     */
    TextView mTvCrmActivityMemberExpand;
    /**
     * Its R.id.tag_key_data tag stores the label currently shown, and ExecuteActivityActivity$2
     * reads it to pick the next state.
     */
    IconTextView mIctvCrmActivityMemberExpand;
    /**
     * Expand row for the member grid, visible only when more than eight people are listed.
     */
    private LinearLayout mLlCrmActivityMemberExpand;
    /**
     * Tapping this row toggles the detail section, the same as tapping mIctvDetailExpand.
     */
    private LinearLayout ll_top_filed;
    /**
     * Top list, filled by fieldData with type 2.
     */
    private P2PSRecyclerView mPrclCrmActivityCustom;
    /**
     * Field list. It holds the editable or the read-only adapter, depending on the last fieldData
     * call of type 1 or 3.
     */
    private P2PSRecyclerView mPrclActivityField;
    private TextView mTvActivitySubmit;

    /**
     * Visible only when the detail's is_record is "1".
     */
    private ImageView mIv_record;
    /**
     * Call icon, wired to the creator's username in processDetailData.
     */
    private ImageView mImg_tel;
    /**
     * Bottom bar, visible only when the current user's is_refer is "0".
     */
    private LinearLayout mLlCrmVisitBottomView;

    private LinearLayout mLlBaseTopBg;
    private ImageView mIvActivityProgress;
    private TextView mTvActivityCode;
    private TextView mTvActivityDetailName;
    private TextView mTvActivityCreatePeople;
    private TextView mTvActivityCreateTime;
    private TextView mTvActivityTemplate;
    private TextView mTvTemplateTitle;
    /**
     * Member grid. findView gives it a horizontal list manager, and configList replaces that with
     * a 4-column grid.
     */
    private P2PSRecyclerView mPrclActivityMember;

    /**
     * Photo and assistant buttons. Both route to this activity's onClick and are therefore
     * throttled.
     */
    protected TextView tvPhoto;
    protected TextView tvAssistant;

    /**
     * Activity detail from activityInfo, replaced on every getActivityDetail reply. Most later
     * steps read it, so none of them may run before the first reply. fieldData also writes lng,
     * lat and is_mult_address into it.
     */
    private Map<String, Object> mData;
    /**
     * Reply of getImplementActivityField. Its field array is the list handed to the editable
     * adapter, and updateFileToWidget and CUSTOM_STATEMENT_CURRENT look fields up in it by
     * position.
     */
    private Map<String, Object> mFieldData;
    /**
     * Read-only adapter, rebuilt on every detail reply. fieldData with type 3 puts it into
     * mPrclActivityField.
     */
    private VisitDetailAdapter mActivityDetailAdapter;
    /**
     * Editable adapter, created only by fieldData with type 1. It stays null until then, and the
     * submit click does nothing while it is null.
     */
    private ExecuteVisitAdapter mExecuteActivityAdapter;

    /**
     * Sent as activity_id with every request in this screen.
     */
    private String mActivityId;
    /**
     * Package-visible for ExecuteActivityActivity$2. Its child count is 8 when collapsed and -1
     * when expanded.
     */
    ActivityMemberAdapter mMemberAdapter;
    /**
     * Local chat database. mHandler writes to it when a camera photo returns.
     */
    private DBHelper helper;
    /**
     * Last fix from onReceiveLocationSuccess. Until the first fix it is null, and photo assistant
     * entries then get empty coordinates and an empty address.
     */
    BDLocation location;
    private ExecuteActivityTopAdapter mTopAdapter;

    /**
     * Created in prepareActivity and kept so that onDestroy can stop it.
     */
    protected LocationClient locationClient;
    /**
     * Entry marker from the intent. The value "uploadFile" enables the upload popup. getString can
     * set it to null when the bundle lacks the key, and the popup compares it with
     * "uploadFile".equals, which accepts null.
     */
    private String from = "";
    /**
     * Reset to -1 before every item click, so a value taken at an earlier -22 position never
     * carries over to a later click.
     */
    private int totalSubmitCount = -1;
    private ArrayList<String> list = new ArrayList<>();

    /**
     * Runs from the static block, so ajc$tjp_0 is set before any instance can receive a click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteActivityActivity.java", ExecuteActivityActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.activity.detail.ExecuteActivityActivity", "android.view.View", "view", "",
                "void"), 896);
    }

    /**
     * findView must run first, because initData and configList use the views it finds. configList
     * creates the top and member adapters that the request chain started by initData binds its
     * data to.
     */
    @Override
    public void prepareActivity() {
        //导航栏沉浸式状态
        setImmersiveStatusBar(this, true);
        locationClient = initLocationOption(30000, false);
        findView();
        initData();
        new NetData().filterWords(this);
        configList();
    }

    private void findView() {
        // Created before any click can reach jumpCamera or insertHelpEntity on it.
        photoUtils = new PhotoUtils();
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mTvActivityDetailName = f(R.id.tv_crm_activity_detail_name);
        mTvActivityCode = f(R.id.tv_crm_activity_code);
        mPrclCrmActivityCustom = f(R.id.prcl_crm_activity_custom);
        // Opened here because mHandler inserts chat entries through it.
        helper = new DBHelper(mContext);
        mTvActivityCreatePeople = f(R.id.tv_activity_create_people);
        mTvActivityCreateTime = f(R.id.tv_activity_create_time);
        mExpandableLayout = f(R.id.expandable_layout);
        mIctvDetailExpand = f(R.id.ictv_crm_visit_detail_expand);
        ll_top_filed = f(R.id.ll_top_filed);
        mTvActivityTemplate = f(R.id.tv_item_crm_activity_template);
        mIvActivityProgress = f(R.id.iv_crm_activity_progress);
        mTvTemplateTitle = f(R.id.tv_crm_template_title);
        mPrclActivityMember = f(R.id.prcl_crm_activity_member);
        mPrclActivityField = f(R.id.prcl_crm_activity_field);
        mTvActivitySubmit = f(R.id.tv_crm_activity_submit);
        mLlCrmVisitBottomView = f(R.id.ll_crm_visit_bottom_view);
        mLlCrmActivityMemberExpand = f(R.id.ll_crm_activity_member_expand);
        mIctvCrmActivityMemberExpand = f(R.id.ictv_crm_activity_member_expand);
        mTvCrmActivityMemberExpand = f(R.id.tv_crm_activity_member_expand);
        tvPhoto = f(R.id.tv_photo);
        mImg_tel = f(R.id.img_tel);
        mIv_record = f(R.id.iv_record);
        tvAssistant = f(R.id.tv_assistant);
        // Both buttons share the activity's onClick, so their taps are throttled by
        // RepeatClickAspect too.
        tvPhoto.setOnClickListener(this);
        tvAssistant.setOnClickListener(this);
        // Only temporary: configList, which runs later in prepareActivity, replaces this
        // horizontal manager with a 4-column grid.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPrclActivityMember.setLayoutManager(layoutManager);
        // The activity listens to the expand icon, the top row and the submit button.
        // onClick_aroundBody0 tells these views apart by identity.
        setClickListener(this, mIctvDetailExpand, ll_top_filed, mTvActivitySubmit);
    }

    /**
     * Reads the extras, records feature statistic "2400" and starts the load chain. With no
     * bundle, mActivityId stays null and the request is still sent.
     */
    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mActivityId = bundle.getString("activity_id");
            from = bundle.getString("from");
        }
        BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "2400", null);
        getActivityDetail();
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 1), getString(R.string.execute_activity), mLlBaseTopBg);
    }

    /**
     * Builds the top adapter and the 4-column member grid, then applies the collapsed member state
     * before any data arrives.
     */
    private void configList() {
        mTopAdapter = new ExecuteActivityTopAdapter(this);
        mPrclCrmActivityCustom.setAdapter(mTopAdapter);
        mMemberAdapter = new ActivityMemberAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mPrclActivityMember.setLayoutManager(layoutManager);
        mPrclActivityMember.setAdapter(mMemberAdapter);
        doctorHeadPicExpand();
    }

    /**
     * Collapsed state of the member grid: label and tag both "查看全部", the down-arrow icon, and
     * child count 8. configList calls it for the initial state, and ExecuteActivityActivity$2
     * calls it when collapsing.
     */
    final void doctorHeadPicExpand() {
        mTvCrmActivityMemberExpand.setText("查看全部");
        mIctvCrmActivityMemberExpand.setText(R.string.icon_drop_down_white);
        mIctvCrmActivityMemberExpand.setTag(R.id.tag_key_data, "查看全部");
        mMemberAdapter.setChildCount(8);
    }

    /**
     * Sign flags, "0" until processDetailData copies them from mData. The sign callback in
     * initEvent reloads the detail when a sign of the matching type arrives while the flag is
     * still "0": type 2 for is_sign_leave, type 1 for is_sign.
     */
    String is_sign_leave = "0";
    String is_sign = "0";

    /**
     * Wires listeners onto mExecuteActivityAdapter, so it is called only from fieldData type 1,
     * right after the adapter is created. Each reload builds a new adapter and wires it again.
     */
    private void initEvent() {
        mExecuteActivityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                String templateFieldId = bundle.getString("template_field_id", "");
                String customValue = bundle.getString("custom_json", "");
                String click_type = bundle.getString("type", "");
                String questionnaire_template_id = bundle.getString("questionnaire_template_id", "");
                // Reset before every click, so a value taken at an earlier -22 position does not
                // carry over.
                totalSubmitCount = -1;
                if (position == -22) //全部提交标志
                    totalSubmitCount = bundle.getInt("totalSubmit", -1);
                // Each item click saves its field at once, sending the bundle's field id,
                // questionnaire id, custom JSON and type.
                implementActivity(templateFieldId, questionnaire_template_id, customValue, click_type);
            }
        });
        // Its clicks are also throttled through RepeatClickAspect, by ExecuteActivityActivity$2.
        mLlCrmActivityMemberExpand.setOnClickListener(new ExecuteActivityActivity$2(this));

        mExecuteActivityAdapter.setOnDelFileItemClickListener(new OnItemClickListener2() {

            @Override
            public void onItemClick(View view, int fieldPosition, Object dataLmt) {
                // 通知adapter做更新操作
                ArrayList<Map<String, Object>> selectDoctorList = (ArrayList<Map<String, Object>>) dataLmt;
                // After a file is deleted, the remaining list replaces the field's value, and the
                // whole list is sent as JSON. The server therefore gets the full current set, not
                // just the removed item.
                mExecuteActivityAdapter.updatePhoto(true, fieldPosition);
                String fieldId = mExecuteActivityAdapter.updateData(fieldPosition, "", selectDoctorList);
                implementActivity(fieldId, "", JsonUtils.gsonString(selectDoctorList), "");
            }
        });


        //活动编号长按复制
        View.OnLongClickListener llongListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the label text, which includes the activity_code_dot_format wording, not
                // only the raw code. Returning false leaves the long click unconsumed.
                if (StringUtil.copy("" + mTvActivityCode.getText()))
                    ToastUtils.normal("复制成功");
                return false;
            }
        };

        mExecuteActivityAdapter.setOnSignLeaveCallback(new OnItemClickListener2() {   //签到
            @Override
            public void onItemClick(View view, int fieldPosition, Object dataLmt) {
                // Only sign type 3 always reloads. Types 1 and 2 reload only while their flag is
                // "0", and any other type, including a missing one ("null"), is ignored. A reload
                // reruns the whole chain and rebuilds the field adapter.
                Map<String, Object> data = (Map<String, Object>) dataLmt;
                String logType = "" + data.get("type");
                if ("0".equals(is_sign_leave) && "2".equals(logType)) {
                    getActivityDetail();
                }

                if ("0".equals(is_sign) && "1".equals(logType)) {
                    getActivityDetail();

                }

                if ("3".equals(logType)) {
                    getActivityDetail();
                }
            }
        });
        mTvActivityCode.setOnLongClickListener(llongListener);
    }


    /**
     * First request of the load chain, sent as an AES form body built by BodyUtils. On code 0 the
     * reply replaces mData, a fresh read-only adapter is built, and the field list is requested
     * for the current user's quarter. Any other code, or an error, ends the chain and leaves the
     * screen unchanged.
     */
    private void getActivityDetail() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", mActivityId);
        LogUtils.normal(com.sellevik.p2pswidget.utils.JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(
                ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).activityInfo(body)
                , false, false
                , new IHttpCallback() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            mData = com.sellevik.p2pswidget.utils.JsonUtils.jsonToMap(data);
                            mActivityDetailAdapter = new VisitDetailAdapter(ExecuteActivityActivity.this, mData, 2);
                            getTemplateField(AppConfig.getQuarterId());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Opens the read-only detail route and closes this screen when progress_type is "1", "3" or
     * "4". For example, "3" sets jumpFlag 1 and jumps, while "2" leaves jumpFlag at -1 and the
     * screen stays. The progress map itself must be present in mData.
     */
    private void checkJump() {
        String progress = "" + ((Map<String, Object>) mData.get("progress")).get("progress_type");
        int jumpFlag = -1;
        Bundle bundle = new Bundle();
        bundle.putString("activity_id", mActivityId);
        switch (progress) {
            case "1":
                jumpFlag = 0;
                break;
            case "3":
                jumpFlag = 1;
                break;
            case "4":
                jumpFlag = 2;
                break;
        }
        if (jumpFlag == 0 || jumpFlag == 1 || jumpFlag == 2) {
            bundle.putString("title", getString(R.string.activity_detail));
            navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
            finish();
        }
    }

    /**
     * Fills the header from the detail map and then requests the template's top fields. The sign
     * flags come from mData and the rest from data. The only caller passes mData, so both are the
     * same map. create_quarter and progress are cast and dereferenced directly, so the reply must
     * contain them.
     */
    private void processDetailData(Map<String, Object> data) {
        is_sign_leave = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(mData, "is_sign_leave");
        is_sign = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(mData, "is_sign");
        mTvActivityDetailName.setText("" + data.get("activity_title"));
        mTvActivityCode.setText(ResUtils.formatString(R.string.activity_code_dot_format, "" + data.get("activity_code")));
        String is_record = "" + com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(data, "is_record");
        if ("1".equals(is_record))
            mIv_record.setVisibility(View.VISIBLE);
        else
            mIv_record.setVisibility(View.GONE);
        Map create_quarter = (Map) data.get("create_quarter");
        // Example: realname A, quarter_name B and department_name C give "A B C " with a trailing
        // space. Missing keys show as "null".
        String memberBuilder = create_quarter.get("realname") + " " + create_quarter.get("quarter_name") + " " + create_quarter.get("department_name") + " ";
        mTvActivityCreatePeople.setText(ResUtils.formatString(R.string.create_people_dot_format, memberBuilder));
        String phone = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(create_quarter, "username");
        // The creator's username is used as the number dialed from the call icon.
        SystemUtil.callPhone(mImg_tel, phone);
        mTvActivityCreateTime.setText(ResUtils.formatString(R.string.activity_create_time_dot_format, "" + data.get("create_time")));
        // Continues the chain. getActivityTemplateField needs mData's crm_template_id here and its
        // custorm list later.
        getActivityTemplateField("" + mData.get("crm_template_id"));
        // progress_type selects the progress icon through IconUtils.
        String activityType = "" + ((Map<String, Object>) data.get("progress")).get("progress_type");
        IconUtils.setActivityProgressTypeDetail(mIvActivityProgress, activityType);
        String mTemplateTitle = "" + data.get("activity_date");
        mTvTemplateTitle.setText(mTemplateTitle);
    }

    /**
     * Builds the people list with the person in charge first and the members after. For each entry
     * whose quarter_id equals the current user's, is_refer sets the bottom bar and starts
     * ruleDetail, which loads the field list as editable for "0" or read-only otherwise. If the
     * user is not in the list, no field list is loaded. The charge and member maps must be
     * present.
     */
    private void showActivityMember(ArrayList<Map<String, Object>> mCustom) {
        StringBuilder memberBuilder = new StringBuilder();
        Map charge = (Map) mData.get("charge");
        memberBuilder.append(charge.get("realname") + " ");
        memberBuilder.append(charge.get("quarter_name") + " ");
        memberBuilder.append(charge.get("department_name") + " ");
        memberBuilder.append(getString(R.string.icon_label_duty));
        LogUtils.debug("memberBuilder1=" + memberBuilder);
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        list.add(charge);
        // The "" concatenation makes a missing title "null" before it reaches checkVal.
        String template_title = "" + mData.get("template_title");
        mTvActivityTemplate.setText(getString(R.string.activity_form_dot) + StringUtil.checkVal(template_title));
        if (mData.get("member") != null) {
            list.addAll((ArrayList<Map<String, Object>>) mData.get("member"));
            LogUtils.debug("memberBuilder=" + memberBuilder.toString());
        }
        for (int j = 0; j < list.size(); j++) {
            if (("" + list.get(j).get("quarter_id")).equals(AppConfig.getQuarterId())) {
                String isRefer = "" + list.get(j).get("is_refer");  //0可编辑1不可编辑
                if ("0".equals(isRefer))
                    mLlCrmVisitBottomView.setVisibility(View.VISIBLE);
                else
                    mLlCrmVisitBottomView.setVisibility(View.GONE);
                // Called once for each matching entry. mCustom is the template's top field list
                // from getActivityTemplateField.
                ruleDetail(isRefer, AppConfig.getQuarterId(), mCustom);
            }
        }
        // More than eight people shows the expand row, matching the collapsed child count of 8.
        // For example, 1 charge and 7 members (8 people) hides it, and 1 charge and 8 members (9
        // people) shows it.
        if (list.size() > 8)
            mLlCrmActivityMemberExpand.setVisibility(View.VISIBLE);
        else
            mLlCrmActivityMemberExpand.setVisibility(View.GONE);
        mMemberAdapter.bindData(list);
    }

    // 活动字段
    private void getTemplateField(String id) {
        // Requests this activity's executable fields for the given quarter, which every caller
        // sets to the current user's. On code 0 it keeps the reply in mFieldData and moves the
        // first type-17 field to index 0. Only then does it render the header through
        // processDetailData. A reply without a field list stops the chain there.
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", mActivityId);
        map.put("target_quarter_id", id);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getImplementActivityField(body)
                , false, false, new IHttpCallback() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            mFieldData = JsonUtils.jsonToMap(data);
                            ArrayList<Map<String, Object>> mTemplateField = JsonUtils.getArray(mFieldData, "field");
                            if (mTemplateField == null) return;
                            Map<String, Object> leaderInfo = new HashMap<>();
                            // Only the first type-17 entry moves, so types [3, 17, 5] become [17,
                            // 3, 5]. Breaking right after the removal keeps the loop index valid.
                            for (int j = 0; j < mTemplateField.size(); j++) {
                                Map<String, Object> map = mTemplateField.get(j);
                                if ("17".equals("" + map.get("type"))) {
                                    leaderInfo.putAll(map);
                                    mTemplateField.remove(j);
                                    break;
                                }
                            }
                            if (leaderInfo.size() > 0) //放到第一个
                                mTemplateField.add(0, leaderInfo);
                            // Runs only after the reordering, and only on code 0 with a field list
                            // present.
                            processDetailData(mData);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Loads the template's field definitions. On code 0 it merges the activity's saved values into
     * them for the top list (fieldData type 2), then shows the members, which starts the
     * editable-field load.
     */
    private void getActivityTemplateField(String crmTemplateId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("template_id", crmTemplateId);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getActivityTemplateField(body)
                , false, false
                , new IHttpCallback() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            Map<String, Object> map = com.sellevik.p2pswidget.utils.JsonUtils.jsonToMap(data);
                            ArrayList mTemplateField = (ArrayList) map.get("field");
                            // mData's custorm list supplies the saved values. fieldData iterates
                            // over it, so the detail reply must contain it.
                            ArrayList mCustom = (ArrayList) mData.get("custorm");
                            fieldData(2, mCustom, mTemplateField);
                            showActivityMember(mTemplateField);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Template rules, replaced by each ruleDetail reply and passed to the editable adapter
     * together with the field list.
     */
    protected Map<String, Object> ruleData = new LinkedHashMap<>();

    /**
     * Fetches rule "3" of the template. Unlike the other loads here, it passes true as the second
     * argument. implementActivityInfo starts from onCompleted, not onNext, so the field list loads
     * after this reply even though onNext never checks the code.
     */
    protected void ruleDetail(String isRefer, String quarterId, ArrayList<Map<String, Object>> topFieldList) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("template_id", "" + mData.get("crm_template_id"));
        params.put("rule_id", "3");
        baseAPiFactory(createObservable(BaseRetrofitService.class).ruleDetail(BodyUtils.formAesBody(params))
                , true
                , false
                , new IHttpCallback() {
                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        // A parse failure resets ruleData to an empty map, so rules from an
                        // earlier load are not kept.
                        try {
                            ruleData = com.sellevik.p2pswidget.utils.JsonUtils.jsonToMap(data);
                        } catch (Exception e) {
                            ruleData = new LinkedHashMap<>();
                        }

                    }


                    @Override
                    public void onCompleted() {
                        implementActivityInfo(isRefer, AppConfig.getQuarterId(), topFieldList);
                    }


                });
    }

    /**
     * Fetches the current user's saved values and merges them into mFieldData's field array.
     * isRefer "0" gives type 1 (editable adapter, listeners and upload popup), and any other value
     * gives type 3 (read-only adapter).
     */
    private void implementActivityInfo(String isRefer, String targetQuarterId, ArrayList<Map<String, Object>> mCustom) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", mActivityId);
        map.put("target_quarter_id", targetQuarterId);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                        .implementActivityInfo(body)
                , false, false
                , new IHttpCallback() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            ArrayList<Map<String, Object>> mTemplateField = JsonUtils.jsonToList(data);
                            fieldData("0".equals(isRefer) ? 1 : 3, mTemplateField, (ArrayList<Map<String, Object>>) mFieldData.get("field"));

                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Merges saved entries (mCustomList) into the template field maps (mTemplateField) in place,
     * then renders by mRecyclerType: 1 builds the editable adapter, 2 binds the top list, 3 shows
     * the read-only adapter. An entry matches a field when its crm_template_field_id, or key_0's
     * template_field_id when key_0 exists, equals the field's id. The entry's type then decides
     * what goes under USRVAL and USRVAL_ID.
     */
    private void fieldData(int mRecyclerType, ArrayList<Map<String, Object>> mCustomList, ArrayList<Map<String, Object>> mTemplateField) {
        ArrayList<Map<String, Object>> childFieldMap = new ArrayList<>();
        for (int j = 0; j < mTemplateField.size(); j++) {
            String id = JsonUtils.getMapStr(mTemplateField.get(j), "id");
            String type = JsonUtils.getMapStr(mTemplateField.get(j), "type");
            // childPosition records the field's index in this list. The upload popup returns it,
            // and updateFileToWidget uses it to pick the field.
            if ("10".equals(type)) {
                mTemplateField.get(j).put("childPosition", j);
                childFieldMap.add(mTemplateField.get(j));
            }

            for (int l = 0; l < mCustomList.size(); l++) {
                // Entries that are not maps carry no field id and are skipped.
                if (!(mCustomList.get(l) instanceof Map)) continue;
                String templateFieldId = "" + mCustomList.get(l).get("crm_template_field_id");
                String signType = "" + mCustomList.get(l).get("sign_type");
                String customtype = "" + mCustomList.get(l).get("type");
                if (mCustomList.get(l).containsKey("key_0"))
                    templateFieldId = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(com.sellevik.p2pswidget.utils.JsonUtils.getMap(mCustomList.get(l), "key_0"), "template_field_id");
                if (id.equals(templateFieldId)) {
                    //营销问卷自定义html签到数据
                    if ("104".equals(type) && mCustomList.get(l).containsKey("key_0")) {
                        mTemplateField.get(j).put("otc_sign", mCustomList.get(l));
                        continue;
                    }
                    // Sign fields (type 17 or 104) with sign_type "1" store a small map of
                    // custom_value and sign_type as the id value. Other sign types fall through to
                    // the general branch at the end.
                    if (("17".equals(customtype) || "104".equals(customtype)) && "1".equals("" + mCustomList.get(l).get("sign_type"))) {
                        Map<String, Object> value = new HashMap<>();
                        value.put("custom_value", "" + mCustomList.get(l).get("custom_value"));
                        value.put("sign_type", "" + mCustomList.get(l).get("sign_type"));
                        mTemplateField.get(j).put(BaseConstants.USRVAL_ID, value);
                    } else if ("13".equals(customtype) || "14".equals(customtype)) {
                        String custom_value = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(mCustomList.get(l), "custom_value");
                        // Types 13 and 14 use create_value when custom_value is empty.
                        if (StringUtil.isEmpty(custom_value)) {
                            custom_value = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(mCustomList.get(l), "create_value");
                        }
                        mTemplateField.get(j).put(BaseConstants.USRVAL_ID, custom_value);
                    } else if ("15".equals(customtype) || "19".equals(customtype)) {   //客户
                        String multiSelect = "" + mTemplateField.get(j).get("multi_select");

                        // Client fields keep client_ids as the id value, client_name as the shown
                        // value, and the whole entry as fieldMap.
                        mTemplateField.get(j).put(BaseConstants.USRVAL_ID, mCustomList.get(l).get("client_ids"));
                        String clientName = "" + mCustomList.get(l).get("client_name");
                        mTemplateField.get(j).put(BaseConstants.USRVAL, clientName);
                        mTemplateField.get(j).put("fieldMap", mCustomList.get(l));
                    } else if ("16".equals(customtype)) {
                        String contacts = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(mCustomList.get(l), "custom_value");
                        if (StringUtil.isEmpty(contacts)) {
                            contacts = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(mCustomList.get(l), "create_value");
                        }
                        // Contact fields keep contacts_ids as the id value and copy the contacts
                        // list.
                        mTemplateField.get(j).put(BaseConstants.USRVAL_ID, mCustomList.get(l).get("contacts_ids"));
                        mTemplateField.get(j).put("contacts", mCustomList.get(l).get("contacts"));

                    } else if ("18".equals(customtype)) {
                        Object goodsName = mCustomList.get(l).get("goods_name");
                        // Goods fields show goods_name and keep goods_ids as the id value.
                        mTemplateField.get(j).put(BaseConstants.USRVAL, goodsName);
                        mTemplateField.get(j).put(BaseConstants.USRVAL_ID, mCustomList.get(l).get("goods_ids"));
                    } else if ("10".equals(customtype)) {
                        String mCustomValue = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(mCustomList.get(l), "custom_value");
                        ArrayList<Map<String, Object>> fileMap = com.sellevik.p2pswidget.utils.JsonUtils.jsonToList2(mCustomValue);

                        // Type 10 stores the parsed file list on the field and in DataHolder under
                        // "upload_file_size" plus the field index. For example, index 4 uses
                        // upload_file_size4. updateFileToWidget appends to that list, and
                        // onDestroy clears it.
                        mTemplateField.get(j).put(BaseConstants.USRVAL_ID, fileMap);
                        DataHolder.getInstance().setData("upload_file_size" + j, fileMap);
                    } else {
                        // An address entry also copies its lng and lat into mData and sets
                        // is_mult_address to "0".
                        if ("12".equals(customtype)) {
                            mData.put("lng", mCustomList.get(l).get("lng"));
                            mData.put("lat", mCustomList.get(l).get("lat"));
                            mData.put("is_mult_address", "0");
                        }
                        Object custom_value = mCustomList.get(l).get("custom_value");
                        // Here create_value is used only when custom_value is missing, whereas
                        // types 13 and 14 also fall back on an empty string.
                        if (custom_value == null) {
                            custom_value = mCustomList.get(l).get("create_value");
                        }
                        mTemplateField.get(j).put(BaseConstants.USRVAL, custom_value);
                        // Every remaining type keeps the whole entry as fieldMap. Types 12 and 27
                        // add more below.
                        mTemplateField.get(j).put("fieldMap", mCustomList.get(l));
                        switch (customtype) {
                            case "12":  //区域地址
                                Object custom_value2 = mCustomList.get(l).get("custom_value");
                                String lat = "" + mCustomList.get(l).get("lat");
                                String lng = "" + mCustomList.get(l).get("lng");
                                if (custom_value2 == null) {
                                    custom_value2 = mCustomList.get(l).get("create_value");
                                }
                                // Repeats the shown value and adds lat and lng as strings. A
                                // missing coordinate becomes "null".
                                mTemplateField.get(j).put(BaseConstants.USRVAL, custom_value2);
                                mTemplateField.get(j).put("fieldMap", mCustomList.get(l));
                                mTemplateField.get(j).put("lat", lat);
                                mTemplateField.get(j).put("lng", lng);
                                break;

                            case "27":     //关联字段 取级联
                                ArrayList ids = com.sellevik.p2pswidget.utils.JsonUtils.getArray(mCustomList.get(l), "crm_template_field_option_id");
                                // Only the first option id is kept, or "" when there is none.
                                String crmFieldOptionId = ids.size() > 0 ? ("" + ids.get(0)) : "";
                                mTemplateField.get(j).put(BaseConstants.USRVAL_ID, crmFieldOptionId);
                                break;
                        }

                    }
                }
            }
        }
        // Second pass, run after every field has its USRVAL_ID. Type-18 entries with template_list
        // become fieldMap2. For type 27, the child in son whose id equals the chosen option id
        // gets the entry's custom_value as USRVAL2. It must follow the first pass, which sets that
        // option id.
        for (int j = 0; j < mTemplateField.size(); j++) {
            String id = "" + mTemplateField.get(j).get("id");
            for (int l = 0; l < mCustomList.size(); l++) {
                String templateFieldId = "" + mCustomList.get(l).get("crm_template_field_id");
                String fieldType = "" + mCustomList.get(l).get("type");
                if (id.equals(templateFieldId) && "18".equals(fieldType)) {
                    if (mCustomList.get(l).containsKey("template_list")) {
                        mTemplateField.get(j).put("fieldMap2", mCustomList.get(l));
                    }
                }
                if (id.equals(templateFieldId) && "27".equals(fieldType)) {
                    //    关联字段下拉框取 fieldMap2   son/custom_value
                    ArrayList<Map<String, Object>> children = com.sellevik.p2pswidget.utils.JsonUtils.getArray(mTemplateField.get(j), "son");
                    for (int k = 0; k < children.size(); k++) {
                        if (com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(children.get(k), "id").equals(com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(mTemplateField.get(j), BaseConstants.USRVAL_ID))) {
                            mTemplateField.get(j).put(BaseConstants.USRVAL2, com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(mCustomList.get(l), "custom_value"));
                            mTemplateField.get(j).put("fieldMap2", mCustomList.get(l));
                        }
                    }
                }
            }
        }


        // isShowQd is reset to false and set to true when any field is type 17 or 104. Every
        // fieldData call recomputes it, so the last call made decides the stored value.
        SharePreUtil.putBoolean("isShowQd", this, "isShowQd", false);
        for (int i = 0; i < mTemplateField.size(); i++) {
            String type = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(mTemplateField.get(i), "type");
            if ("17".equals(type) || "104".equals(type)) {
                SharePreUtil.putBoolean("isShowQd", this, "isShowQd", true);
            }
        }

        //刷新列表
        if (mRecyclerType == 1) {  //相当于初始化
            // Each type-1 call replaces the adapter, so initEvent wires the listeners again on the
            // new one. The upload popup is then offered with the type-10 fields collected above.
            mExecuteActivityAdapter = new ExecuteVisitAdapter(this, mData, 2, "0");
            mExecuteActivityAdapter.setRecyclerView(mPrclActivityField);
            mPrclActivityField.setAdapter(mExecuteActivityAdapter);
            // The fields go in together with ruleData from the ruleDetail call that preceded this
            // load.
            mExecuteActivityAdapter.updateVisitDetail(mTemplateField, ruleData);
            mExecuteActivityAdapter.notifyDataChanged();   //更新
            initEvent();
            showUploadFilePopup(childFieldMap);
        } else if (mRecyclerType == 2) {// 顶部字段
            mTopAdapter.bindData(mTemplateField);
        } else if (mRecyclerType == 3) {//刷新详情
            // The read-only adapter built in getActivityDetail replaces whatever adapter the field
            // list held.
            mPrclActivityField.setAdapter(mActivityDetailAdapter);
            mActivityDetailAdapter.updateVisitDetail(mTemplateField);
            mActivityDetailAdapter.notifyDataChanged();
        }
    }

    /**
     * Offered only when the application holds a pending file_upload_path and the screen was opened
     * with from "uploadFile". Picking a field uploads the file into that field's position and
     * clears the pending path and map, so the popup is not offered again. Cancelling leaves the
     * screen through onBackPressed.
     */
    private void showUploadFilePopup(ArrayList<Map<String, Object>> childFieldMap) {
        if (StringUtil.isNotEmpty(BaseApplication.getInstance().file_upload_path)) {
            if ("uploadFile".equals(from)) {//判断是从文件上传入口进来的
                UploadFileWidgetPopup uploadFileWidgetPopup = (UploadFileWidgetPopup) new XPopup.Builder(this)
                        .asCustom(new UploadFileWidgetPopup(this));
                uploadFileWidgetPopup.setWidgetList(childFieldMap);
                uploadFileWidgetPopup.setFileInfo(BaseApplication.getInstance().file_upload_map);
                uploadFileWidgetPopup.setOnPopupDismissListener(new OnPopupDismissListener2() {   //选择完成后
                    @Override
                    public <T> T onPopupDismiss(T obj, T obj2, T obj3) {
                        Map<String, Object> data = (Map<String, Object>) obj;
                        Map<String, Object> fileInfo = (Map<String, Object>) obj2;
                        // The widget map's childPosition indexes mFieldData's field array in
                        // updateFileToWidget, and the file path comes from the pending file info.
                        int childPosition = JsonUtils.getMapInt(data, "childPosition");
                        String file_path = JsonUtils.getMapStr(fileInfo, "file_path");
                        updateFileToWidget(file_path, childPosition);
                        BaseApplication.getInstance().file_upload_map = new LinkedHashMap<>();
                        BaseApplication.getInstance().file_upload_path = "";
                        return null;
                    }
                });
                uploadFileWidgetPopup .setCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        onBackPressed();
                    }
                });
                uploadFileWidgetPopup.show();
            }
        }
    }


    /**
     * Saves one field's value to the server at once, using the template id from mData. On code 1
     * the server message is shown as a toast, and other codes show nothing.
     */
    private void implementActivity(String templateFieldId, String questionnaire_template_id, String customValue, String click_type) {
        switch ("" + click_type) {
            case "3":
            case "4":
                break;
            default:
                StringUtil.isEmpty(customValue);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", mActivityId);
        map.put("crm_template_id", "" + mData.get("crm_template_id"));
        map.put("crm_template_field_id", templateFieldId);
        map.put("questionnaire_template_id", questionnaire_template_id);
        map.put("custom", customValue);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).implementActivity(body)
                , false, false, new IHttpCallback() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 1) {

                            ToastUtils.normal(msg);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }// 提交活动

    /**
     * Final submission, refused with a toast when the base-class flag isConnectNet is false. Code
     * 0 posts EC.REFRESH and closes the screen, and code 1 shows the server message.
     */
    private void submitActivity() {
        if (!isConnectNet) {
            ToastUtils.info(R.string.net_tips_nonetwork);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", mActivityId);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).submitActivity(body)
                , true, false
                , new IHttpCallback() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            EventBusUtil.sendEvent(new Event<>(EC.REFRESH));
                            finish();
                        }
                        if (code == 1) {
                            ToastUtils.normal(msg);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }// 提交


    /**
     * Real click body, run by RepeatClickAspect through ExecuteActivityActivity$AjcClosure1. The
     * base class's onClick runs first, and then the view is matched by identity. The expand icon
     * or the top row toggles the detail section and its arrow. Submit proceeds only when the
     * editable adapter exists and checkType27IsRequired returns false. The assistant opens with
     * isExecute true. The photo button opens the camera only when PermissionUtil.checkPermissions
     * returns true.
     */
    static final void onClick_aroundBody0(ExecuteActivityActivity activity, View view, JoinPoint point) {
        activity.super$onClick(view);
        if (view == activity.mIctvDetailExpand || view == activity.ll_top_filed) {
            if (activity.mExpandableLayout.isExpanded()) {
                activity.mExpandableLayout.collapse();
                activity.mIctvDetailExpand.setText(R.string.icon_calendar_arrow);
            } else {
                activity.mExpandableLayout.expand();
                activity.mIctvDetailExpand.setText(R.string.icon_calendar_arrow_up);
            }
        }
        if (view == activity.mTvActivitySubmit) {

            // When the user's field list loaded read-only, the editable adapter is never created,
            // and a tap on submit does nothing.
            if (activity.mExecuteActivityAdapter != null) {
                if (activity.mExecuteActivityAdapter.checkType27IsRequired()) {
                    return;
                } else {
                    activity.submitActivity();
                }
            }
        }
        if (view == activity.tvAssistant) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isExecute", true);
            activity.navigateTo("/p2psapp/activity/assistant/assistant", bundle);
        }
        if (view == activity.tvPhoto) {//调用相机
            boolean hasPermission = PermissionUtil.checkPermissions(activity.mContext, 0,
                    R.mipmap.app_logo, activity.getString(R.string.permission_camera_storage_localtion),
                    new ExecuteActivityActivity$15(activity),
                    PermissionUtil.LOCATION_STORAGE_CAMERA);

            if (hasPermission) {
                activity.photoUtils.jumpCamera(activity.mContext);
            }
        }
    }

    // 点击经 RepeatClickAspect 做防重复处理
    @Override
    public void onClick(View view) {
        // The array order (activity, view, join point) must match the casts in
        // ExecuteActivityActivity$AjcClosure1.run. throttleClick decides whether the body runs.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            aspect.throttleClick(new ExecuteActivityActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Created in findView. The photo click and the photo branch of receiveEvent both use it.
     */
    private PhotoUtils photoUtils;

    /**
     * Only a successful result with request code 909 is handled. The camera file path is read from
     * PhotoUtils.mOutFile after isAndroidQFile, then posted to mHandler with what 909, and the
     * chat entry is written in handleMessage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 909) {
            PhotoUtils.isAndroidQFile(mContext);
            String mFilePath = PhotoUtils.mOutFile.getAbsolutePath();
            Message msg = new Message();
            msg.what = 909;
            msg.obj = mFilePath;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Turns a camera photo into a local chat entry: message type 6, marked as sent, with the
     * current account's id and head picture, a random GUID, and the current time formatted as
     * yyyy-MM-dd HH:mm:ss. AppConfig's user info must be loaded for the account lookups.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 909) {
                String file_path = (String) msg.obj;
                ChatMsgEntity entity = new ChatMsgEntity();
                entity.setSendSuccess("success");
                entity.setPhotoUrl(file_path);
                entity.setLoginuserid("" + AppConfig.getUserInfo().getData().getAccountRow().getAccount_id());
                entity.setUserhead(AppConfig.getUserInfo().getData().getAccountRow().getHead_pic());
                entity.setMsgType(6);
                entity.setGuid(UUID.randomUUID().toString());
                String datetime = PictureUtils.formatDate1(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                entity.setDateTime(datetime);
                helper.insertChat(entity);
            }
        }
    };

    /**
     * Uploads a file into the type-10 field at childPosition in mFieldData's field array. Names
     * with more than one dot are refused: "a.pdf" splits into 2 parts and passes, while "a.b.pdf"
     * splits into 3 and is rejected. On code 0 the returned file info gets a doc_type and is
     * appended to that position's DataHolder list. The adapter shows it, and the whole list is
     * saved through implementActivity.
     */
    private void updateFileToWidget(String filePath, int childPosition) {
        File file = new File(filePath);
        String[] split = file.getName().split("\\.");
        if (split.length > 2) {
            ToastUtils.normal("文件名中不能包含小数点符号，否则无法上传");
            return;
        }
        ArrayList<Map<String, Object>> mTemplateField = JsonUtils.getArray(mFieldData, "field");
        upLoadRequest("activity", "5", "4", "0", JsonUtils.getMapStr(mData, "template_id"),
                JsonUtils.getMapStr(mTemplateField.get(childPosition), "id"), "",
                JsonUtils.getMapStr(mData, "id"), DayUtils.getCurrDate(), new IHttpCallback() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            Map<String, Object> dataMap = JsonUtils.jsonToMap(data);
                            // This is the list fieldData stored for the position, or a new one.
                            // Appending keeps the files already saved for the field.
                            ArrayList<Map<String, Object>> selectDoctorList = (ArrayList<Map<String, Object>>) DataHolder.getInstance().getData("upload_file_size" + childPosition);
                            if (selectDoctorList == null) {
                                selectDoctorList = new ArrayList<>();
                            }
                            String file_name = JsonUtils.getMapStr(dataMap, "file_name_ext");
                            String file_path = JsonUtils.getMapStr(dataMap, "file_path");
                            // doc_type is worked out from file_name_ext, or from file_path when
                            // the name is empty.
                            file_name = StringUtil.isEmpty(file_name) ? file_path : file_name;
                            dataMap.put("doc_type", getDocType(file_name));
                            selectDoctorList.add(dataMap);
                            DataHolder.getInstance().setData("upload_file_size" + childPosition, selectDoctorList);
                            mExecuteActivityAdapter.updatePhoto(true, childPosition);
                            String fieldId = mExecuteActivityAdapter.updateData(childPosition, "", selectDoctorList);
                            implementActivity(fieldId, "", JsonUtils.gsonString(selectDoctorList), "");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }, file);
    }

    /**
     * Handles results that picker and editor screens send back over EventBus. Most branches read a
     * childPosition, update that field in mExecuteActivityAdapter, and save it through
     * implementActivity. When fromType has the form "27-<parent>", the nested adapter stored under
     * that fromType is updated instead. These branches use mExecuteActivityAdapter directly, so
     * they need the editable list to be loaded.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.SELECT_FILE_TYPE10) {//企业资质
            // A missing file list is treated as empty, and nothing is uploaded.
            ArrayList<EssFile> files = (ArrayList<EssFile>) event.getData();
            if (files == null) {
                files = new ArrayList<>();
            }
            int fieldPosition = (int) event.getObject();
            for (EssFile file : files) {
                // Any file over 10485760 bytes (10 MiB) ends the handling with a toast. Files
                // earlier in the list have already been sent, one upload per file.
                if (file.getFile().length() > 10485760L) {
                    ToastUtils.normal("附件无法上传，大小需小于10M。");
                    return;
                }
                String file_path = file.getAbsolutePath();
                updateFileToWidget(file_path, fieldPosition);
            }
        }

        //客户地址的返回结果
        if (event.getCode() == EC.CRM.FILE_CLIENT_ADDRESS) {
            // The address result arrives through DataHolder, not in the event. It is replaced with
            // an empty Bundle after reading, so the same result is not applied twice. A value that
            // is not a Bundle returns from receiveEvent.
            Object object = DataHolder.getInstance().getData("EC.CRM.FILE_CLIENT_ADDRESS");
            if (!(object instanceof Bundle)) {
                return;
            }
            Bundle mBundle = (Bundle) object;
            DataHolder.getInstance().setData("EC.CRM.FILE_CLIENT_ADDRESS", new Bundle());
            // pid, cid and aid are the region ids passed to updateRegionId. fromType defaults to
            // "0" (not nested), and field_id defaults to "".
            String al_province_id = mBundle.getString("pid");
            String al_city_id = mBundle.getString("cid");
            String al_area_id = mBundle.getString("aid");
            String al_lat = mBundle.getString("lat");
            String al_lng = mBundle.getString("lng");
            String client_name = mBundle.getString("name");
            String regionStr = mBundle.getString("region");
            String address = mBundle.getString("address");
            int childPosition = mBundle.getInt("childPosition");
            String fromType = mBundle.getString("fromType", "0");
            String templateFieldId = mBundle.getString("field_id", "");
            HashMap<String, Object> addressMap = new HashMap<>();
            // Region and street are joined without a separator, so "X" and "Y" give "XY".
            addressMap.put("address", regionStr + address);
            addressMap.put("lng", al_lng);
            addressMap.put("lat", al_lat);
            // fromType "27-3" splits into ["27", "3"]. The nested adapter is found under the whole
            // string "27-3", and 3 is the parent position whose combined JSON getType27CustomJson
            // rebuilds and saves under that parent's id in type27SelectMap.
            if (fromType.contains("-")) {
                String[] fromType2 = fromType.split("-");
                if (fromType2.length == 2) {   //属于关联字段
                    if ("27".equals(fromType2[0]) && mExecuteActivityAdapter.type27_adapter.size() > 0) {
                        ExecuteVisitAdapter adapter = (ExecuteVisitAdapter) mExecuteActivityAdapter.type27_adapter.get("" + fromType);
                        if (adapter != null) {
                            int parentPosition = StringUtil.parseInt(fromType2[1]);
                            adapter.updateRegionId("" + childPosition, regionStr, address, al_province_id, al_city_id, al_area_id, client_name);
                            adapter.updateData(childPosition, regionStr + address, JsonUtils.gsonString(addressMap));
                            ArrayList<Map<String, Object>> topFieldList = JsonUtils.getArray(mExecuteActivityAdapter.typeInputMap, "" + parentPosition);
                            //更新被关联字段
                            String customStr = mExecuteActivityAdapter.getType27CustomJson(topFieldList, "" + parentPosition,
                                    templateFieldId, JsonUtils.gsonString(addressMap));
                            implementActivity("" + mExecuteActivityAdapter.type27SelectMap.get("" + parentPosition),
                                    "", customStr, "");
                        }
                    }
                }
            } else {
                // Top-level case: the field at childPosition gets the region ids and the text, and
                // the JSON of address, lng and lat is saved.
                mExecuteActivityAdapter.updateRegionId("" + childPosition, regionStr, address, al_province_id, al_city_id, al_area_id, client_name);
                String fieldId = mExecuteActivityAdapter.updateData(childPosition, regionStr + address, JsonUtils.gsonString(addressMap));
                implementActivity(fieldId, "", JsonUtils.gsonString(addressMap), "");
            }
        }

        //商品
        if (event.getCode() == EC.CRM.SELECT_GOODS) {
            ArrayList<Map<String, Object>> flagMxList = new ArrayList<>();
            ArrayList<Map<String, Object>> listDiscountList = new ArrayList<>();
            // The bundle in the event object must carry childPosition and selectGoodname.
            Bundle mBundle = (Bundle) event.getObject();
            ArrayList<Map<String, Object>> mSelectId = (ArrayList<Map<String, Object>>) event.getData();
            int fieldPosition = mBundle.getInt("childPosition");
            ArrayList<String> selectGoodname = mBundle.getStringArrayList("selectGoodname");
            StringBuilder builder = new StringBuilder();
            // Names are joined with newlines for display, so ["A", "B"] gives "A\nB".
            for (int j = 0; j < selectGoodname.size(); j++) {
                if (builder.length() == 0) {
                    builder.append(selectGoodname.get(j));
                } else {
                    builder.append("\n");
                    builder.append(selectGoodname.get(j));
                }
            }
            LogUtils.debug(JsonUtils.gsonString(mSelectId));
            // The adapter gets the bare id list, but the saved value wraps it as goods_ids.
            Map<String, Object> mapSelectId0 = new HashMap<>();
            mapSelectId0.put("goods_ids", mSelectId);
            String fieldId = mExecuteActivityAdapter.updateData(fieldPosition, builder.toString(), JsonUtils.gsonString(mSelectId));
            implementActivity(fieldId, "", JsonUtils.gsonString(mapSelectId0), "");
        }
        // 部门操作
        if (event.getCode() == EC.CRM.SELECT_FILE) {
            // Department choice: the title is shown, and the id list is saved as JSON.
            Bundle mBundle = (Bundle) event.getData();
            int fieldPosition = mBundle.getInt("childPosition");
            ArrayList<String> mSelectId = mBundle.getStringArrayList("selectId");
            String mSelectName = mBundle.getString("title");
            String fieldId = mExecuteActivityAdapter.updateData(fieldPosition, mSelectName, mSelectId);
            implementActivity(fieldId, "", JsonUtils.gsonString(mSelectId), "");
        }
        // 科室
        if (event.getCode() == EC.CRM.ADD_CONTACT) {
            Bundle mBundle = (Bundle) event.getData();
            ArrayList<String> mSelectId = new ArrayList<>();
            ArrayList<Map<String, Object>> listDiscountList = new ArrayList<>();
            int fieldPosition = mBundle.getInt("childPosition");
            mSelectId = mBundle.getStringArrayList("mSelectId");
            ArrayList<String> mSelectName = mBundle.getStringArrayList("mSelectNameArr");
            String multiSelect = mBundle.getString("multi_select");

            String mSelectNameStr = mBundle.getString("mSelectName");
            String fromType = mBundle.getString("fromType", "0");
            String templateFieldId = mBundle.getString("field_id", "");
            if (mSelectId == null) {
                mSelectId = new ArrayList<>();
            }
            // Unless multi_select is "1", the shown text is rebuilt from mSelectNameArr with
            // newline separators, replacing mSelectName. mSelectNameArr must then be present.
            if ("1".equals(multiSelect) == false) {
                StringBuffer mSelectName2 = new StringBuffer();
                for (String mSingleName : mSelectName) {
                    StringUtil.append(mSelectName2, mSingleName, "\n");
                }
                mSelectNameStr = mSelectName2.toString();
            }

            if (fromType.contains("-")) {
                String[] fromType2 = fromType.split("-");
                if (fromType2.length == 2) {   //属于关联字段
                    if ("27".equals(fromType2[0]) && mExecuteActivityAdapter.type27_adapter.size() > 0) {
                        ExecuteVisitAdapter adapter = (ExecuteVisitAdapter) mExecuteActivityAdapter.type27_adapter.get("" + fromType);
                        if (adapter != null) {
                            int parentPosition = StringUtil.parseInt(fromType2[1]);
                            // In the nested case, the parent's field list is taken from the nested
                            // adapter's own typeInputMap.
                            adapter.updateData(fieldPosition, mSelectNameStr, mSelectId);
                            ArrayList<Map<String, Object>> topFieldList = JsonUtils.getArray(adapter.typeInputMap, "" + parentPosition);
                            //更新被关联字段
                            String customStr = mExecuteActivityAdapter.getType27CustomJson(topFieldList, "" + parentPosition,
                                    templateFieldId, mSelectId);
                            implementActivity("" + mExecuteActivityAdapter.type27SelectMap.get("" + parentPosition),
                                    "", customStr, "");
                        }
                    }
                }
            } else {
                // Top-level case: the names are shown and the id list is saved as JSON.
                String fieldId = mExecuteActivityAdapter.updateData(fieldPosition, mSelectNameStr, mSelectId);
                implementActivity(fieldId, "", JsonUtils.gsonString(mSelectId), "");
            }
        }
        // 选择医生
        if (event.getCode() == EC.CRM.VISIT_OBJ) {
            ArrayList<Map<String, Object>> flagMxList = new ArrayList<>();
            ArrayList<Map<String, Object>> listDiscountList = new ArrayList<>();
            Map<String, Object> mapData = (Map<String, Object>) event.getData();
            ArrayList<Map<String, Object>> mSelectId = (ArrayList<Map<String, Object>>) mapData.get("list");
            if (mSelectId == null) {
                mSelectId = new ArrayList<>();
            }
            // childPosition must be stored as an Integer; the cast unboxes it.
            int fieldPosition = (int) mapData.get("childPosition");
            String multi_select = "" + mapData.get("multi_select");

            ArrayList<Map<String, Object>> selectDoctorList = com.sellevik.p2pswidget.utils.JsonUtils.getArray(mapData, "select_doctor_list");
            String showName = "" + mapData.get("showName");
            // With multi_select "1", showName is shown as given. Otherwise select_doctor_format is
            // shown with the count, or "" when nothing is chosen.
            if ("1".equals(multi_select)) {
                showName = ("" + showName);
            } else {
                if (mSelectId.size() != 0) {
                    showName = ResUtils.formatString(R.string.select_doctor_format, mSelectId.size() + "");
                } else {
                    showName = ("");
                }
            }
            // updateData2 also stores select_doctor_list alongside the chosen ids.
            String fieldId = mExecuteActivityAdapter.updateData2(fieldPosition, showName, mSelectId, selectDoctorList);
            implementActivity(fieldId, "", JsonUtils.gsonString(mSelectId), "");
        }
        // 删除事件
        if (event.getCode() == EC.CRM.SECONDARY_FROM) {
            Bundle bundle = (Bundle) event.getObject();
            int fieldPosition = bundle.getInt("childPosition");
            ArrayList<Map<String, Object>> mSelectId = (ArrayList<Map<String, Object>>) event.getData();
            String showName = "";
            // A non-empty list shows "已填写" and an empty one shows nothing. The list is saved as
            // JSON either way.
            if (mSelectId.size() != 0) {
                showName = "已填写";
            }
            String fieldId = mExecuteActivityAdapter.updateData(fieldPosition, showName, mSelectId);
            implementActivity(fieldId, "", JsonUtils.gsonString(mSelectId), "");
        }

        // 图片回调
        if (event.getCode() == EC.COMP.DATA_TYPE9 || event.getCode() == EC.CRM.CLOCK_IN_PHOTO) {//图片回调
            // fromType defaults to "0". The photo set is read back from the local photo table by
            // type, cls, taskid and fieldid. A missing row leaves both lists empty, so an empty
            // value is saved.
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            Bundle bundle = (Bundle) event.getData();
            String fieldId = "";
            int fieldPosition = bundle.getInt("childPosition");
            String type = bundle.getString("type");
            String taskid = bundle.getString("taskid");
            String field_id = bundle.getString("fieldid");
            String cls = bundle.getString("cls");
            String fromType = bundle.getString("fromType", "0");
            ArrayList<HashMap<String, Object>> photoMaps = new ArrayList<>();
            PhotoEntity tempPhoto = mDbConfig.mPhotoDaoDao().queryPhotoIsExist(type, cls, taskid, field_id);
            if (tempPhoto != null) {
                list.clear();
                LogUtils.debug("receiveEvent==" + tempPhoto.photo_json);
                Map<String, Object> photos = JsonUtils.jsonToMap(tempPhoto.photo_json);
                // Each stored item adds its photo map to list, for display, and a reduced upload
                // map with its json_data to photoMaps. Items without json_data or photo use empty
                // maps.
                for (String key : photos.keySet()) {
                    Map<String, Object> photoItem = (Map<String, Object>) photos.get(key);
                    Map<String, Object> json_data = new HashMap<>();
                    if (photoItem.containsKey("json_data")) {
                        json_data = (Map<String, Object>) photoItem.get("json_data");
                    }
                    Map<String, Object> photo = new HashMap<>();
                    if (photoItem.containsKey("photo")) {
                        photo = (Map<String, Object>) photoItem.get("photo");
                    }
                    list.add(photo);
                    HashMap<String, Object> mPhotoMap = new HashMap<>();
                    mPhotoMap.put("file_path", photo.get("file_path") + "");
                    mPhotoMap.put("file_time", photo.get("file_time") + "");
                    mPhotoMap.put("file_address", StringUtil.checkVal("" + photo.get("file_address")));
                    mPhotoMap.put("file_longitude", photo.get("file_longitude") + "");
                    mPhotoMap.put("file_dimension", "" + photo.get("file_dimension"));  //经纬度
                    mPhotoMap.put("file_source", com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(photo, "file_source"));
                    mPhotoMap.put("mobile_brand", com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(photo, "mobile_brand"));
                    mPhotoMap.put("platform", com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(photo, "platform"));
                    mPhotoMap.put("function_type", com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(photo, "function_type"));
                    mPhotoMap.put("json_data", json_data);
                    photoMaps.add(mPhotoMap);
                    // Items with a photo_path are also registered through insertHelpEntity with
                    // 12, titled "活动 · " plus the activity title, using the last location fix or
                    // empty strings when there is none.
                    String tempPhotoPath = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(photo, "photo_path");
                    Map<String, Object> jsonDataMap = new LinkedHashMap<>();
                    jsonDataMap.put("message_text", "活动 · " + com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(mData, "activity_title"));
                    jsonDataMap.put("visit_id", mActivityId);
                    String latLng = "";
                    String addressStr = "";
                    if (location != null) {
                        latLng = location.getLatitude() + "," + location.getLongitude();
                        addressStr = location.getAddrStr();
                    }
                    if (StringUtil.isNotEmpty(tempPhotoPath)) {
                        photoUtils.insertHelpEntity(tempPhotoPath, 12, jsonDataMap, latLng, addressStr);
                    }
                }
                LogUtils.debug("photoModels==" + com.sellevik.p2pswidget.utils.JsonUtils.gsonString(list));
            }
            if (fromType.contains("-")) {
                String[] fromType2 = fromType.split("-");
                if (fromType2.length == 2) {   //属于关联字段
                    if ("27".equals(fromType2[0]) && mExecuteActivityAdapter.type27_adapter.size() > 0) {
                        ExecuteVisitAdapter adapter = (ExecuteVisitAdapter) mExecuteActivityAdapter.type27_adapter.get("" + fromType);
                        // Nested photo fields update the nested adapter with both lists and save
                        // the parent's combined JSON, built with fieldid.
                        if (adapter != null) {
                            int parentPosition = StringUtil.parseInt(fromType2[1]);
                            adapter.updatePhoto(true, fieldPosition);
                            adapter.updateData2(fieldPosition, "", list, photoMaps);
                            ArrayList<Map<String, Object>> topFieldList = JsonUtils.getArray(mExecuteActivityAdapter.typeInputMap, "" + parentPosition);
                            //更新被关联字段
                            String customStr = mExecuteActivityAdapter.getType27CustomJson(topFieldList, "" + parentPosition,
                                    field_id, JsonUtils.gsonString(photoMaps));
                            implementActivity("" + mExecuteActivityAdapter.type27SelectMap.get("" + parentPosition),
                                    "", customStr, "");
                        }
                    }
                }
            } else {
                // Clock-in photos go to startClockSign instead of implementActivity, and their
                // rows are then deleted from the photo table. The other branches here leave the
                // table unchanged.
                if (event.getCode() == EC.CRM.CLOCK_IN_PHOTO) {//图片回调
                    // 上班下班打卡
                    mExecuteActivityAdapter.startClockSign(fieldPosition, photoMaps);
                    mDbConfig.mPhotoDaoDao().delPhotoWhereType(type, cls, taskid, field_id);
                } else {
                    mExecuteActivityAdapter.updatePhoto(true, fieldPosition);
                    fieldId = mExecuteActivityAdapter.updateData(fieldPosition, "", list);
                    implementActivity(fieldId, "", JsonUtils.gsonString(photoMaps), "");
                }
            }
        }
        // 附件更改调用接口回调通知
        if (event.getCode() == EC.CRM.SIGN) {
            // Reruns the whole load chain from getActivityDetail.
            getActivityDetail();
        }
        if (event.getCode() == EC.CRM.CUSTOM_STATEMENT || event.getCode() == EC.CRM.CUSTOM_STATEMENT_CURRENT) {
            // childPosition and fromIndex must be Integers in the map, and the content comes from
            // the custom sub-map.
            Map<String, Object> mapData = (Map<String, Object>) event.getData();
            int fieldPosition = (int) mapData.get("childPosition");
            int position = (int) mapData.get("fromIndex");
            Map<String, Object> customData = JsonUtils.getMap(mapData, "custom");
            String mCustomValue = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(customData, "content");
            String custom_field_id = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(mapData, "field_id");
            String fromType = com.sellevik.p2pswidget.utils.JsonUtils.getMapStr(mapData, "fromType");
            // CUSTOM_STATEMENT saves the content as it is. CUSTOM_STATEMENT_CURRENT edits the
            // field's current item list instead: the item at fromIndex that already has field_id
            // as a key gets the new content, otherwise a new {field_id: content} item is appended.
            // The whole list becomes the saved JSON. For example, fromIndex 1 with the key only in
            // item 0 appends a new item.
            if (event.getCode() == EC.CRM.CUSTOM_STATEMENT_CURRENT) {
                // An empty field_id ends handling, because the content could not be keyed.
                if (StringUtil.isEmpty(custom_field_id)) {
                    return;
                }
                Map<String, Object> params = new LinkedTreeMap<>();
                params.put(custom_field_id, mCustomValue);
                ArrayList<Map<String, Object>> mSelectId = new ArrayList<>();
                ArrayList<Map<String, Object>> mTemplateField0 = JsonUtils.getArray(mFieldData, "field");
                Map<String, Object> templateField = mTemplateField0.get(fieldPosition);
                // USRVAL_ID may hold a JSON string or a list, and both are turned into a list of
                // item maps.
                if (templateField.get(BaseConstants.USRVAL_ID) instanceof String) {
                    mSelectId = JsonUtils.jsonToList2("" + templateField.get(BaseConstants.USRVAL_ID));
                } else {
                    mSelectId = JsonUtils.getArray(templateField, BaseConstants.USRVAL_ID);
                }
                boolean hasId = false;
                for (int j = 0; j < mSelectId.size(); j++) {
                    Map<String, Object> selectItem = mSelectId.get(j);
                    Set<String> keys = selectItem.keySet();
                    for (String key : keys) {
                        if (custom_field_id.equals(key)) {
                            if (j == position) {
                                selectItem.put(custom_field_id, mCustomValue);
                                hasId = true;
                            }
                        }
                    }
                }
                if (!hasId) {
                    mSelectId.add(params);
                }
                mCustomValue = JsonUtils.gsonString(mSelectId);
            }
            if (fromType.contains("-")) {
                String[] fromType2 = fromType.split("-");
                if (fromType2.length == 2) {   //属于关联字段
                    if ("27".equals(fromType2[0]) && mExecuteActivityAdapter.type27_adapter.size() > 0) {
                        ExecuteVisitAdapter adapter = (ExecuteVisitAdapter) mExecuteActivityAdapter.type27_adapter.get("" + fromType);
                        if (adapter != null) {
                            int parentPosition = StringUtil.parseInt(fromType2[1]);
                            // The shown text and the stored value are the same: the content, or
                            // the rebuilt JSON list in the current-item case.
                            adapter.updateData(fieldPosition, mCustomValue, mCustomValue);
                            ArrayList<Map<String, Object>> topFieldList = JsonUtils.getArray(adapter.typeInputMap, "" + parentPosition);
                            //更新被关联字段
                            String customStr = mExecuteActivityAdapter.getType27CustomJson(topFieldList, "" + parentPosition,
                                    custom_field_id, mCustomValue);
                            implementActivity("" + mExecuteActivityAdapter.type27SelectMap.get("" + parentPosition),
                                    "", customStr, "");
                        }
                    }
                }
            } else {
                String fieldId = mExecuteActivityAdapter.updateData(fieldPosition, mCustomValue, mCustomValue);
                implementActivity(fieldId, "", mCustomValue, "");
            }
        }
        if (event.getCode() == EC.CRM.TYPE_COST) {
            Map<String, Object> customMap = (Map<String, Object>) event.getData();
            // The event object carries the field position as an Integer. The cost map is shown as
            // its JSON text and saved as the same JSON.
            int fieldPosition = (int) event.getObject();
            String fieldId = mExecuteActivityAdapter.updateData(fieldPosition, JsonUtils.gsonString(customMap), customMap);   //同时更新页面
            //更新填写的
            implementActivity(fieldId, "", JsonUtils.gsonString(customMap), "");
        }

        if (event.getCode() == EC.CRM.MATERIAL_LIST) {
            //数据资料
            Map<String, Object> selectMaterial = (Map<String, Object>) event.getData();
            // Keys form the saved value and titles the shown text, both joined through
            // StringUtil.append with "," in the map's iteration order.
            StringBuffer selectMaterialOld = new StringBuffer();
            StringBuffer selectMaterialNameOld = new StringBuffer();
            for (String oldKey : selectMaterial.keySet()) {
                Map<String, Object> map = JsonUtils.getMap(selectMaterial, oldKey);
                StringUtil.append(selectMaterialOld, oldKey, ",");
                StringUtil.append(selectMaterialNameOld, JsonUtils.getMapStr(map, "title"), ",");
            }
            int fieldPosition = (int) event.getObject();
            // The full selection map goes to updateDataMaterial before updateData stores the
            // joined titles and keys.
            mExecuteActivityAdapter.updateDataMaterial(fieldPosition, selectMaterial);
            String fieldId = mExecuteActivityAdapter.updateData(fieldPosition, selectMaterialNameOld.toString(), selectMaterialOld.toString());
            implementActivity(fieldId, "", selectMaterialOld.toString(), "");
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts this screen into the event bus, so that receiveEvent is called.
        return true;
    }

    @Override
    public int bindLayoutID() {
        // Its layout must contain every id that findView looks up.
        return R.layout.activity_execute_activity;
    }


    @Override
    protected void onReceiveLocationSuccess(BDLocation bdLocation) {
        // Only stores the fix. The photo branch of receiveEvent reads it.
        this.location = bdLocation;

    }

    @Override
    public void onDestroy() {
        // Stops location updates and clears the DataHolder file lists for field indexes 0 through
        // 29. locationClient is set in prepareActivity, so this relies on prepareActivity having
        // run.
        super.onDestroy();
        locationClient.stop();
        for (int i = 0; i < 30; i++) {
            DataHolder.getInstance().clearData("upload_file_size" + i);
        }
    }

    /**
     * Throws the caught Throwable unchanged through an unchecked generic cast, so checked
     * exceptions from the aspect leave onClick without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onClick_aroundBody0 reach the base class's onClick, which it cannot call
     * through super itself.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }
}
