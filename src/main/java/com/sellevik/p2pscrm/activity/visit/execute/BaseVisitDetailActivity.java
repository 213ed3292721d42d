/*
 * Base screen for carrying out a visit: it binds the shared detail layout, then loads the visit in
 * a fixed chain: getvisitDetail, then ruleDetail, then gettemplateField, then templateFieldData.
 * That chain ends in the abstract hooks configView and selectTemplateFieldCall, which subclasses
 * use to build the form. The shared state is mVisitDetailMap, mTemplateFieldMap, ruleData,
 * is_can_sign_one and isChange. Each request method reads or replaces these fields inside its
 * callback, so later steps see what earlier responses stored. Field answers are saved one at a
 * time, and some saves reload the visit. submitVisit closes the screen once the server accepts the
 * visit.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.LocationClient;
import com.google.android.material.card.MaterialCardView;
import com.sellevik.p2psbase.callbacks.IBaseActivity;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.SoftKeyBoardListener;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.NetData;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.api.NoNetworkException;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.execute.model.TemplateListModel;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import net.cachapa.expandablelayout.ExpandableLayout;

import okhttp3.RequestBody;

/**
 * 执行拜访
 */
public abstract class BaseVisitDetailActivity extends BaseBaiduMapActivity implements IBaseActivity {

    /**
     * Taken from the "assist_list" entry of each detail response in getvisitDetail; it is null
     * when the response has no such key.
     */
    protected ArrayList<Map<String, Object>> assist_list;
    /**
     * Taken from the "doctor_list" entry of each detail response in getvisitDetail; it is null
     * when the response has no such key.
     */
    protected ArrayList<Map<String, Object>> doctor_list;
    protected MaterialCardView cv_last_visit_info;   //上次拜访view
    protected LinearLayout ll_crm_last_visit_info; //上次拜访内容
    protected LinearLayout ll_create_module; //模版内容布局

    protected View mEmptyView;
    protected P2PSTextView mStvBaseClsIcon;         //类型icon
    protected TextView mTvVisitDetailDate;            //拜访日期
    protected TextView mTvBaseDetailName;               //医院
    protected TextView mTv_visit_agent_from;

    protected TextView mTvVisitClientVisitid;     //拜访编号
    protected TextView mTv_visit_hospital_level;        //医院级别
    protected TextView mTv_visit_hospital_tel;          //医院电话
    protected LinearLayout ll_item_visit_purpose;
    protected TextView tv_visit_purpose;         //拜访目的
    protected ImageView iconSign;

    protected ImageView icon_sign_for_doctor;

    protected TextView mTvVisitClientVisitTemplate; //拜访模板

    protected MaterialCardView mCvVisitDoctor;
    protected ImageView mIvVisitProgress;

    protected ImageView mIvBaseMapIcon;                //执行地点
    protected LocationClient locationClient;
    protected LinearLayout mLl_item_dev_hospital;
    protected LinearLayout mLl_item_upper_num_hospital;
    protected LinearLayout mLl_crm_visit_bottom_view;   //底部按钮区域
    protected LinearLayout mLl_crm_exec_photo;          // 上传照片
    protected LinearLayout mLl_crm_exec_assistant;   // 助访
    protected IconTextView mIctv_crm_visit_outside;
    protected IconTextView mIctv_crm_visit_member_expand;
    protected LinearLayout mLl_crm_visit_member_expand;
    protected TextView mTv_crm_visit_member_expand;

    protected IconTextView mIctv_crm_visit_member_expand_sign_one;
    protected LinearLayout mLl_crm_visit_member_expand_sign_one;
    protected TextView mTv_crm_visit_member_expand_sign_one;

    protected IconTextView mIctvTemplateTitleArrow;

    protected ExpandableLayout mExpandableLayout;
    protected IconTextView mIctvVisitDetailExpand;
    protected P2PSRecyclerView mPrclVisitWidgetList;           //拜访组件请求列表
    protected P2PSRecyclerView mPrclVisitMember;               //拜访组件请求样品
    protected P2PSRecyclerView mPrclVisitMember_sign_one;               //拜访组件请求样品
    protected TextView mTvVisitSubmit;                         //拜访提交结果
    protected TextView tvPhoto;
    protected TextView tvAssistant;
    protected LinearLayout mLlCrmVisitBatchSubmit;             //批量提交

