/*
 * Builds and submits new visits. The screen collects customers, visit dates, an executor, optional
 * assist people, optional matched doctors and a server-defined custom form. Customers come from a
 * picker over the event bus or from one name typed by hand. Each picker reports back through
 * receiveEvent, which updates the shared fields and the row subtitles of two CreateVisitAdapter
 * lists. The toolbar's right button turns this state into client_json, assist_json and module_json
 * and posts them through createVisit. In route mode (isVisitLine), customers come from lineData
 * and dates come from the multi-select popup.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.widget.popup.VistiDateSelectPopup;
import com.sellevik.p2pscomp.adapter.CreateActivityAdapter;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.adapter.CreateVisitAdapter;
import com.sellevik.p2pscrm.activity.visit.create.model.ExecuteVisitUserListModel;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.onNavigateToCallBack;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.lxj.xpopup.XPopup;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import org.joda.time.LocalDate;

import rx.Observable;

/**
 * description: 创建拜访类
 */
@Route(path = "/p2pscrm/activity/visit/create/createvisit")
public class CreateVisitActivity extends BaseCreateVisitActivity {


    /**
     * The first list holds the people rows (executor, assist) through mAdapter. The second holds
     * the date row and, when shown, the doctor row through mAdapter1.
     */
    private P2PSRecyclerView mPrclCreateVisit, mPrclCreateVisit1;
    private CreateVisitAdapter mAdapter;
    private CreateVisitAdapter mAdapter1;
    /**
     * Outer lists are row groups and inner lists are rows. Rows are found again by comparing
     * getTitle() with a string resource. Their subtitles double as "filled in" markers for the
     * required-field check on submit.
     */
    private ArrayList<ArrayList<TextModel>> mCreateVisitModel, mCreateVisitModel1;
    /**
     * mClientId holds the comma-joined client ids of the selected cls "2" customers. It is rebuilt
     * on each date confirmation and passed to the doctor picker.
     */
    private String mTitle, mClientId, mVisitType;
    private User mUser;
    /**
     * Executor picked in the executor picker. While non-null, its account, quarter and department
     * ids replace each customer's own ids on submit. Any new customer selection sets it back to
     * null.
     */
    private ExecuteVisitUserListModel.DataBean mUserBean;
    private LinearLayout mLlBaseTopBg, mLlCrmCreateVisitName;
    private IconTextView ictv_widget_textmodel_title;
    private AppCompatEditText mEtWidgetTextmodelSubtitle;
    private View mViewLine;
    private IconTextView mIctv_widget_textmodel_subtitle;

    /**
     * Taken from the intent. It picks the toolbar background and is forwarded in every picker
     * bundle.
     */
    int mCls;
    boolean isOutside;
    boolean isHomeVisit;
    boolean isVisitLine;//是否来自拜访路线
    /**
     * Value returned as getObject2 by the customer picker. It is handed back to that picker and to
     * the doctor picker unchanged.
     */
    String show_button = "0";

    //拜访路线数据
    Map<String, Object> lineData = new LinkedHashMap<>();

    /**
     * Set by createVisitModule from the server response and cleared when customers change. When
     * empty, no custom form is sent, validated or attached to createVisit.
     */
    String template_id = "";

    /**
     * Rule details for template_id. They are replaced by an empty map when the response cannot be
     * parsed, so bindData always receives a map.
     */
    protected     Map<String, Object> ruleData         = new LinkedHashMap<>();

    /**
     * Both start as the logged-in user's values and are sent to every picker. An executor choice
     * overwrites both, while a customer selection overwrites only quarterId, with the last
     * customer's quarter.
     */
    String quarterId = AppConfig.getQuarterId();
    String accountId = AppConfig.getAccountId() + "";
    /**
     * The trimmed name typed into the customer field. While non-empty, it is offered to the date
     * page as an extra cls "-1" customer and stamped onto every submitted client.
     */
    private String userInputCustomerName = "";
    /**
     * Makes the first non-empty typing load the cls "-1" template only once per form.
     * clearCreateData resets it.
     */
    private boolean isLoaded= false;

    /***********界面刚加载默认评企业、岗位都是自己***********/
    /** 记录添加时选择的拜访客户list**/
    ArrayList<Map<String, Object>> mSelectClientPageBeans = new ArrayList<>();
    /** 记录添加时选中的客户id **/
    public ArrayList<String> mSelectClientId = new ArrayList<>();
    /**选择的日期 json**/
    private ArrayList<String> mDataJson = new ArrayList<>();

    /**
     * String form of the object the date page returned. It is handed back when that page is
     * reopened so it can restore its state.
     */
    private String selectMap="";
    /**记录选择的支援拜访人**/
    private ArrayList<String> mSelectDataBeanList = new ArrayList<>();
    /**
     * Assist people keyed by id, with ExecuteVisitUserListModel.DataBean values.
     * mSelectDataBeanList holds the same keys, and submit builds assist_json from this map.
     */
    Map<String, Object> mSelectDataMap = new HashMap<>();

    /**记录支援拜访人**/
    private  HashMap<String, Object> exqMap        = new HashMap<>();
    /**
     * Keys are executor labels derived from the selected customers. Being map keys, repeated
     * labels collapse into one, and the values are never read.
     */
    private  HashMap<String, Object> nameMap       = new HashMap<>();
    /**
     * Result of the doctor picker. "data" holds one entry per date, each with "date" and
     * "clientList", and "doctorNum" holds the count until updateVisitDoctor removes it.
     */
    private  HashMap<String, Object> selectDoctorMap = new HashMap<>();
    String doctorNum = "0";

    /**
     * Dates from the multi-select popup. Route mode builds its client_json and date count from
     * this list, and the popup receives it to preselect dates.
     */
    private List<LocalDate>       allSelectDateList    = new ArrayList<>();
    /**
     * Renders the template-driven custom form. On submit, checkIsRequired and getCustom_json2 are
     * read from it.
     */
    private CreateActivityAdapter activityAdapter;

    /**
     * True while the doctor row is shown. On submit, cls "2" customers are then taken from
     * selectDoctorMap instead of from mDataJson.
     */
    private boolean  hide_show_doctor;
    //拜访日期选择弹窗
    private VistiDateSelectPopup mVistiDateSelectPopup;
    private P2PSRecyclerView mPrclCreateVisitModule;
    /**
     * Server flag from isShowDoctor. It stays false until that response arrives, so an early
     * customer selection shows no doctor row.
     */
    private boolean isshow=false;
    /**
     * Set when the user leaves from the success dialog. onBackPressed then broadcasts CREATE_VISIT
     * before finishing.
     */
    private boolean create_success_back = false;

    @Override
    public void prepareActivity() {
        // Order matters. initData must run first because findView uses mCls and mTitle, and
        // configList uses mVisitType and isVisitLine. findView must run before configList and
        // initEvent touch the views.
        setImmersiveStatusBar(this, true);
        initData();
        findView();
        configList();
        initEvent();
        // Route mode skips both requests, so isshow stays false and the manual-name field keeps
        // its layout visibility.
        if (!isVisitLine) {
            isShowDoctor();
            globalSetting();
        }
    }


    private void initData() {
        mUser = AppConfig.getUserInfo();
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mCls = bundle.getInt("class");
            mVisitType = bundle.getString("type", "");
            mTitle = bundle.getString("title");
            isOutside = bundle.getBoolean("is_outside", false);
            isHomeVisit = bundle.getBoolean("is_home_visit", false);
            isVisitLine = bundle.getBoolean("isVisitLine", false);
            if (isVisitLine) {
                //取出拜访路线数据
                SerializableMap sMap = (SerializableMap) bundle.getSerializable("data");
                if (sMap != null)
                    lineData = sMap.getMap();
            }
        }

