/*
 * Lists doctors' self reports for one class, filtered by year, month and filter-bar values, with a
 * button to write a report. Startup chains three requests: doctorClientName's onNext builds the
 * filter bar and calls settingList, and settingList's onNext calls getListData. Each step
 * therefore runs even when the one before returns a non-zero code, but nothing runs after onError.
 * getListData fills dataList and binds it either to the settings-driven list or to two lists that
 * scroll together, chosen by the size of settingData. Filter changes arrive through receiveEvent
 * or onScreenSelected, update screenValue, year and month, and reload from page 1.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.SelfReportDoctorListAdapter1;
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.SelfReportDoctorListAdapter2;
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.SelfReportDoctorListAdapter3;
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.TitleAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 报告列表
 */
@Route(path = "/p2pscrm/activity/selfReport/list/SelfReportDoctorList")
public class SelfReportDoctorListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    /**
     * Left empty; this screen acts only on onScreenSelected from the filter bar.
     */
    @Override
    public void onScreenInside() {

    }

    private LinearLayout mLl_base_top_bg;
    private P2PSRecyclerView mPrcl_crm_self_report1;
    private P2PSRecyclerView mPrcl_crm_self_report2;
    private View mEmpty_view;
    private TextView mTv_crm_total_file_num;
    private SmartRefreshLayout mSmr_self_report_list;
    private HorizontalScrollView mHor_crm_self_report_title;
    private HorizontalScrollView mHor_crm_self_report_content;
    private LinearLayout mLl_crm_write_self_report;
    private TextView mtv_crm_write_self_report;
    private LinearLayout mLl_top_num;
    private TextView tv_belong_hospital;
    private LinearLayout ll_no_setting_list;
    private P2PSRecyclerView prcl_self_report_doctor_setting;
    private SelfReportDoctorListAdapter1 mAdapter1;
    private SelfReportDoctorListAdapter2 mAdapter2;
    private SelfReportDoctorListAdapter3 mAdapter3;
    private TitleAdapter topAdapter;
    private View empty_view;
    /**
     * Shared by mAdapter1 and mAdapter3, so both must pass the row as a Map. The detail screen
     * gets class, year, a title with 全年数据 appended, and the hospital name, which stays "" until
     * doctorClientName succeeds. It also gets the row wrapped in SerializableMap so it can travel
     * in the Bundle.
     */
    private OnItemClickListener2 listener2 = new OnItemClickListener2() {
        @Override
        public void onItemClick(View view, int position, Object data) {
            Map item = (Map) data;
            Bundle bunlde = new Bundle();
            bunlde.putString("class", cls + "");
            bunlde.putString("year", year + "");
            bunlde.putString("title", mTitle + "全年数据");
            bunlde.putString("doctor_hospital_name", doctor_hospital_name);
            bunlde.putSerializable("data", new SerializableMap(item));
            navigateTo("/p2pscrm/activity/selfReport/detail/SelfReportDoctorDetail", bunlde);
        }
    };
    /**
     * Package-private so SelfReportDoctorListActivity$2 can read it. Bundle.getInt returns 0 when
     * the intent has no class, and cls also stays 0 when there is no bundle at all.
     */
    int cls;
    String mTitle;
    private View screenView;
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    private String doctor_hospital_name = "";

    /**
     * Shared by the filter bar and the filter screen. It holds screenList, screenDoubleList and
     * timeTitle, and once the filter screen is opened also functionMap, screenValue, otherList and
     * goodsList; onScreenSelected merges the bar's values into it.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter values. getListData copies every entry into the request after cls, page, year
     * and month, so a key with the same name here overrides those.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_self_report_doctor_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        // findView must come first because every later step uses the views. initData sets cls
        // before any request reads it, and the chain started by doctorClientName ends in
        // getListData, which binds to the adapters made in initEvent.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        doctorClientName();
        initEvent();
        //联动滑动
        associatedSliding();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mPrcl_crm_self_report1 = f(R.id.prcl_crm_self_report1);
        mPrcl_crm_self_report2 = f(R.id.prcl_crm_self_report2);
        mEmpty_view = f(R.id.empty_view);
        mTv_crm_total_file_num = f(R.id.tv_crm_total_file_num);
        mSmr_self_report_list = f(R.id.smr_self_report_list);
        mHor_crm_self_report_title = f(R.id.hor_crm_self_report_title);
        mHor_crm_self_report_content = f(R.id.hor_crm_self_report_title);
        mLl_crm_write_self_report = f(R.id.ll_crm_write_self_report);
        mtv_crm_write_self_report = f(R.id.tv_crm_write_self_report);

        mLl_top_num = f(R.id.ll_top_num);
        tv_belong_hospital = f(R.id.tv_belong_hospital);
        ll_no_setting_list = f(R.id.ll_no_setting_list);
        prcl_self_report_doctor_setting = f(R.id.prcl_self_report_doctor_setting);
        empty_view = f(R.id.empty_view);
    }

    private void initData() {
        // With no bundle, cls stays 0, mTitle stays null and the toolbar is not set up.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            cls = bundle.getInt("class");
            mTitle = bundle.getString("title");
            initGeneralToolbar(IconUtils.getTopBgForCls(cls, 2), mTitle, getString(R.string.icon_screen_white), getString(R.string.icon_search_white), mLl_base_top_bg);
        }
    }

    private void initEvent() {
        mAdapter1 = new SelfReportDoctorListAdapter1(this);
        mAdapter2 = new SelfReportDoctorListAdapter2(this);
        mAdapter3 = new SelfReportDoctorListAdapter3(this);
        mPrcl_crm_self_report1.setAdapter(mAdapter1);
        mPrcl_crm_self_report2.setAdapter(mAdapter2);
        prcl_self_report_doctor_setting.setAdapter(mAdapter3);
        // Refresh sets pageNum back to 1 and load more adds one. getListData clears dataList only
        // on page 1, so later pages append. Example: a refresh loads page 1 with 20 rows, then
        // load more asks for page 2 and the list grows to 40.
        mSmr_self_report_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                pageNum++;
                getListData(layout, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                pageNum = 1;
                getListData(layout, false);
            }
        });

        mAdapter1.setOnItemClickListener(listener2);
        mAdapter3.setOnItemClickListener(listener2);
        mtv_crm_write_self_report.setOnClickListener(new SelfReportDoctorListActivity$2(this));

        mSmr_self_report_list.setFooterHeight(0);
    }

    /**
     * Runs only after a code-0 hospital response. With a non-empty list the first hospital becomes
     * the default: its client_name goes into the static ScreenData.needMap together with the whole
     * list, and its doctor_client_cls goes into screenValue. The first list request is therefore
     * already filtered to that hospital. With a null or empty list the bar is still added, with an
     * empty screenList. Each call adds another bar view to ll_screen_view.
     */
    private void initScreen(ArrayList<Map<String, Object>> list) {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        //一级筛选 screenList
        screenList.clear();
        if (list != null && list.size() > 0) {

            ScreenData.needMap.put("is_doctor_client", true);
            ScreenData.needMap.put("is_doctor_client_list", true);
            ScreenData.needMap.put("doctor_client_list", list);
            String name = JsonUtils.getMapStr(list.get(0), "client_name");
            String doctor_client_cls = JsonUtils.getMapStr(list.get(0), "doctor_client_cls");
            ScreenData.needMap.put("doctor_client_name",name);
            screenValue.put("doctor_client_cls", doctor_client_cls);
            HashMap<String, Object> maianaDataList = ScreenData.getScreenData(37);
            screenList.add(maianaDataList);
        }

        allData.put("screenList", screenList);
        allData.put("screenDoubleList", screenDoubleList);
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 联动滑动
     */
    private void associatedSliding() {
        // Each list mirrors the other's movement with scrollBy. Because of the idle check, only
        // the list the user is moving drives the other: the mirrored list is scrolled while idle,
        // so its own listener does not send the movement back and start a loop.
        mPrcl_crm_self_report1.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LogUtils.normal(dy + "");
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mPrcl_crm_self_report2.scrollBy(dx, dy);
                }
            }
        });

        mPrcl_crm_self_report2.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mPrcl_crm_self_report1.scrollBy(dx, dy);
                    LogUtils.normal("dx=" + dx + "   dy=" + dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }


        });
    }

    /**
     * 获取筛选项医院数据
     */
    private void doctorClientName() {
        // Sends an empty AES form body. onNext calls settingList whatever the code, so a failed
        // hospital lookup only skips the filter bar and the hospital name. onError and onCompleted
        // do nothing, so after onError no list loads until a refresh or a list event.
        BaseRetrofitService baseRetrofitService = createObservable(BaseRetrofitService.class);
        baseAPiFactory(baseRetrofitService.doctorClientName(BodyUtils.formAesBody(null)), true, false, new IHttpCallback() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(int code, String msg, String result) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "doctor_screen_client_list");
                    doctor_hospital_name = JsonUtils.getMapStr(map, "doctor_hospital_name");
                    tv_belong_hospital.setText(doctor_hospital_name);
                    initScreen(list);
                }

                settingList();
            }
        });
    }

    /**
     * Column settings for the settings-driven list. They are also published in DataHolder under
     * settingData and removed there in onDestroy.
     */
    ArrayList<Map<String, Object>> settingData = new ArrayList<>();

    private void settingList() {
        CrmRetrofitService crmRetrofitService = createObservable(CrmRetrofitService.class);
        baseAPiFactory(crmRetrofitService.settingList(BodyUtils.formAesBody(null)), true, false, new IHttpCallback() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(int code, String msg, String result) {
                if (code == 0) {
                    // Replaced only on code 0; otherwise the earlier value stays, at first an
                    // empty list, and the plain two-list layout is used.
                    settingData = JsonUtils.jsonToList(result);
                    DataHolder.getInstance().setData("settingData", settingData);
                }
                // A null layout means there is no pull-to-refresh animation to finish for this
                // first load.
                getListData(null, true);
            }
        });
    }


    private int pageNum = 1;
    /**
     * Start at the current year and month. receiveEvent and onScreenSelected change them, and both
     * go into each list request.
     */
    private String year = TimeUtils.getCurrentYear() + "";
    private String month = TimeUtils.getCurrentMonthStr();
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Package-private so the click listener can read them. Each successful response replaces both
     * objects rather than filling them.
     */
    Map<String, Object> statement = new LinkedTreeMap<>();
    ArrayList<Map<String, Object>> selectDoctorList = new ArrayList<>();

    /**
     * Builds the request from cls, page, year and month, then adds every screenValue entry. When
     * scene is present, target_id is sent under a single name: scene "1" puts it in
     * target_quarter_id and drops target_department_id, and any other scene does the reverse.
     * Example: screenValue {scene: "1", target_id: "7"} sends target_quarter_id "7" and no
     * target_department_id; target_id itself is sent too. The boolean is passed to baseAPiFactory
     * unchanged.
     */
    private void getListData(RefreshLayout layout, boolean b) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cls", cls + "");
        params.put("page", pageNum);
        params.put("year", year);
        params.put("month", month);
        for (String key : screenValue.keySet()) {
            params.put(key, screenValue.get(key));
        }
        if (screenValue.containsKey("scene")) {
            params.remove("target_department_id");
            params.remove("target_quarter_id");
            if ("1".equals(screenValue.get("scene"))) {
                params.put("target_quarter_id", screenValue.get("target_id"));
            } else {
                params.put("target_department_id", screenValue.get("target_id"));
            }
        }

        CrmRetrofitService signRetrofitService = createObservable(CrmRetrofitService.class);
        baseAPiFactory(signRetrofitService.doctorPage2(BodyUtils.formAesBody(params)), b, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String result) {
                // The clear happens before the code check, so a failed page-1 request leaves the
                // list empty, while a failed later page keeps the rows already shown.
                if (pageNum == 1) {
                    dataList.clear();
                }
                if (code == 0) {
                    Map<String, Object> allMap = JsonUtils.jsonToMap(result);
                    statement = JsonUtils.getMap(allMap, "statement");
                    Map<String, Object> doctorMap = JsonUtils.getMap(allMap, "doctorList");
                    selectDoctorList = JsonUtils.getArray(allMap, "selectDoctorList");
                    dataList.addAll(JsonUtils.getArray(doctorMap, "list"));
                    String totalCount = JsonUtils.getMapStr(doctorMap, "totalCount");
                    // Shows the server's totalCount, not dataList's size, so while paging the
                    // count can exceed the rows shown.
                    mTv_crm_total_file_num.setText("共" + totalCount + "条结果");
                    configView();
                }
                // More than one settings entry selects the settings list, where mAdapter3 gets
                // both the rows and the settings. Zero or one entry, or null, falls back to the
                // two linked lists, which share the same dataList. Example: three entries show the
                // settings list, and one entry shows the two lists.
                if (settingData != null && settingData.size() > 1) {
                    ll_no_setting_list.setVisibility(View.GONE);
                    prcl_self_report_doctor_setting.setVisibility(View.VISIBLE);
                    prcl_self_report_doctor_setting.setEmptyView(empty_view, getEmptyViewModel());
                    mAdapter3.bindData(dataList, settingData);
                    mAdapter3.notifyDataChanged();
                } else {
                    ll_no_setting_list.setVisibility(View.VISIBLE);
                    prcl_self_report_doctor_setting.setVisibility(View.GONE);
                    mAdapter1.bindData(dataList);
                    mAdapter2.bindData(dataList);
                    mAdapter1.notifyDataChanged();
                    mAdapter2.notifyDataChanged();
                }

                // layout is null for loads started by code. Both finish calls run because this
                // callback cannot tell whether a refresh or a load more started it.
                if (layout != null) {
                    layout.finishLoadMore();
                    layout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (layout != null) {
                    layout.finishLoadMore();
                    layout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
                if (layout != null) {
                    layout.finishLoadMore();
                    layout.finishRefresh();
                }
            }
        });

    }

    private void configView() {
        // Shows the write button only when is_have is "1". The tap checks is_click separately, so
        // a visible button can still answer with a toast.
        if ("1".equals(JsonUtils.getMapStr(statement, "is_have"))) {
            mLl_crm_write_self_report.setVisibility(View.VISIBLE);
        } else {
            mLl_crm_write_self_report.setVisibility(View.GONE);
        }
    }

    @Override
    protected void receiveEvent(Event baseEvent) {
        super.receiveEvent(baseEvent);
        // A refresh event reloads page 1 and keeps the current filters.
        if (baseEvent.getCode() == EC.CRM.SELF_DOCTOR_LIST_REFRESH) {
            pageNum = 1;
            getListData(null, false);
        }
        if (baseEvent.getCode() == EC.CRM.SELF_DOCTOR_LIST_FILTER && baseEvent.getData() != null) {
            HashMap datas = (HashMap) baseEvent.getData();
            if (datas != null) {
                // The filter result replaces screenValue rather than merging into it, so keys set
                // earlier, such as doctor_client_cls from initScreen, stay only if the event data
                // carries them. When the data has no year, year and month keep their previous
                // values. timeTitle joins year, 年, month and 月 and is stored in both allData and
                // screenValue.
                screenValue.clear();
                screenValue.putAll(datas);
                if (screenValue.containsKey("year")) {
                    year = screenValue.get("year");
                    month = screenValue.get("month");
                    String timeTitle = year + "年" + month + "月";
                    allData.put("timeTitle", timeTitle);
                    screenValue.put("timeTitle", timeTitle);
                }
                // The filter bar is refreshed only if it was built. If the hospital request failed,
                // screenOutSideView is null here.
                if (screenOutSideView != null) {
                    screenOutSideView.onRefresh(allData, screenValue);
                }
            }
            pageNum = 1;
            getListData(null, true);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // isNeedArea is added only when cls is not 5. allData goes to the filter screen together
        // with event_code SELF_DOCTOR_LIST_FILTER, the code that receiveEvent treats as a filter
        // result.
        functionMap.put("isNeedDepartment", true);
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedOther", true);

        otherList.put("cls", cls);
        otherList.put("scene", "20");
        goodsList.put("isHaveGoodsAll", true);
        goodsList.put("isSingle", false);
        if (!"5".equals(cls + ""))
            functionMap.put("isNeedArea", true);


        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        allData.put("otherList", otherList);
        allData.put("goodsList", goodsList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", EC.CRM.SELF_DOCTOR_LIST_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }


    @Override
    protected void onToolbarRight2ClickListener(View view) {
        super.onToolbarRight2ClickListener(view);
        // Hands over the current class, year, month and title.
        Bundle bundle = new Bundle();
        bundle.putInt("class", cls);
        bundle.putString("year", year);
        bundle.putString("month", month);
        bundle.putString("title", mTitle);
        navigateTo("/p2pscrm/activity/selfReport/list/SearchSelfReportDoctorList", bundle);
    }

    /**
     * Unlike the filter-screen event, this merges into allData and the screenValue field instead
     * of replacing them, and only when screenValues is not null. The parameter screenValue shadows
     * the field. year and month first fall back to the current date and are then taken from the
     * bar's values if those hold a year, so a selection without a year resets the period.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> screenValues, HashMap<String, String> screenValue) {
        if (screenValues != null) {
            allData.putAll(screenValues);
            this.screenValue.putAll(screenValue);
            if (screenValue.containsKey("timeTitle")) {
                screenValues.put("timeTitle", screenValue.get("timeTitle"));
            }
        }
        year = TimeUtils.getCurrentYear() + "";
        month = TimeUtils.getCurrentMonthStr();
        if (screenValue.containsKey("year")) {
            year = screenValue.get("year");
            month = screenValue.get("month");
        }
        screenOutSideView.onRefresh(screenValues, screenValue);
        pageNum = 1;
        getListData(null, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the settings published in settingList so they do not outlive this screen.
        DataHolder.getInstance().clearData("settingData");
    }
}