    protected int totalSubmitCount = -1;    //提交竞品组件总共个数
    /**
     * Set back to false after a successful save of a multiple-choice (type "3") or single-choice
     * (type "4") field in savevisitExecuteField.
     */
    protected boolean is_sumbit_text = false;

    /**
     * Parsed visit detail, replaced on every successful response in getvisitDetail or
     * getvisitDetail2. It stays null until the first response arrives, which is why the map icon
     * handler checks it before use.
     */
    protected Map<String, Object> mVisitDetailMap;
    /**
     * Field list of the current template. templateFieldData moves its first type-"17" entry either
     * to index 0 or out into mTemplateFieldMapSignOne before the list reaches
     * selectTemplateFieldCall.
     */
    protected ArrayList<Map<String, Object>> mTemplateFieldMap;
    protected TextView mTvTemplateTitle;
    protected RelativeLayout mRlVisitTemplateTitle;
    protected HorizontalScrollView mHor_doctor_template_tab;
    protected LinearLayout mLl_doctor_template_tab;
    protected RelativeLayout mRl_crm_visit_template_title;      //模板标题

    protected TextView mTv_visit_client_address;

    protected ImageView imgPs;
    protected LinearLayout ll_base_top_client_name;
    protected ImageView mImg_tel;
    protected ImageView mIv_record;

    protected final String CACHE = "cache";