        // The own account id is the initial single key. The assist picker receives this map as
        // "exqMap", and later executor or customer choices rebuild it.
        exqMap.put(AppConfig.getQuarterInfo().getAccount_id() + "", "");

    }


    private void findView() {

        mPrclCreateVisit = (P2PSRecyclerView) f(R.id.prcl_crm_create_visit);
        mPrclCreateVisit1 = (P2PSRecyclerView) f(R.id.prcl_crm_create_visit_1);
        mPrclCreateVisitModule = (P2PSRecyclerView) f(R.id.prcl_crm_create_visit_module);
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mLlCrmCreateVisitName = (LinearLayout) f(R.id.ll_crm_create_visit_name);
        ictv_widget_textmodel_title = (IconTextView) f(R.id.ictv_widget_textmodel_title);
        mEtWidgetTextmodelSubtitle = (AppCompatEditText) f(R.id.et_widget_textmodel_subtitle);
        mViewLine = f(R.id.view_line);
        mIctv_widget_textmodel_subtitle = (IconTextView) f(R.id.ictv_widget_textmodel_subtitle);

        // The right-hand text button triggers onToolbarRightClickListener, which submits the
        // visit.
        initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 2), mTitle, getString(R.string.ok), "", mLlBaseTopBg);
    }

    private void createVisitModule(String cls) {

        HashMap<String, Object> params = new HashMap<>();
        // Assist visits ask for template type "2" and all others for "1". ruleDetail mirrors this
        // as rule_id.
        if ("assist".equals(mVisitType))
            params.put("type", "2");
        else
            params.put("type", "1");
        params.put("cls", cls);
        Observable<String> stringObservable = createObservable(CrmRetrofitService.class).createVisitModule(BodyUtils.formAesBody(params));
        // The second flag passed to baseAPiFactory is false only for cls "-1", the typed-name
        // case.
        baseAPiFactory(stringObservable, !"-1".equals(cls), false, new IHttpCallback() {

            @Override
            public void onNext(int status, String hint, String data) {
                // On status 0, template_id is stored before ruleDetail runs because ruleDetail
                // sends it. Any other status keeps the previous template_id and leaves the form as
                // it is.
                if (status == 0) {
                    Map<String, Object> moudleData = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> ruleList = JsonUtils.getArray(moudleData, "field");
                    template_id = JsonUtils.getMapStr(moudleData, "template_id");
                    ruleDetail(ruleList);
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
    protected void ruleDetail(final ArrayList<Map<String, Object>> filed) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("template_id", template_id);
        if ("assist".equals(mVisitType))
            params.put("rule_id", "2");
        else
            params.put("rule_id", "1");
        Observable<String> listObservable = createObservable(BaseRetrofitService.class).ruleDetail(BodyUtils.formAesBody(params));

        // ruleData is filled in onNext and read in onCompleted. If the request fails, onError ends
        // the stream without onCompleted, so the form stays unbound.
        baseAPiFactory(listObservable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String hint, String data) {
                try {
                    ruleData = JsonUtils.jsonToMap(data);
                }catch (Exception e){
                    // Unparseable data still produces an empty map, so the field list from
                    // createVisitModule is bound with no rules.
                    ruleData = new LinkedHashMap<>();
                }
            }

            @Override
            public void onCompleted() {
                //传入 ruleData  必须有值，模板如果有选择项 ruleData 要是空的
                activityAdapter.bindData(filed,ruleData);
                activityAdapter.notifyDataChanged();
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }
    private void configList() {

        // getListData and getListData1 build fresh row lists each time. clearCreateData reuses
        // them to reset the form.
        mAdapter = new CreateVisitAdapter(this);
        mAdapter1 = new CreateVisitAdapter(this);
        mCreateVisitModel = getListData();
        mCreateVisitModel1 = getListData1();
        mAdapter.bindData(mCreateVisitModel);
        mAdapter1.bindData(mCreateVisitModel1);
        mPrclCreateVisit.setAdapter(mAdapter);
        mPrclCreateVisit1.setAdapter(mAdapter1);

        //创建活动
        activityAdapter = new CreateActivityAdapter(this, 1, "0");
        activityAdapter.setRecyclerView(mPrclCreateVisitModule);
        mPrclCreateVisitModule.setAdapter(activityAdapter);

        // In route mode, the header and the template come from the route data passed in the
        // intent.
        if (isVisitLine)
            visitLineData();

    }

    private void requestStatistics(String type){

        // The three checks are independent. An outside visit of type "visit" sends both 1400 and
        // 1700.
        if ("assist".equals(type))
            sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "1500", null);

        if ("visit".equals(type))
            sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "1400", null);

        if(isOutside){
            sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "1700", null);
        }

    }

    private void initEvent() {
        mAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, @NonNull Bundle bundle) {
                // "id" is the last TextModel argument: 1 is the date row, 4 the doctor row, 2 the
                // executor row and 3 the assist row.
                int id = bundle.getInt("id");
                bundle.putInt("class", mCls);
                bundle.putString("quarter_id", quarterId);//企业
                bundle.putString("account_id", accountId);
                switch (id) {
                    case 1://选择拜访日期
                        // Route mode needs no customer check because the route supplies the
                        // customers. Only the popup is opened.
                        if (isVisitLine)
                            showDatePopup(bundle, "8");
                        else {
                            // isShowToast is true only when no customer is selected and no name is
                            // typed.
                            if (isShowToast()) {
                                ToastUtils.normal(ResUtils.formatString(R.string.please_choose_format,getString(R.string.visit_customer)));
                                return;
                            }

                            // When dates exist, the date page is reopened with one nested bundle
                            // per date ("bundle0", "bundle1", …) plus dateNum. It can then rebuild
                            // every date with its customers.
                            if (mDataJson.size() > 0) {
                                for (int i=0;i<mDataJson.size();i++){
                                    Map<String, Object> data = JsonUtils.jsonToMap(mDataJson.get(i));
                                    Bundle extras = new Bundle();
                                    ArrayList<String> customerList = new ArrayList<>();
                                    //这里是选中要展示的拜访客户列表
                                    for (int j=0;j<mSelectClientPageBeans.size();j++){
                                        Map<String, Object> seledata = mSelectClientPageBeans.get(j);
                                        // Each mDataJson entry is a JSON object whose clientJson
                                        // is an array of JSON strings, one per customer already
                                        // assigned to that date.
                                        JsonArray jsonArray = JsonUtils.getJsonArray("" + data.get("clientJson"));
                                        String selectedClientId = "" + mSelectClientPageBeans.get(j).get("client_id");
                                        for (JsonElement jsonElement : jsonArray) {
                                            Map<String, Object> map = JsonUtils.jsonToMap(jsonElement.getAsString());
                                            LogUtils.debug(JsonUtils.gsonString(map));
                                            // seledata is the stored map inside
                                            // mSelectClientPageBeans, so the "select" mark and
                                            // is_hospital_visit are written into the selection
                                            // list itself, not into a copy.
                                            if (selectedClientId.equals("" + map.get("client_id")) ) {//客户是已选则拜访 点线上不走方法不处理，点线下按钮已选择
                                                seledata.put("select", BaseConstants.SELECT);
                                                seledata.put("is_hospital_visit", map.get("is_hospital_visit") + "");
                                            }
                                        }
                                        customerList.add(JsonUtils.gsonString(seledata));


                                    }

                                    // The typed name becomes an unselected pseudo-customer with
                                    // cls "-1", empty location and zero counts, so the date page
                                    // can list it next to picked customers.
                                    if(StringUtil.isNotEmpty(userInputCustomerName)){
                                        HashMap<String, Object> userInputClientMap = new HashMap<>();
                                        userInputClientMap.put("select",BaseConstants.UNSELECT);
                                        userInputClientMap.put("name",userInputCustomerName);
                                        userInputClientMap.put("location","");
                                        userInputClientMap.put("address","");
                                        userInputClientMap.put("cls","-1");//记住拜访这个
                                        userInputClientMap.put("total_visit_count","0");
                                        userInputClientMap.put("total_finish_count","0");
                                        customerList.add(JsonUtils.gsonString(userInputClientMap));
                                    }

                                    extras.putString("week", data.get("week") + "");//星期几
                                    extras.putString("date", data.get("date") + "");//日期
                                    extras.putString("visit_date", data.get("visit_date") + "");//默认选中的日期
                                    extras.putString("jump", "1");
                                    extras.putSerializable("selectClient",customerList);
                                    bundle.putBundle("bundle"+i, extras);
                                }
                                bundle.putInt("dateNum", mDataJson.size());
                                bundle.putString("selectMap",selectMap);
                                bundle.putString("jump","1");
                                    navigateTo("/p2pscrm/activity/visit/create/visitdate", bundle);

                            } else {//进入日期选择
                                // With no dates yet, the popup opens in mode "2". Its single-date
                                // callback in showDatePopup builds a one-date bundle for the date
                                // page.
                                showDatePopup(bundle, "2");
                            }
                        }

                        break;
                    case 4://选择拜访的医生

                    // Doctors depend on dates, so the row refuses to open until a date exists. The
                    // picker also gets the current selectDoctorMap so it can show earlier choices.
                    if (mDataJson == null || mDataJson.size() == 0)
                        ToastUtils.normal(ResUtils.formatString(R.string.please_choose_format, getString(R.string.visit_date)));
                    else {
                        LogUtils.debug("mClientId=" + mClientId);
                        bundle.putStringArrayList("data", mDataJson);
                        bundle.putString("client_id", mClientId);
                        bundle.putBoolean("is_outside", isOutside);
                        bundle.putBoolean("is_home_visit", isHomeVisit);
                        bundle.putString("show_button", show_button);
                        bundle.putSerializable("selectDoctorMap", selectDoctorMap);
                        navigateTo("/p2pscrm/activity/visit/create/select/SelectDoctor3", bundle);
                    }
                    break;

                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, @NonNull Bundle bundle) {
                int id = bundle.getInt("id");
                bundle.putInt("class", mCls);
                bundle.putString("quarter_id", quarterId);
                bundle.putString("account_id", accountId);
                switch (id) {

                    case 2://执行拜访人
                        // Cases 2 and 3 pass the same list under keys that differ in case:
                        // "SelectDataBeanList" here and "selectDataBeanList" below.
                        if (mSelectDataBeanList != null)
                            bundle.putSerializable("SelectDataBeanList", mSelectDataBeanList);
                        bundle.putString("from", "visit");
                        navigateTo("/p2pscrm/activity/visit/create/select/executeVisitUserList", bundle);
                        break;

                    case 3://支援拜访人
                        if (mSelectDataBeanList != null)
                            bundle.putStringArrayList("selectDataBeanList", mSelectDataBeanList);
                        bundle.putString("from", "visit");
                        bundle.putSerializable("exqMap",exqMap);
                        navigateTo("/p2pscrm/activity/visit/create/select/assistvisituserlist", bundle);
                        break;

                }
            }
        });

        // The customer header's tap goes through a repeat-click throttle before opening the
        // customer or route picker.
        mLlCrmCreateVisitName.setOnClickListener(new VisitNameClickListener(this));

        mEtWidgetTextmodelSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the dates, and through updateVisitDate the doctors too, because
                // those were chosen for the earlier customer set.
                userInputCustomerName = mEtWidgetTextmodelSubtitle.getText() + "";
                userInputCustomerName = userInputCustomerName.trim();
                mDataJson.clear();
                // Only a non-empty edit clears the selected-count label and loads the cls "-1"
                // template. Deleting the name leaves the earlier template in place.
                if(s.length()!= 0){
                    mIctv_widget_textmodel_subtitle.setText("");
                    updateVisitDate();
                    if (!isLoaded) {
                        isLoaded = true;
                        createVisitModule("-1");
                    }
                }
            }
        });

    }


    private boolean isShowToast() {
        // Both branches reduce to "a name is typed or at least one customer is selected". For
        // example, name "" with 2 customers gives false, "A" with 0 gives false, and "" with 0
        // gives true. onBackPressed uses true to leave without asking.
        if (StringUtil.isEmpty(userInputCustomerName) && mSelectClientPageBeans != null && mSelectClientPageBeans.size() != 0) {
            //有选择客户
            return false;
        } else if(StringUtil.isNotEmpty(userInputCustomerName) || mSelectClientPageBeans != null && mSelectClientPageBeans.size() != 0){
            //有选择客户或者手动输入了客户
            return false;
        }else {
            return true;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        switch (event.getCode()) {

            case EC.CRM.SELECT_VISIT_CLIENT://传入选择的客户list
                // The customer picker sends the full customer maps as data, their ids as object
                // and show_button as object2. Everything derived from the old selection is rebuilt
                // below.
                mSelectClientPageBeans = (ArrayList<Map<String, Object>>) event.getData();
                mSelectClientId = (ArrayList<String>) event.getObject();
                show_button = event.getObject2() + "";
                exqMap.clear();
                nameMap.clear();
                HashMap<String, Object> quarterMap = new HashMap<>();
                StringBuffer sb = new StringBuffer();
                for(int i=0;i<mSelectClientPageBeans.size();i++){
                    // The field ends up with the last customer's quarter_id. accountId here is a
                    // local, so the accountId field keeps its value.
                    quarterId = JsonUtils.getMapStr(mSelectClientPageBeans.get(i), "quarter_id");// 获取企业ID
                    String accountId = mSelectClientPageBeans.get(i).get("account_id") + "";
                    // quarterMap collects the distinct cls values. Only when exactly one is
                    // present can a single template be loaded further down.
                    quarterMap.put(mSelectClientPageBeans.get(i).get("cls") + "", "");
                    // An account_id of "0" is treated as the logged-in user's own customer,
                    // labelled with the user's real name and quarter.
                    if ("0".equals(accountId)) {
                        mUserBean = null;
                        String userName = mUser.getData().getAccountRow().getRealname();
                        String quakterName = AppConfig.getQuarterName();
                        exqMap.put(AppConfig.getQuarterInfo().getAccount_id() + "","");
                        nameMap.put(userName + "  " + quakterName, "");
                    } else {
                        exqMap.put(mSelectClientPageBeans.get(i).get("account_id")+"","");
                        String s = StringUtil.checkVal2(mSelectClientPageBeans.get(i).get("realname") + "") + " " + StringUtil.checkVal2(mSelectClientPageBeans.get(i).get("quarter_name") + "");
                        nameMap.put(s,"");
                    }
                }
                // The executor row shows all labels joined with ";". HashMap iteration leaves
                // their order unspecified.
                for (String name:nameMap.keySet()){
                    StringUtil.append(sb,name,";");
                }
                for (int i = 0; i < mCreateVisitModel.size(); i++) {
                    for (int k = 0; k < mCreateVisitModel.get(i).size(); k++) {
                        String title = mCreateVisitModel.get(i).get(k).getTitle();
                        if (getString(R.string.executive_people).equals(title)) {
                            mCreateVisitModel.get(i).get(k).setSubTitle(sb.toString());
                            // Clearing the chosen executor makes submit take account ids from each
                            // customer instead.
                            mUserBean = null;
                        }
                    }
                }

                // The doctor row is shown only when the server flag is on and at least one
                // customer has cls "2".
                boolean selectDoctor = false;
                for (int i = 0; i < mSelectClientPageBeans.size(); i++) {
                    if ("2".equals(mSelectClientPageBeans.get(i).get("cls") + ""))
                        selectDoctor = true;
                }
                showHideDoctor(isshow && selectDoctor,quarterMap);
                // A new customer set invalidates earlier dates. updateVisitDate then also clears
                // the doctors.
                mDataJson.clear();


                updateVisitDate();

                /**********************清除用户手动输入的客户名称*********************/
                mIctv_widget_textmodel_subtitle.setText(ResUtils.formatString(R.string.selected_customer_num, mSelectClientPageBeans.size() + ""));
                mEtWidgetTextmodelSubtitle.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
                mEtWidgetTextmodelSubtitle.setText("");
                userInputCustomerName = "";
                mAdapter.bindData(mCreateVisitModel);
                template_id = "";
                // Exactly one cls loads that cls's template, unless the doctor row is showing. For
                // example, customers of cls "2" and "3" give size 2, so the custom form is emptied
                // and tv_tips is shown.
                if(quarterMap.size()==1){
                    for(String cls:quarterMap.keySet()){
                        if(isshow&&selectDoctor){

                        }else
                            createVisitModule(cls);
                    }
                    f(R.id.tv_tips).setVisibility(View.GONE);
                }else {
                    ArrayList<LinkedHashMap<String, Object>> moduleList=new ArrayList<>();
                    activityAdapter.bindData(moduleList);
                    activityAdapter.notifyDataChanged();
                    f(R.id.tv_tips).setVisibility(View.VISIBLE);

                }


                break;

            case EC.CRM.EXECUTE_USR://拜访页面，选择执行拜访人
                mUserBean = (ExecuteVisitUserListModel.DataBean) event.getData();
                // One executor replaces any earlier one. exqMap is narrowed to that single account
                // id.
                quarterId = mUserBean.getQuarter_id() + "";
                accountId = mUserBean.getAccount_id() + "";
                exqMap.clear();
                exqMap.put(accountId  + "", "");
                for (int i = 0; i < mCreateVisitModel.size(); i++) {
                    for (int k = 0; k < mCreateVisitModel.get(i).size(); k++) {
                        String title = mCreateVisitModel.get(i).get(k).getTitle();
                        if (getString(R.string.executive_people).equals(title)) {
                            // The executor row reads "realname quarter department". mUserBean's
                            // ids now override each customer's on submit.
                            String name = mUserBean.getRealname() + " " + mUserBean.getQuarter_name() + " " + mUserBean.getDepartment_name();
                            mCreateVisitModel.get(i).get(k).setSubTitle(name);
                        }
                    }
                }
                mAdapter.bindData(mCreateVisitModel);
                break;

            case EC.CRM.SELECT_VISIT_DATE_CONFIRM://拜访页面，选择拜访日期
                // Data is the list of per-date JSON strings and object is the page's state string.
                // Both are kept for reopening the date page.
                mDataJson = (ArrayList<String>) event.getData();
                selectMap = event.getObject() + "";
                // Doctors were chosen for the previous dates, so updateVisitDate resets them
                // before the new count is shown.
                updateVisitDate();
                mClientId = "";
                for(int i=0;i<mSelectClientPageBeans.size();i++){
                    String cls = mSelectClientPageBeans.get(i).get("cls")+"";
                    String clientId = mSelectClientPageBeans.get(i).get("client_id")+"";
                    // Only cls "2" customers go into mClientId. For example, (cls 2, id 7), (cls
                    // 1, id 8), (cls 2, id 9) gives "7,9".
                    if("2".equals(cls)){
                        if(StringUtil.isEmpty(mClientId)){
                            mClientId = clientId;
                        }else {
                            mClientId +=","+clientId;
                        }
                    }

                }

                break;

            case EC.CRM.ASSIST_USR://支援拜访人
                // Keys are user ids and values are DataBean objects. The keys are copied into
                // mSelectDataBeanList so the picker can preselect them next time.
                mSelectDataMap = (Map<String, Object>) event.getData();
                mSelectDataBeanList.clear();
                StringBuilder assistNames = new StringBuilder();

                for (String key : mSelectDataMap.keySet()) {
                    ExecuteVisitUserListModel.DataBean bean = (ExecuteVisitUserListModel.DataBean) mSelectDataMap.get(key);
                    String realname = bean.getRealname();
                    String quarterName = bean.getQuarter_name();
                    String departmentName = bean.getDepartment_name();
                    if (assistNames.length() == 0) {
                        assistNames.append(realname).append(" ").append(quarterName).append(" ").append(departmentName);
                    } else {
                        assistNames.append("\n").append(realname).append(" ").append(quarterName).append(" ").append(departmentName);
                    }

                    mSelectDataBeanList.add(key);

                }

                for (int i = 0; i < mCreateVisitModel.size(); i++) {
                    for (int k = 0; k < mCreateVisitModel.get(i).size(); k++) {
                        String title = mCreateVisitModel.get(i).get(k).getTitle();
                        if (getString(R.string.assist_visit_people).equals(title)) {
                            // The subtitle shows only the number of people. An empty selection
                            // leaves the previous subtitle unchanged.
                            if (mSelectDataBeanList.size() > 0) {
                                mCreateVisitModel.get(i).get(k).setSubTitle(ResUtils.formatString(R.string.select_contact_format, mSelectDataBeanList.size() + ""));
                            }
                        }
                    }
                }
                mAdapter.bindData(mCreateVisitModel);

                break;
            case EC.CRM.VISIT_LINE_DATA://拜访路线过度页，选择客户后传入路线数据
                // Sent by the route list after a route is chosen. The header and template are then
                // refreshed from the new route.
                lineData = (Map<String, Object>) event.getData();
                visitLineData();
                break;

            case EC.CRM.SELECT_VISIT_DOCTOR:
                selectDoctorMap = (HashMap<String, Object>) event.getData();
                // The count is read before updateVisitDoctor strips the "doctorNum" key from the
                // map.
                doctorNum = selectDoctorMap.get("doctorNum")+"";
                updateVisitDoctor();
                break;

            case EC.CRM.SELECT_GOODS:
                ArrayList selectModuleData = (ArrayList) event.getData();
                Bundle bundle = (Bundle) event.getObject();

                // The Bundle names the form row (childPosition) and the chosen goods. The names
                // are joined with newlines for display, and the raw list is passed along for
                // submission.
                int childPosition = bundle.getInt("childPosition");
                ArrayList<String> selectGoodname = bundle.getStringArrayList("selectGoodname");
                StringBuilder goodsNames = new StringBuilder();
                for (int i = 0; i < selectGoodname.size(); i++) {
                    if (goodsNames.length() == 0) {
                        goodsNames.append(selectGoodname.get(i));
                    } else {
                        goodsNames.append("\n").append(selectGoodname.get(i));
                    }
                }
                LogUtils.debug(JsonUtils.gsonString(selectModuleData));
                activityAdapter.updateData(childPosition, goodsNames.toString(), selectModuleData);
                break;


        }

    }

    private void visitLineData() {
        // Route mode turns the customer header into a route header showing the route's title. The
        // manual-name field is hidden because customers come from the route.
        ictv_widget_textmodel_title.setText("拜访路线");
        mIctv_widget_textmodel_subtitle.setText(JsonUtils.getMapStr(lineData, "title"));
        mEtWidgetTextmodelSubtitle.setVisibility(View.GONE);
        mViewLine.setVisibility(View.GONE);



        // The route already fixes the customer cls, so its template can load immediately.
        createVisitModule(JsonUtils.getMapStr(lineData, "cls"));//来自路线创建已经选定
    }

    private void visitLineCreateData() {

        // A route and at least one date are required. Each check shows its own prompt and stops.
        if (lineData.isEmpty()) {
            ToastUtils.normal("请选择拜访路线");
            return;
        } else if (allSelectDateList.size() == 0) {
            ToastUtils.normal("请选择拜访日期");
            return;
        } else {
            ArrayList<Map<String, Object>> data = new ArrayList<>();

            for (int i = 0; i < allSelectDateList.size(); i++) {
                LocalDate localDate = allSelectDateList.get(i);
                Map<String, Object> dateMap = new HashMap<>();
                ArrayList<Map<String, Object>> clientInfo = new ArrayList<>();

                // Every date gets every route client, all under the logged-in user's account,
                // quarter and department, with form "1" and is_hospital_visit "0". For example, 2
                // dates and 3 clients give 2 entries with 3 client_info items each.
                ArrayList<String> clientList = JsonUtils.getArrayStr(lineData, "clientList");
                String visitCls = JsonUtils.getMapStr(lineData, "cls");
                for (int j = 0; j < clientList.size(); j++) {
                    Map<String, Object> clientMap = new HashMap<>();
                    clientMap.put("account_id", AppConfig.getAccountId());
                    clientMap.put("form", "1");
                    clientMap.put("department_id", AppConfig.getDepartmentId());
                    clientMap.put("cls", visitCls);
                    clientMap.put("doctor_info", "");
                    clientMap.put("quarter_id", AppConfig.getQuarterId());
                    clientMap.put("client_id", clientList.get(j));
                    clientMap.put("is_hospital_visit", "0");
                    clientInfo.add(clientMap);
                }

                dateMap.put("visit_date", localDate.toString());
                dateMap.put("client_info", clientInfo);
                data.add(dateMap);

            }

            String client_json = JsonUtils.gsonString(data);
            String module_json = "";
            // The custom form is checked and sent only when a template was loaded. A failed
            // required check aborts silently here.
            if(StringUtil.isNotEmpty(template_id)){
                boolean requiredError = activityAdapter.checkIsRequired();
                if(requiredError)return;
                module_json = activityAdapter.getCustom_json2();
            }
            // Route visits carry no assist people, so assist_json is always empty here.
            createVisit(client_json, "", module_json);
        }
    }

    private void updateVisitDoctor() {
        // "doctorNum" is only a count for the subtitle. It is removed so the map keeps only picker
        // data such as "data" for submit.
        Iterator<String> it = selectDoctorMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if ("doctorNum".equals(key)) {
                it.remove();
            }
        }


        for (int i = 0; i < mCreateVisitModel1.size(); i++) {

            for (int k = 0; k < mCreateVisitModel1.get(i).size(); k++) {
                String title = mCreateVisitModel1.get(i).get(k).getTitle();

                if (getString(R.string.doctor).equals(title)) {
                    // An empty doctorNum leaves the subtitle untouched. "0" blanks it, which makes
                    // the required doctor row fail the check on submit.
                    if (StringUtil.isNotEmpty(doctorNum)) {
                        String numStr = "";
                        if (!"0".equals(doctorNum)) {
                            numStr = ResUtils.formatString(R.string.select_doctor_format, doctorNum);
                        }
                        mCreateVisitModel1.get(i).get(k).setSubTitle(numStr);
                    }

                }
            }
        }
        mAdapter1.bindData(mCreateVisitModel1);
    }



    private void updateVisitDate() {

        // Doctor choices belong to specific dates, so every date change resets them first.
        doctorNum = "0";
        selectDoctorMap.clear();
        updateVisitDoctor();


        for (int i = 0; i < mCreateVisitModel1.size(); i++) {

            for (int k = 0; k < mCreateVisitModel1.get(i).size(); k++) {
                String title = mCreateVisitModel1.get(i).get(k).getTitle();

                if (getString(R.string.visit_date).equals(title)) {
                    String selectDateNum = "";
                    // The subtitle shows the count of mDataJson entries. In route mode, a
                    // non-empty allSelectDateList replaces it. An empty result blanks the
                    // subtitle, which fails the required date check on submit.
                    if (mDataJson.size() > 0) {
                        selectDateNum = ResUtils.formatString(R.string.selected_date_num, mDataJson.size() + "");
                    }
                    if(isVisitLine&allSelectDateList.size()>0)
                        selectDateNum = ResUtils.formatString(R.string.selected_date_num, allSelectDateList.size() + "");
                    mCreateVisitModel1.get(i).get(k).setSubTitle(selectDateNum);
                }
            }
        }
        mAdapter1.bindData(mCreateVisitModel1);
    }


    private void showDatePopup(Bundle bundle, String selectType) {
        if (mVistiDateSelectPopup != null)
            mVistiDateSelectPopup = null;
        // ToolsUtils.getDay(30) and "2" are passed to the popup as given. allSelectDateList lets
        // it show dates that were picked before.
        mVistiDateSelectPopup = (VistiDateSelectPopup) new XPopup.Builder(this)
                .asCustom(new VistiDateSelectPopup(this, selectType, "", ToolsUtils.getDay(30), "2", allSelectDateList));
        mVistiDateSelectPopup.show();
        //单选返回
        mVistiDateSelectPopup.navigateToCallBack(new onNavigateToCallBack() {
            @Override
            public <T> T onNavigateTo(T returnObject) {
                LocalDate localDate = (LocalDate) returnObject;
                Bundle extras = new Bundle();
                ArrayList<String> customerList = new ArrayList<>();
                // Every stored customer map is marked unselected in place before serializing, so a
                // new single date starts with no customer assigned.
                for (int i = 0; i < mSelectClientPageBeans.size(); i++) {
                    Map<String, Object> data = mSelectClientPageBeans.get(i);
                    data.put("select", BaseConstants.UNSELECT);
                    customerList.add(JsonUtils.gsonString(data));
                }
                if(StringUtil.isNotEmpty(userInputCustomerName)){
                    HashMap<String, Object> userInputClientMap = new HashMap<>();
                    userInputClientMap.put("select",BaseConstants.UNSELECT);
                    userInputClientMap.put("name",userInputCustomerName);
                    userInputClientMap.put("location","");
                    userInputClientMap.put("address","");
                    userInputClientMap.put("cls","-1");//记住拜访这个
                    userInputClientMap.put("total_visit_count","0");
                    userInputClientMap.put("total_finish_count","0");
                    customerList.add(JsonUtils.gsonString(userInputClientMap));
                }
                extras.putString("week", TimeUtils.getWeekString(localDate.getDayOfWeek()));
                // "week" and "date" are display strings for the date page. "visit_date" is the ISO
                // yyyy-MM-dd form that submit sends.
                extras.putString("date", localDate.toString("MM月dd日"));
                extras.putString("visit_date", localDate.toString());
                extras.putSerializable("selectClient", customerList);
                bundle.putBundle("bundle0", extras);
                bundle.putInt("dateNum", 1);
                bundle.putString("jump", "1");

                navigateTo("/p2pscrm/activity/visit/create/visitdate", bundle);
                mVistiDateSelectPopup.dismiss();
                return returnObject;
            }
        });

        //多选返回
        mVistiDateSelectPopup.navigateMultiToCallBack(new onNavigateToCallBack() {
            @Override
            public <T> T onNavigateTo(T returnObject) {
                // The multi-select result is the date list used by route mode. It is returned as
                // null because nothing else reads it.
                allSelectDateList = (List<LocalDate>) returnObject;
                updateVisitDate();
                mVistiDateSelectPopup.dismiss();

                return null;
            }
        });
    }


    private ArrayList<ArrayList<TextModel>> getListData() {

        ArrayList<ArrayList<TextModel>> listData = new ArrayList<>();
        ArrayList<TextModel> childArrayList = new ArrayList<>();
        // The executor row is prefilled with the user's name and quarter. Its subtitle is
        // therefore non-empty from the start and passes the required check.
        String userName = mUser.getData().getAccountRow().getRealname() + " " + AppConfig.getQuarterName();

        if ("assist".equals(mVisitType)) {
            childArrayList.add(new TextModel(true, getString(R.string.assist_visit_people), "", getString(R.string.click_choose), true, 3));//支援拜访人
        }
        // In route mode, the returned list is empty, so even an assist row built above is never
        // shown.
        if (!isVisitLine) {
            childArrayList.add(new TextModel(true, getString(R.string.executive_people), userName, getString(R.string.click_choose), true, 2));//执行拜访人
            listData.add(childArrayList);
        }
        return listData;
    }

    private ArrayList<ArrayList<TextModel>> getListData1() {
        ArrayList<ArrayList<TextModel>> listData = new ArrayList<>();
        ArrayList<TextModel> childArrayList = new ArrayList<>();

        // The date row has id 1 and starts with an empty subtitle. showHideDoctor may insert a
        // doctor group at index 1 after this group.
        childArrayList.add(new TextModel(true, getString(R.string.visit_date), "", getString(R.string.click_choose), true, 1));//选择拜访日期

        listData.add(childArrayList);
        return listData;
    }

    private void createVisit(String client_json, String assist_json, String module_json) {
        HashMap<String, Object> params = new HashMap<>();
        // replace strips every ".0" substring from the JSON text. For example, a number written as
        // 12.0 goes out as 12.
        params.put("client_json", client_json.replace(".0",""));
        params.put("assist_json", assist_json.replace(".0",""));
        // template_id and module_json are sent only together, and only when a template was loaded.
        if(StringUtil.isNotEmpty(template_id)) {
            params.put("module_json", module_json.replace(".0",""));
            params.put("template_id", template_id);
        }
        LogUtils.debug(JsonUtils.gsonString(params));
        RequestBody requestBody = BodyUtils.formAesBody(params);
        Observable<String> stringObservable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).createVisit(requestBody);

        ApiFactory.getInstance().setObservable(this, stringObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                String result = JsonUtils.getDecodeString(s);
                int code = JsonUtils.getJsonStatus(result);
                String msg = JsonUtils.getJsonMsg(result);
                // Status 0 opens the success dialog, 2 shows the message in a dialog and 1 shows
                // it as a toast. Any other status shows nothing.
                if (code == 0) {
                    showCreateSuccessDialog();
                } else if (code == 2) {
                    new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean confirm) {
                            dialog.dismiss();
                        }
                    }).hideDialogImg()
                            .setOkText("知道了")
                            .setDialogContent("创建失败！")
                            .setDialogContent2(msg)
                            .setDialogContent2TextStyle(15f, R.color.base_text_dark_grey_color)
                            .show();
                } else if (code == 1) {
                    ToastUtils.normal(msg);
                }

            }

            @Override
            public void onError(Throwable error) {
                // Only timeouts are reported. Other errors end the request silently.
                if(error instanceof TimeoutException || error instanceof SocketTimeoutException)
                    ToastUtils.info(R.string.connection_time_out);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void isShowDoctor(){
        HashMap<String, Object> params = new HashMap<>();
        RequestBody requestBody = BodyUtils.formAesBody(params);
        Observable<String> stringObservable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).isShowDoctor(requestBody);
        ApiFactory.getInstance().setObservable(this, stringObservable, true, false, new RxCallback<String>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                String result = JsonUtils.getDecodeString(s);
                int code = JsonUtils.getJsonStatus(result);
                String msg = JsonUtils.getJsonMsg(result);
                if (code == 0) {
                    JsonObject data = JsonUtils.init(result);
                    // The flag is also saved under "visit_doctor" in shared preferences. In this
                    // screen it takes effect at the next customer selection.
                    isshow = JsonUtils.getJsonElementbool(data,"data","is_show");
                    SharePreUtil.putBoolean("visit_doctor",CreateVisitActivity.this,"visit_doctor",isshow);
                } else if (code == 1) {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void globalSetting(){
        HashMap<String, Object> params = new HashMap<>();
        // The manual-name field is hidden when the server's config for type "17" is "1" and shown
        // otherwise.
        params.put("type", "17");
        RequestBody requestBody = BodyUtils.formAesBody(params);
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).globalSetting(requestBody), false, false, new IHttpCallback() {

            @Override
            public void onNext(int code, String hint, String data) {
                Map<String,Object> result = JsonUtils.jsonToMap(data);
                String config = result.get("config")+"";
                if("1".equals(config)){
                    mEtWidgetTextmodelSubtitle.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.GONE);
                }else {
                    mEtWidgetTextmodelSubtitle.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.VISIBLE);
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

    private void showHideDoctor(boolean show, HashMap<String, Object> quarterMap) {
        this.hide_show_doctor = show;
        String title = "";
        // The doctor row, when present, is the only row of group index 1. Its title is compared so
        // the row is never inserted twice or removed when absent.
        if(mCreateVisitModel1.size()>1) {
            ArrayList<TextModel> models = mCreateVisitModel1.get(1);
            TextModel model = models.get(0);
            title = model.getTitle();
        }
        if (show) {//显示配型医生
            if (!getString(R.string.doctor).equals(title)) {
                ArrayList<TextModel> childModel = new ArrayList<TextModel>();
                childModel.add(new TextModel(true, getString(R.string.doctor), "", getString(R.string.click_choose), true, 4));
                mCreateVisitModel1.add(1,childModel);
                mAdapter1.bindData(mCreateVisitModel1);
                mAdapter1.notifyChildInserted(0, 1);
                // A newly shown doctor row with a single customer cls loads the cls "5" template
                // in place of the one skipped in receiveEvent.
                if(quarterMap.size() == 1){
                    createVisitModule("5");
                }
            }
        } else {//隐藏配型医生
            if (getString(R.string.doctor).equals(title)) {
                // Hiding the row drops its selection so submit never uses doctors that are no
                // longer visible.
                selectDoctorMap.clear();
                mCreateVisitModel1.remove(1);
                mAdapter1.notifyChildRemoved(0, 1);
            }
        }
    }

    private void showCreateSuccessDialog() {
        ImgTxtDialog dialog = new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                // clearCreateData runs on the button and again on dismiss. Cancelling then leaves
                // the screen: after the clear, isShowToast is true, so onBackPressed skips its
                // dialog and sends CREATE_VISIT because of create_success_back.
                clearCreateData();
                if (!confirm) {
                    create_success_back = true;
                    onBackPressed();
                }
                dialog.dismiss();
            }
        }).setDialogContent(ResUtils.formatString(R.string.tips_create_visit_success))
                .setCancelText(getString(R.string.cancel))
                .setOkText(getString(R.string.ok))
                .setDialogImg(R.drawable.img_popup_submission);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearCreateData();
            }
        });
        dialog.show();
    }

    private void clearCreateData() {
        // template_id, mSelectDataMap, exqMap, allSelectDateList and lineData are not reset here.
        mSelectClientPageBeans.clear();
        mDataJson.clear();
        isLoaded = false;
        mUserBean = null;
        doctorNum = "0";
        mSelectClientId.clear();
        selectDoctorMap.clear();
        mSelectDataBeanList.clear();
        quarterId = "";
        mEtWidgetTextmodelSubtitle.setText("");
        mIctv_widget_textmodel_subtitle.setText("");
        mCreateVisitModel = getListData();
        mAdapter.bindData(mCreateVisitModel);
        mCreateVisitModel1 = getListData1();
        mAdapter1.bindData(mCreateVisitModel1);
        ArrayList<LinkedHashMap<String, Object>> moduleList=new ArrayList<>();
        // The custom form is emptied but keeps the last ruleData.
        activityAdapter.bindData(moduleList,ruleData);
        activityAdapter.notifyDataChanged();
    }

    /****************创建拜访****************/
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);

        // Route visits are built only from lineData and allSelectDateList.
        if (isVisitLine) {
            visitLineCreateData();
            return;
        }
        try {
            ArrayList<Map<String, Object>> data = new ArrayList<>();
            HashMap<String, Object> doctorKeyValue = new HashMap<>();
            // The doctor branch builds doctorKeyValue, which maps each date to cls "2" clients
            // with their doctors. Only clients whose doctor_info is a Map are added.
            if(hide_show_doctor){//需要配型医生
                if(selectDoctorMap.containsKey("data")){
                    ArrayList<Map<String, Object>> selectDoctorArray = JsonUtils.getArray(selectDoctorMap,"data");

                    for(int k=0;k<selectDoctorArray.size();k++){
                        ArrayList<Map<String, Object>> mapArray = new ArrayList<>();
                        // This local shadows the selectDoctorMap field and holds one date entry.
                        Map<String, Object> selectDoctorMap = selectDoctorArray.get(k);
                        String date = selectDoctorMap.get("date")+"";
                        ArrayList<Map<String, Object>> clientList = JsonUtils.getArray(selectDoctorMap,"clientList");
                        for(int j=0;j<ObjectUtils.checkArray(clientList).size();j++){
                            Map<String, Object> stringObjectMap = clientList.get(j);
                            Map<String, Object> departmentMap = new HashMap<>();
                            // Account ids come from the chosen executor, then from the matching
                            // selected customer, then from the logged-in user.
                            if(mUserBean != null){
                                departmentMap.put("account_id",mUserBean.getAccount_id());
                                departmentMap.put("quarter_id",mUserBean.getQuarter_id());
                                departmentMap.put("department_id",mUserBean.getDepartment_id());
                            }else {
                                String accountId = "";
                                String quarterId = "";
                                String departmentId = "";
                                if(mSelectClientPageBeans != null){
                                    for(int i=0;i<mSelectClientPageBeans.size();i++){
                                        Map<String, Object> clientPageBeansMap = mSelectClientPageBeans.get(i);
                                        if((stringObjectMap.get("client_id")+"").equals(clientPageBeansMap.get("client_id")+"")){
                                            accountId = clientPageBeansMap.get("account_id")+"";
                                            quarterId = clientPageBeansMap.get("quarter_id")+"";
                                            departmentId = clientPageBeansMap.get("department_id")+"";
                                            break;
                                        }
                                    }
                                }
                                // An account_id of "0" or an empty one falls back to the user's
                                // own account, quarter and department.
                                if("0".equals(accountId) || StringUtil.isEmpty(accountId)){
                                    departmentMap.put("account_id",AppConfig.getAccountId());
                                    departmentMap.put("quarter_id",AppConfig.getQuarterId());
                                    departmentMap.put("department_id",AppConfig.getDepartmentId());
                                }else {
                                    departmentMap.put("account_id",accountId);
                                    departmentMap.put("quarter_id",quarterId);
                                    departmentMap.put("department_id",departmentId);
                                }

                            }

                            departmentMap.put("client_id",stringObjectMap.get("client_id")+"");
                            departmentMap.put("cls","2");
                            departmentMap.put("form","0");

                            if(stringObjectMap.get("doctor_info") instanceof Map) {
                                Map<String, Object> doctorInfoMap = JsonUtils.getMap(stringObjectMap,"doctor_info");
                                Iterator<String> it = doctorInfoMap.keySet().iterator();
                                ArrayList<Map<String, Object>> doctorInfoList = new ArrayList<>();
                                // doctor_info maps keys to lists of doctors, and all of those
                                // lists are flattened into one. The visit flags are normalized so
                                // that anything except "1", including a missing value, becomes
                                // "0".
                                while (it.hasNext()) {
                                    ArrayList<Map<String, Object>> doctorList  = (ArrayList<Map<String, Object>>)doctorInfoMap.get(it.next());
                                    for (int m = 0; m < doctorList.size(); m++) {
                                        Map<String, Object> doctorMap = doctorList.get(m);
                                        Map<String, Object> doctorHashMap = new HashMap<>();
                                        doctorHashMap.put("doctor_id", doctorMap.get("doctor_id") + "");
                                        doctorHashMap.put("is_hospital_visit", "1".equals(doctorMap.get("is_hospital_visit") + "") ? "1" : "0");
                                        doctorHashMap.put("is_home_visit", "1".equals(doctorMap.get("is_home_visit") + "") ? "1" : "0");
                                        doctorInfoList.add(doctorHashMap);

                                    }

                                }
                                departmentMap.put("doctor_info",doctorInfoList);
                                mapArray.add(departmentMap);

                            }

                        }



                        doctorKeyValue.put(date,mapArray);

                    }

                }
            }

            //发送至服务器的
            HashMap<String, Object> clientLinkHashMap = new HashMap<>();
            //手动点击 添加的客户
            for (int i = 0; i < mDataJson.size(); i++) {

                JsonObject json2 = JsonUtils.init(mDataJson.get(i));
                String visitData = JsonUtils.getJsonElement(json2, "visit_date");

                // Each date entry carries clientJson, an array of JSON strings, one per customer
                // assigned on the date page.
                JsonArray clientJson = JsonUtils.getJsonArray(JsonUtils.getJsonElement(json2, "clientJson"));
                ArrayList<Map<String, Object>> client_list = new ArrayList<>();
                for (JsonElement jsonElement : clientJson) {
                    HashMap<String, Object> client = new HashMap<>();
                    Map<String, Object> clientMap = JsonUtils.jsonToMap(jsonElement.getAsString());
                    String cls = JsonUtils.getMapStr(clientMap,"cls");
                    String accountId = JsonUtils.getMapStr(clientMap,"account_id");
                    String quarterId = JsonUtils.getMapStr(clientMap,"quarter_id");
                    String departmentId = JsonUtils.getMapStr(clientMap,"department_id");
                    String client_id = JsonUtils.getMapStr(clientMap,"client_id");
                    //配型医生已在上面处理
                    if (!hide_show_doctor || !"2".equals(cls)) {
                        //手动添加的拜访
                        if (mUserBean != null) {//执行拜访人
                            client.put("account_id", mUserBean.getAccount_id());
                            client.put("quarter_id", mUserBean.getQuarter_id());
                            client.put("department_id", mUserBean.getDepartment_id());
                        } else {
                            //取选择客户列表里面的期数、账号、部门
                            if (!StringUtil.isEmpty(accountId) && !"0".equals(accountId)) {
                                client.put("account_id", accountId);
                                client.put("quarter_id",quarterId);
                                client.put("department_id", departmentId);
                            }else {
                                client.put("account_id", AppConfig.getAccountId());
                                client.put("quarter_id", AppConfig.getQuarterId());
                                client.put("department_id", AppConfig.getDepartmentId());
                            }
                        }
                        client.put("client_id", client_id);
                        client.put("cls", cls);
                        client.put("form",StringUtil.isEmpty(JsonUtils.getMapStr(clientMap,"form"))?"0":JsonUtils.getMapStr(clientMap,"form"));
                        // With a typed name, every client on the date gets client_name and cls
                        // "-1".
                        if(StringUtil.isNotEmpty(userInputCustomerName)){
                            client.put("client_name", userInputCustomerName);
                            client.put("cls", "-1");
                        }
                        String is_hospital_visit = JsonUtils.getMapStr(clientMap,"is_hospital_visit");
                        client.put("is_hospital_visit", "1".equals(is_hospital_visit)?"1":"0");
                        client.put("doctor_info", "");

                        // Duplicate client_id values within one date keep only the first client.
                        int isFindCilent = 0;
                        for(int k=0;k<client_list.size();k++){
                            if((client_list.get(k).get("client_id")+"").equals(client.get("client_id")+"")){
                                isFindCilent++;
                            }
                        }

                        if(isFindCilent == 0){
                            client_list.add(client);
                        }
                    }

                }


                // If two entries share a visit_date, the later list replaces the earlier one.
                clientLinkHashMap.put(visitData, client_list);

            }

            HashMap<String, Object> mergeKeyValue = new HashMap<>();
            // Dates present in both maps get the manual list followed by the doctor list.
            for (String key : clientLinkHashMap.keySet()) {//合并相同key
                for (String keyone : doctorKeyValue.keySet()) {
                    if (key.equals(keyone)) {
                        ArrayList<Map<String, Object>> manualList = (ArrayList<Map<String, Object>>)clientLinkHashMap.get(key);
                        ArrayList<Map<String, Object>> doctorList = (ArrayList<Map<String, Object>>)doctorKeyValue.get(key);
                        manualList.addAll(doctorList);
                        mergeKeyValue.put(key, manualList);
                    }
                }
            }


            // Order matters. Doctor-only dates are added first, then the merged lists overwrite
            // the shared dates. For example, manual {d1:[A]} and doctors {d1:[B], d2:[C]} give
            // {d1:[A,B], d2:[C]}.
            clientLinkHashMap.putAll(doctorKeyValue);
            clientLinkHashMap.putAll(mergeKeyValue);

            // clientLinkHashMap is a HashMap, so the order of dates in client_json is unspecified.
            for (String key : clientLinkHashMap.keySet()) {
                HashMap<String, Object> clients = new HashMap<>();
                clients.put("visit_date", key);
                clients.put("client_info", clientLinkHashMap.get(key));
                data.add(clients);
            }


            String client_json = JsonUtils.gsonString(data);//拜访客户
            LogUtils.normal("client_json==" + client_json);

            ArrayList<Map<String, Object>> assist_list = new ArrayList<>();
            // Only the three ids of each assist person are sent. An empty selection sends "".
            for (String key : mSelectDataMap.keySet()) {
                Map<String, Object> assist_json = new HashMap<>();
                ExecuteVisitUserListModel.DataBean bean = (ExecuteVisitUserListModel.DataBean) mSelectDataMap.get(key);
                assist_json.put("quarter_id", bean.getQuarter_id());
                assist_json.put("account_id", bean.getAccount_id());
                assist_json.put("department_id", bean.getDepartment_id());
                assist_list.add(assist_json);
            }

            String assist_json = "";//支援拜访人
            if (assist_list.size() == 0)
                assist_json = "";
            else
                assist_json = JsonUtils.gsonString(assist_list);


            LogUtils.normal("assist_json==" + assist_json);

            // Customer presence is checked after the JSON is built, but before anything is sent.
            if(!StringUtil.isNotEmpty(userInputCustomerName) && mSelectClientPageBeans.size()<=0) {
                ToastUtils.normal("请先选择终端");
                return;
            }

            if (StringUtil.isEmpty(client_json)) {
                ToastUtils.normal("请先选择拜访时间");
                return;
            }

            // Required rows with an empty subtitle stop the submit and name the row. The date row
            // is blank with no dates, and the doctor row is blank with a count of "0".
            for (int i = 0; i < mCreateVisitModel1.size(); i++) {

                for (int k = 0; k < mCreateVisitModel1.get(i).size(); k++) {
                    String title = mCreateVisitModel1.get(i).get(k).getSubTitle();
                    boolean isMust = mCreateVisitModel1.get(i).get(k).isNeed();

                    if (isMust && (StringUtil.isEmpty(title))) {//检查必填项
                        ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mCreateVisitModel1.get(i).get(k).getTitle()));
                        return;
                    }
                }
            }

            for (int i = 0; i < mCreateVisitModel.size(); i++) {

                for (int k = 0; k < mCreateVisitModel.get(i).size(); k++) {
                    String title = mCreateVisitModel.get(i).get(k).getSubTitle();
                    boolean isMust = mCreateVisitModel.get(i).get(k).isNeed();

                    if (isMust && (StringUtil.isEmpty(title))) {//检查必填项
                        ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mCreateVisitModel.get(i).get(k).getTitle()));
                        return;
                    }
                }
            }

            String module_json="";
            // The custom form is validated only when a template was loaded. Its errors abort
            // without a toast from this method.
            if(StringUtil.isNotEmpty(template_id)) {
                boolean requiredError = activityAdapter.checkIsRequired();
                if (requiredError) return;
                module_json = activityAdapter.getCustom_json2();

            }


            createVisit(client_json, assist_json,module_json);
        } catch (Exception e) {
            // Any exception while building the request is printed and the submit is dropped
            // without a message.
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {

        // When anything was entered, leaving needs confirmation. Confirming broadcasts
        // CREATE_VISIT with a text payload before finishing.
        if (!isShowToast()) {
            new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean confirm) {
                    if (confirm) {
                        EventBusUtil.sendEvent(new Event<>(EC.CRM.CREATE_VISIT, "拜访路线不要返回"));
                        finish();
                    }
                    dialog.dismiss();
                }
            })
                    .setDialogContent(getString(R.string.tips_confirm_to_abandon_this_edit)).setCancelText(getString(R.string.cancel))
                    .setOkText("放弃").setDialogImg(R.drawable.img_popup_edit).show();
        } else {
            // With nothing entered, CREATE_VISIT is broadcast only when the user left from the
            // success dialog.
            if(create_success_back)
                EventBusUtil.sendEvent(new Event<>(EC.CRM.CREATE_VISIT));
            finish();
        }

    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_create_visit;
    }
}