    /**
     * The order matters: findView binds every view before initEvent attaches listeners to them,
     * and onCreateActivity runs last so subclasses start with bound views.
     */
    @Override
    public void prepareActivity() {
        new NetData().filterWords(this);
        setImmersiveStatusBar(this, true);
        findView();
        initView();
        initEvent();
        onCreateActivity();
        // The location client is built on a worker thread with 30 * 1000 = 30000 as its first
        // argument. locationClient therefore stays null until that thread finishes, and any code
        // reading it soon after start-up must allow for null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                locationClient = initLocationOption(30 * 1000, false);
            }
        }).start();
    }

    protected LinearLayout mLlBaseTopBg;
    protected LinearLayout llRecycler;

    /**
     * 初始化布局View
     */
    private void findView() {
        this.mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        this.mEmptyView = f(R.id.empty_view);
        this.mStvBaseClsIcon = (P2PSTextView) f(R.id.stv_base_cls_icon);
        this.mTvVisitDetailDate = (TextView) f(R.id.tv_crm_visit_detail_date);
        this.mTvBaseDetailName = (TextView) f(R.id.tv_base_detail_name);
        this.mTv_visit_agent_from = (TextView) f(R.id.tv_visit_agent_from);
        this.mTv_visit_client_address = (TextView) f(R.id.tv_visit_client_address);
        this.mTvVisitClientVisitid = (TextView) f(R.id.tv_visit_client_visitid);
        this.mTv_visit_hospital_level = (TextView) f(R.id.tv_visit_hospital_level);
        this.mTv_visit_hospital_tel = (TextView) f(R.id.tv_visit_hospital_tel);
        this.mTvVisitClientVisitTemplate = (TextView) f(R.id.tv_visit_client_visit_template);
        this.mCvVisitDoctor = (MaterialCardView) f(R.id.cv_visit_doctor);
        this.mIvBaseMapIcon = (ImageView) f(R.id.iv_dev_complete_icon);
        this.mLl_item_dev_hospital = (LinearLayout) f(R.id.ll_item_dev_hospital);
        this.mLl_item_upper_num_hospital = (LinearLayout) f(R.id.ll_item_upper_num_hospital);
        this.ll_item_visit_purpose = (LinearLayout) f(R.id.ll_item_visit_purpose);
        this.tv_visit_purpose = (TextView) f(R.id.tv_visit_purpose);
        this.mLl_crm_visit_bottom_view = (LinearLayout) f(R.id.ll_crm_visit_bottom_view);
        this.mLlCrmVisitBatchSubmit = (LinearLayout) f(R.id.ll_crm_visit_batch_submit);
        this.mLl_crm_exec_photo = (LinearLayout) f(R.id.ll_crm_exec_photo);
        this.mLl_crm_exec_assistant = (LinearLayout) f(R.id.ll_crm_exec_assistant);
        this.mIctv_crm_visit_outside = (IconTextView) f(R.id.ictv_crm_visit_outside);
        this.mIctv_crm_visit_member_expand = (IconTextView) f(R.id.ictv_crm_visit_member_expand);
        this.mLl_crm_visit_member_expand = (LinearLayout) f(R.id.ll_crm_visit_member_expand);
        this.mTv_crm_visit_member_expand = (TextView) f(R.id.tv_crm_visit_member_expand);
        // Both expand icons start with the same "查看全部" text stored under tag_key_data, so code
        // that reads the tag finds a value before any toggle.
        this.mIctv_crm_visit_member_expand.setTag(R.id.tag_key_data, "查看全部");


        this.mIctv_crm_visit_member_expand_sign_one = (IconTextView) f(R.id.ictv_crm_visit_member_expand_sign_one);
        this.mLl_crm_visit_member_expand_sign_one = (LinearLayout) f(R.id.ll_crm_visit_member_expand_sign_one);
        this.mTv_crm_visit_member_expand_sign_one = (TextView) f(R.id.tv_crm_visit_member_expand_sign_one);
        this.mIctv_crm_visit_member_expand_sign_one.setTag(R.id.tag_key_data, "查看全部");

        this.mIctvTemplateTitleArrow = (IconTextView) f(R.id.ictv_crm_template_title_arrow);
        this.iconSign = (ImageView) f(R.id.icon_sign);
        this.icon_sign_for_doctor = (ImageView) f(R.id.icon_sign_for_doctor);
        this.imgPs = (ImageView) f(R.id.img_ps);

        this.mExpandableLayout = (ExpandableLayout) f(R.id.expandable_layout);
        this.mIctvVisitDetailExpand = (IconTextView) f(R.id.ictv_crm_visit_detail_expand);
        this.mPrclVisitWidgetList = (P2PSRecyclerView) f(R.id.prcl_crm_visit_widget_list);
        this.mTvVisitSubmit = (TextView) f(R.id.tv_crm_visit_submit);
        this.tvPhoto = (TextView) f(R.id.tv_photo);
        this.tvAssistant = (TextView) f(R.id.tv_assistant);
        this.mPrclVisitMember = (P2PSRecyclerView) f(R.id.prcl_crm_visit_member);
        this.mPrclVisitMember_sign_one = (P2PSRecyclerView) f(R.id.prcl_crm_visit_member_sign_one);
        this.mIvVisitProgress = (ImageView) f(R.id.iv_crm_visit_progress);
        this.mTvTemplateTitle = (TextView) f(R.id.tv_crm_template_title);
        this.mRlVisitTemplateTitle = (RelativeLayout) f(R.id.rl_crm_visit_template_title);
        this.ll_base_top_client_name = (LinearLayout) f(R.id.ll_base_top_client_name);
        this.mImg_tel = (ImageView) f(R.id.img_tel);
        this.mIv_record = (ImageView) f(R.id.iv_record);
        this.mHor_doctor_template_tab = (HorizontalScrollView) f(R.id.hor_doctor_template_tab);
        this.mLl_doctor_template_tab = (LinearLayout) f(R.id.ll_doctor_template_tab);
        this.mRl_crm_visit_template_title = (RelativeLayout) f(R.id.rl_crm_visit_template_title);
        this.cv_last_visit_info = (MaterialCardView) f(R.id.cv_last_visit_info);
        this.ll_crm_last_visit_info = (LinearLayout) f(R.id.ll_crm_last_visit_info);
        this.ll_create_module = (LinearLayout) f(R.id.ll_create_module);

        // Both member lists lay out four items per row. The widget list below is a single vertical
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mPrclVisitMember.setLayoutManager(gridLayoutManager);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 4);
        mPrclVisitMember_sign_one.setLayoutManager(gridLayoutManager1);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPrclVisitWidgetList.setLayoutManager(layoutManager);
        llRecycler = (LinearLayout) findViewById(R.id.ll_recycler);
        // Clicks on all of these views go to the listener passed first, this activity. Views not
        // in the list, such as the map icon and the visit number, get their own listeners in
        // initEvent.
        setClickListener(this, mLl_crm_visit_member_expand, mLl_crm_visit_member_expand_sign_one,
                mLl_crm_exec_photo, mLl_crm_exec_assistant,
                mLl_item_dev_hospital, mLl_item_upper_num_hospital, mIctvVisitDetailExpand,
                mTvVisitSubmit,
                mRlVisitTemplateTitle, mLlCrmVisitBatchSubmit, ll_item_visit_purpose);
    }

    private void initView() {
    }

    /**
     * Attaches the listeners that are not routed through setClickListener in findView.
     */
    private void initEvent() {
        mIvBaseMapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the first detail response has arrived only shows a toast, because
                // every value below is read from mVisitDetailMap.
                if (mVisitDetailMap == null) {
                    ToastUtils.normal(getString(R.string.please_waiting_loading_done));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.map));
                bundle.putString("from", "execute_visit");
                // String concatenation turns a missing "cls" into the text "null" instead of
                // throwing.
                bundle.putString("class", mVisitDetailMap.get("cls") + "");

                // A missing lat or lng becomes the text "null", which StringUtil.isNotEmpty counts
                // as empty, so only present values reach parseDouble.
                if (StringUtil.isNotEmpty(mVisitDetailMap.get("lat") + "")) {
                    bundle.putDouble("lat", Double.parseDouble(mVisitDetailMap.get("lat") + ""));
                }
                if (StringUtil.isNotEmpty(mVisitDetailMap.get("lng") + "")) {
                    bundle.putDouble("lng", Double.parseDouble(mVisitDetailMap.get("lng") + ""));
                }
                // A home visit ("1") labels the map pin with the doctor name. Any other value,
                // including a missing key, uses the client name.
                String is_home_visit = JsonUtils.getMapStr(mVisitDetailMap, "is_home_visit");
                if ("1".equals(is_home_visit)) {
                    bundle.putString("name", JsonUtils.getMapStr(mVisitDetailMap, "doctor_name"));
                } else {
                    bundle.putString("name", JsonUtils.getMapStr(mVisitDetailMap, "client_name"));
                }
                // Missing "address" or "location" values are passed as the text "null", because of
                // the + "" concatenation.
                bundle.putString("address", mVisitDetailMap.get("address") + "");
                bundle.putString("location", mVisitDetailMap.get("location") + "");

                bundle.putBoolean("is_show_my_location", true);
                ArrayList<Map<String, Object>> clientAddressArray = new ArrayList<>();
                // Client address candidates and the plant list are only attached for visits that
                // are not home visits. For home visits, "plantList" is still sent, but as an empty
                // list.
                if (!"1".equals(is_home_visit)) {
                    if (mVisitDetailMap.containsKey("client_address_list")) {
                        bundle.putSerializable("clientAddressList", JsonUtils.getArray(mVisitDetailMap, "client_address_list"));
                    }
                    if (mVisitDetailMap.containsKey("plantList")) {
                        clientAddressArray = JsonUtils.getArray(mVisitDetailMap, "plantList");
                    }
                }
                bundle.putSerializable("plantList", clientAddressArray);

                navigateTo("/p2pscrm/activity/file/map/clientaddress", bundle);
            }
        });

        // While the soft keyboard is open, the bottom button area is hidden, so the buttons cannot
        // cover the field being typed in.
        SoftKeyBoardListener.setListener(this, mBoardChangeListener);

        mTvVisitClientVisitid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (StringUtil.copy(mTvVisitClientVisitid.getText() + "")) {
                    ToastUtils.normal("复制成功");
                }
                // Returning false leaves the long press unconsumed, so other long-press handling
                // on the view still runs after the copy.
                return false;
            }
        });
    }

    /**
     * Recomputed on every detail response: true only when "can_sign_one" is "1" and "cls" is "5".
     * For example, can_sign_one "1" with cls "3" gives false.
     */
    protected boolean is_can_sign_one = false;
    /**
     * Holds the type-"17" field separately when is_can_sign_one is true. templateFieldData clears
     * it before adding, so it never holds more than one entry.
     */
    protected ArrayList<Map<String, Object>> mTemplateFieldMapSignOne = new ArrayList<>();


    /**
     * Called by gettemplateField just before templateFieldData, and only when a template switch is
     * served from the application-wide field cache.
     */
    protected abstract void changeTemplateCache();

    /**
     * 获取拜访详情
     *
     * @param visit_id
     */
    protected void getvisitDetail(final String visit_id, Map<String, Object>... cachePars) {
        boolean isShowLoading = true;
        String from = "";
        if (null != cachePars) {
            if (cachePars.length > 0) {
                if (cachePars[0].containsKey("show_dialog")) {
                    isShowLoading = JsonUtils.getMapBool(cachePars[0], "show_dialog");
                }
                if (cachePars[0].containsKey("from")) {
                    from = JsonUtils.getMapStr(cachePars[0], "from");
                }
            }
        }
        // When the caller turns the loading flag off, any open dialog is replaced with this
        // method's own loading dialog. The request below then runs with isShowLoading false, so
        // only one dialog is on screen.
        if (!isShowLoading) {  //切换模板
            endDialog();
            showDialog(false, "加载中...");
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("visit_id", visit_id);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody requestBody = BodyUtils.formAesBody(map);
        final boolean finalShowDialog = isShowLoading;
        final String finalFrom = from;
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).visitDetail(requestBody), isShowLoading, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String data) {
                if (0 == code) {
                    mVisitDetailMap = JsonUtils.jsonToMap(data);
                    // The previous visit is fetched only when the detail says "is_last_visit" is
                    // "1"; otherwise the last-visit card gets no data.
                    if ("1".equals(JsonUtils.getMapStr(mVisitDetailMap, "is_last_visit"))) {
                        getLastInfo();
                    }
                    // These casts assume the server sends JSON arrays under these keys. A missing
                    // key simply yields null.
                    doctor_list = (ArrayList<Map<String, Object>>) mVisitDetailMap.get("doctor_list");
                    assist_list = (ArrayList<Map<String, Object>>) mVisitDetailMap.get("assist_list");

                    String can_sign_one = JsonUtils.getMapStr(mVisitDetailMap, "can_sign_one");
                    String cls = JsonUtils.getMapStr(mVisitDetailMap, "cls");
                    is_can_sign_one = ("1".equals(can_sign_one) && "5".equals(cls));

                    String template_name = mVisitDetailMap.get("template_name") + "";
                    String template_id = mVisitDetailMap.get("template_id") + "";
                    mTvTemplateTitle.setText(template_name);
                    if ("0".equals(template_id)) {
                        if (!StringUtil.isNotEmpty(template_id)) {
                            configView();
                            return;
                        }
                    }
                    // Passes an empty "from", so the rule and field steps behave as a plain load
                    // with their own loading indicator, even when this call came from a template
                    // switch.
                    ruleDetail(template_id + "", visit_id, "");
                }

            }

            @Override
            public void onError(Throwable e) {
                endDialog();
            }

            // This closes the dialog opened above for a template switch, and always closes it for
            // a doctor switch. For a plain load, the factory's own indicator is left to end
            // itself.
            @Override
            public void onCompleted() {
                if (!finalShowDialog) {
                    if ("changeTemplate".equals(finalFrom)) {
                        endDialog();
                    }
                }
                if (finalFrom.equals("doctorChangeTemplate")) {
                    endDialog();
                }
            }
        });
    }

    protected abstract void configView();

    /**
     * 获取字段
     *
     * @param template_id
     * @param visit_id
     * @param from
     */
    protected void gettemplateField(final String template_id, final String visit_id, final String from) {
        boolean showDialog = true;
        // For either kind of switch, the method shows its own loading dialog and turns off the
        // factory indicator through showDialog = false.
        if (from.equals("changeTemplate") || from.equals("doctorChangeTemplate")) {
            endDialog();
            showDialog(false, "加载中...");
            showDialog = false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("template_id", template_id);
        map.put("visit_id", visit_id);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody requestBody = BodyUtils.formAesBody(map);
        final boolean finalShowDialog = showDialog;
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).templateField(requestBody), showDialog, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String data) {
                // For a "changeTemplate" call whose template id is already cached, the cached list
                // replaces the server data. The response body is ignored in that case, and the
                // dialog is closed here.
                if (BaseApplication.mTemplateFieldMapCache.containsKey(template_id) && from.equals("changeTemplate")) {
                    mTemplateFieldMap = JsonUtils.getArray(BaseApplication.mTemplateFieldMapCache, template_id);
                    changeTemplateCache();
                    templateFieldData();
                    endDialog();
                } else {
                    // When isChange is set, the field response is discarded and the whole visit is
                    // reloaded instead. The flag is cleared right after, so the reload's own pass
                    // through ruleDetail and gettemplateField (with from "") reaches
                    // templateFieldData rather than looping.
                    if (isChange) {
                        getvisitDetail(visit_id, ObjectUtils.fromMap("show_dialog", false, "from", from));
                        isChange = false;
                    } else if (0 == code) {
                        mTemplateFieldMap = JsonUtils.jsonToList(data);
                        templateFieldData();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors are reported only for template or doctor switches, with one toast
                // per exception type. For other calls the failure is silent and the dialog is left
                // to the factory.
                if (from.equals("changeTemplate") || from.equals("doctorChangeTemplate")) {
                    if (e instanceof UnknownHostException) {
                        ToastUtils.error("服务器连接失败");
                    } else if (e instanceof NoNetworkException) {
                        ToastUtils.info("请检查网络连接");
                    } else if (e instanceof TimeoutException) {
                        ToastUtils.info("连接超时，切换模板失败，请请检查网络后重试!");
                    } else if (e instanceof SocketTimeoutException) {
                        ToastUtils.info("连接超时，切换模板失败，请重试!");
                    } else if (e instanceof ConnectException) {
                        ToastUtils.info("网络中断，请检查您的网络状态");
                    }
                    endDialog();
                }
            }

            // The cached-switch branch closes the dialog again here, and a call that used the
            // factory indicator closes it as well. Calling endDialog twice is what the shown logic
            // does on those paths.
            @Override
            public void onCompleted() {
                if (BaseApplication.mTemplateFieldMapCache.containsKey(template_id) && from.equals("changeTemplate")) {
                    endDialog();
                }
                if (finalShowDialog) {
                    endDialog();
                }
            }
        });
    }

    /**
     * Finds the first field of type "17", copies it, and removes it. The loop stops at once
     * because removal shifts later indexes. For example, types [5, 17, 9] become [5, 9]. Without
     * sign-one, the result is [17, 5, 9]. With sign-one, the main list stays [5, 9] and the
     * sign-one list becomes [17]. When no type-17 field exists, the sign-one list keeps whatever
     * an earlier call stored. configView runs before both lists are dispatched, and the sign-one
     * list is dispatched first.
     */
    private void templateFieldData() {
        if (null == mTemplateFieldMap)
            return;
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < mTemplateFieldMap.size(); i++) {
            Map<String, Object> dataMap = mTemplateFieldMap.get(i);
            String type = dataMap.get("type") + "";
            if ("17".equals(type)) {
                map.putAll(dataMap);
                mTemplateFieldMap.remove(i);
                break;
            }
        }
        if (map.size() > 0) {
            if (is_can_sign_one) {
                mTemplateFieldMapSignOne.clear();
                mTemplateFieldMapSignOne.add(map);
            } else {
                mTemplateFieldMap.add(0, map);
            }
        }
        configView();
        if (is_can_sign_one) {
            selectTemplateFieldCall(mTemplateFieldMapSignOne);
        }
        selectTemplateFieldCall(mTemplateFieldMap);
    }

    /**
     * Receives a finished field list from templateFieldData, or the current class-level list from
     * getvisitDetail2, and builds the form widgets from it.
     */
    protected abstract void selectTemplateFieldCall(ArrayList<Map<String, Object>> mTemplateFieldMap);

    /**
     * Called from getvisitDetail2 with the material list of the first type-"18" field and the
     * position that the save was made for.
     */
    protected abstract void conigMaterialView(ArrayList<Map<String, Object>> material, int position);

    /**
     * Called from getvisitDetail2 with the "template_list" of the first type-"18" field and the
     * same position.
     */
    protected abstract void conigGoodsTemplateView(ArrayList<Map<String, Object>> goods_template, int position);

    /**
     * 获取规则类型，获取模板
     *
     * @param template_id
     * @param visit_id
     * @param from        doctorChangeTemplate 切换医生
     */
    protected void ruleDetail(final String template_id, final String visit_id, final String from) {
        if (BaseApplication.ruleDataCache.containsKey(template_id)) {
            ruleData = JsonUtils.getMap(BaseApplication.ruleDataCache, template_id);
            gettemplateField(template_id, visit_id, from);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("template_id", template_id);
            // The rule id sent is the visit's "type" value from the current detail, so
            // mVisitDetailMap must already be loaded.
            map.put("rule_id", JsonUtils.getMapStr(mVisitDetailMap, "type"));
            baseAPiFactory(createObservable(BaseRetrofitService.class).ruleDetail(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
                @Override
                public void onNext(int code, String message, String data) {
                    // A response that cannot be parsed is cached as an empty map. Later loads of
                    // this template then skip the request and proceed with no rule data.
                    try {
                        ruleData = JsonUtils.jsonToMap(data);
                    } catch (Exception e) {
                        ruleData = new LinkedHashMap<>();
                    }
                    BaseApplication.ruleDataCache.put(template_id, ruleData);
                }

                @Override
                public void onError(Throwable e) {

                }

                // Fields are requested only from onCompleted, after onNext has stored ruleData, so
                // the field step always sees the rule for this template.
                @Override
                public void onCompleted() {
                    gettemplateField(template_id, visit_id, from);
                }
            });
        }
    }

    /**
     * 将该newSingleChoice组字段保存到数据库
     *
     * @param cls             3：模板，4拜访自定义字段
     * @param visit_id
     * @param template_id
     * @param template_field_id
     * @param custom_json
     */
    protected void savevisitExecuteField(String cls, final String visit_id, final String template_id, String template_field_id, int is_fill_sign, String custom_json, final String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("cls", cls);
        map.put("visit_id", visit_id);
        map.put("template_id", template_id);
        if (!"-1".equals(template_field_id)) {
            map.put("template_field_id", template_field_id);
        }
        if (-1 != is_fill_sign) {
            map.put("is_fill_sign", is_fill_sign);
        }
        map.put("custom_json", custom_json);
        switch (type + "") {
            case "3"://多选
                break;
            case "4"://单选
                break;
        }
        if ("3".equals(type) || "4".equals(type)) {
        } else {
            if (StringUtil.isEmpty(custom_json)) {

            }
        }
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody requestBody = BodyUtils.formAesBody(map);
        // This request runs without a loading indicator, and failures are not reported to the
        // user.
        baseAPiFactory(ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).savevisitExecuteField(requestBody), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String data) {
                if (0 == code) {
                    // Saving a type-"18" field reloads the whole visit with the default loading
                    // dialog, so the form is rebuilt from fresh server data.
                    if ("18".equals(type)) {
                        getvisitDetail(visit_id);
                    }
                    // Multiple- and single-choice saves notify other screens through the
                    // SUBMIT_VISIT event instead of reloading.
                    if ("3".equals(type) || "4".equals(type)) {
                        is_sumbit_text = false;
                        EventBusUtil.sendEvent(new Event<>(EC.CRM.SUBMIT_VISIT));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 产品请求，销售品，随机品
     *
     * @param cls
     * @param visit_id
     * @param template_id
     * @param template_field_id
     * @param is_fill_sign
     * @param custom_json
     * @param i
     */
    protected void savevisitExecuteField2(String cls, final String visit_id, final String template_id, String template_field_id, int is_fill_sign, String custom_json, final int i) {
        Map<String, Object> map = new HashMap<>();
        map.put("cls", cls);
        map.put("visit_id", visit_id);
        map.put("template_id", template_id);
        if (!"-1".equals(template_field_id)) {
            map.put("template_field_id", template_field_id);
        }
        if (-1 != is_fill_sign) {
            map.put("is_fill_sign", is_fill_sign);
        }
        map.put("custom_json", custom_json);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody requestBody = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).savevisitExecuteField(requestBody), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String data) {
                if (0 == code) {
                    getvisitDetail2(visit_id, i);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Reloads the detail and updates only the material and goods-template views for position i.
     * The full template chain is not rerun.
     */
    protected void getvisitDetail2(String visit_id, final int i) {
        Map<String, Object> map = new HashMap<>();
        map.put("visit_id", visit_id);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody requestBody = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).visitDetail(requestBody), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String data) {
                if (0 == code) {
                    mVisitDetailMap = JsonUtils.jsonToMap(data);
                    // This local list, read from the "custom" entry of the new detail, shadows the
                    // field of the same name. The qualified BaseVisitDetailActivity.this reference
                    // on the next line is what reaches the class-level list.
                    ArrayList<Map<String, Object>> mTemplateFieldMap = (ArrayList<Map<String, Object>>) mVisitDetailMap.get("custom");

                    selectTemplateFieldCall(BaseVisitDetailActivity.this.mTemplateFieldMap);

                    // Only the first type-"18" entry is used. When its "material_id" or
                    // "template_list" value is not a list, the hook gets an empty list; when the
                    // value is absent, that hook is not called.
                    for (int j = 0; j < mTemplateFieldMap.size(); j++) {
                        Map<String, Object> dataMap = mTemplateFieldMap.get(j);
                        String type = dataMap.get("type") + "";
                        if ("18".equals(type)) {
                            if (mTemplateFieldMap.get(j).get("material_id") != null) {
                                ArrayList<Map<String, Object>> material;
                                if (mTemplateFieldMap.get(j).get("material_id") instanceof ArrayList) {
                                    material = (ArrayList<Map<String, Object>>) mTemplateFieldMap.get(j).get("material_id");
                                    conigMaterialView(material, i);
                                } else {
                                    material = new ArrayList<>();
                                    conigMaterialView(material, i);
                                }
                            }
                            if (mTemplateFieldMap.get(j).get("template_list") != null) {
                                if (mTemplateFieldMap.get(j).get("template_list") instanceof ArrayList) {
                                    ArrayList<Map<String, Object>> goods_template = (ArrayList<Map<String, Object>>) mTemplateFieldMap.get(j).get("template_list");
                                    conigGoodsTemplateView(goods_template, i);
                                } else {
                                    ArrayList<Map<String, Object>> goods_template = new ArrayList<>();
                                    conigGoodsTemplateView(goods_template, i);
                                }
                            }
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Package-private gate, true by default. When false, submitVisit returns without sending
     * anything.
     */
    boolean is_can_submit_visit = true;

    /**
     * 拜访提交
     */
    protected void submitVisit() {
        if (!is_can_submit_visit) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("visit_id", mVisitDetailMap.get("id") + "");
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody requestBody = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).submitVisit(requestBody), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String data) {
                // On success the method opens the finished-visit detail, titled as a visit when
                // "type" is "1" and as an assist otherwise. It then posts CREATE_VISIT, deletes
                // the locally stored visit photos for this cls and id, and closes the screen.
                if (0 == code) {
                    //拜访完成
                    Bundle bundle = new Bundle();
                    final String type = mVisitDetailMap.get("type") + "";
                    bundle.putString("title", "1".equals(type) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                    bundle.putString("id", mVisitDetailMap.get("id") + "");
                    navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.CREATE_VISIT));
                    mDbConfig.mPhotoDaoDao().delPhotoWhereType(PhotoEntity.VISIT_PHOTO, mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "");
                    finish();
                }
                // The server message is shown for every response, whether or not the code signals
                // success.
                ToastUtils.normal(message);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * Requests the previous visit using the current visit's "id" and "type" (1 for a visit, 2 for
     * an assist). It runs without a loading indicator and passes the result on only when the code
     * is 0.
     */
    protected void getLastInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", JsonUtils.getMapStr(mVisitDetailMap, "id"));//拜访id
        map.put("type", JsonUtils.getMapStr(mVisitDetailMap, "type"));//1拜访，2助访
        baseAPiFactory(createObservable(CrmRetrofitService.class)
                .getLastInfo(BodyUtils.formAesBody(map)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String data) {
                if (0 == code) {
                    Map<String, Object> mapData = JsonUtils.jsonToMap(data);
                    showLastVisitInfo(mapData);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {
            }
        });
    }

    protected abstract void showLastVisitInfo(Map<String, Object> mapData);

    /**
     * Hiding the bottom bar while the keyboard is up, and restoring it afterwards, keeps the
     * submit and photo buttons from sitting above the input.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            LogUtils.debug("显示");
            mLl_crm_visit_bottom_view.setVisibility(View.GONE);
        }

        @Override
        public void keyBoardHide(int height) {
            LogUtils.debug("隐藏");
            mLl_crm_visit_bottom_view.setVisibility(View.VISIBLE);
        }
    };
    /**
     * When set, the next field response in gettemplateField triggers a full detail reload and then
     * clears this flag.
     */
    protected boolean isChange = false; //拜访
    /**
     * Starts empty. ruleDetail replaces it with either the cached or the freshly parsed rule for
     * the current template.
     */
    protected Map<String, Object> ruleData = new LinkedHashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_execute_visit;
    }


    TemplateListModel templateListModel;

    protected String singleSelecttemplateId = "";

    protected String singleSelecttemplateName = "";

}
