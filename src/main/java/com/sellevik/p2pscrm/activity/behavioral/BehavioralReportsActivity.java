/*
 * Shows an activity report as two side-by-side lists, a fixed title column in prcl_list1 and a
 * detail column in prcl_list2, that scroll together and load page by page from one of two CRM
 * endpoints chosen by module_int. prepareActivity binds the views, builds the filter bar from the
 * intent extras and then fetches page 1. Later fetches come from pull-to-refresh, load-more, the
 * search button, filter-bar choices and event-bus events. All of them share the screenValue filter
 * map and the page counter, which getListData turns into request parameters before it fills
 * allList, the single row list that both adapters render.
 */
package com.sellevik.p2pscrm.activity.behavioral;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.behavioral.adapter.BehavioralReportsAdapter;
import com.sellevik.p2pscrm.activity.behavioral.adapter.BehavioralReportsTitleAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DayUtils;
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

import rx.Observable;

/**
 * This is the same route the title-row click uses to open a nested instance of this activity in
 * "3022700" mode.
 */
@Route(path = "/p2pscrm/activity/behavioral/BehavioralReportsActivity")
public class BehavioralReportsActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    @Override
    public int bindLayoutID() {
        return R.layout.activity_behavioral_report;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is needed for receiveEvent to get the REFRESH and FILTER events that reload
        // the list.
        return true;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // findView must run before initData, which uses tv_title1, the layouts and the lists; the
        // first load passes null because no refresh gesture started it.
        findView();
        initData();
        getListData(null);
    }

    //控件
    private LinearLayout ll_base_top_bg;  //头部背景
    /**
     * Package-private so that SearchClickListener can read the typed search text when the search
     * button is clicked.
     */
    ClearEditText clet_base_search;
    private P2PSTextView ptv_crm_search_client;
    private SmartRefreshLayout src_list;
    private P2PSRecyclerView prcl_list1, prcl_list2;
    private TextView tv_title1;
    private LinearLayout ll_activity_title, ll_activity_doctor;

    private void findView() {
        ll_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        clet_base_search = (ClearEditText) f(R.id.clet_base_search);
        ptv_crm_search_client = (P2PSTextView) f(R.id.ptv_crm_search_client);
        src_list = (SmartRefreshLayout) f(R.id.src_list);
        prcl_list1 = (P2PSRecyclerView) f(R.id.prcl_list1);
        prcl_list2 = (P2PSRecyclerView) f(R.id.prcl_list2);
        tv_title1 = (TextView) f(R.id.tv_title1);
        ll_activity_title = (LinearLayout) f(R.id.ll_activity_title);
        ll_activity_doctor = (LinearLayout) f(R.id.ll_activity_doctor);
    }

    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private LinearLayout ll_screen_view;
    //筛选
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Filter-bar configuration handed to ScreenOutSideView and, through onScreenInside, to the
     * filter page; it holds screenList, the default year/month, and later functionMap and
     * screenValue.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter choices; getListData reads the keys "status", "year", "month", "template_id",
     * "scene" and "target_id" from it.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private Map<String, Object> screenDoubleListMap = new HashMap<>();


    String module_int = "";
    String activity_id = "";

    /**
     * @方法: 初始化数据
     */
    private void initData() {

        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");
            module_int = bundle.getString("module_int");
            activity_id = bundle.getString("activity_id");
            // Only "3022700" mode takes filters from the intent, which carries the screenValue of
            // the screen that opened it; a missing extra gives null, which is replaced just below.
            if ("3022700".equals(module_int)) {
                screenValue = (HashMap<String, String>) bundle.getSerializable("screenValue");
            }
            initGeneralToolbar(IconUtils.getTopBgForCls(2, 2), title, ll_base_top_bg);
        }
        if (screenValue == null) {
            screenValue = new HashMap<>();
        }
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        HashMap<String, Object> screenData = ScreenData.getScreenData(7);
        screenList.add(screenData);
        HashMap<String, Object> screenData2 = ScreenData.getScreenData(8);
        screenList.add(screenData2);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        // With inherited filters the default time title is skipped so the bar shows the inherited
        // values; otherwise it defaults to the current year and month, for example a title of year
        // + "年" + month + "月".
        if ("3022700".equals(module_int) && screenValue.size() > 0) {
        } else {
            allData.put("timeTitle", TimeUtils.getCurrentYear() + "年" + TimeUtils.getCurrentMonthStr() + "月");
            screenDoubleListMap.put("year", TimeUtils.getCurrentYear() + "");
            screenDoubleListMap.put("month", TimeUtils.getCurrentMonthStr());
            allData.put("screenDoubleListMap", screenDoubleListMap);
        }
        allData.put("screenDoubleList", screenDoubleList);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The refresh runs after the view is added so that the bar displays the inherited choices.
        if ("3022700".equals(module_int) && screenValue.size() > 0) {
            screenOutSideView.onRefresh(allData, screenValue);
        }
        // "3022700" mode shows the doctor header and relabels the title column; every other module
        // shows the activity header.
        if ("3022700".equals(module_int)) {
            tv_title1.setText("医生");
            ll_activity_doctor.setVisibility(View.VISIBLE);
            ll_activity_title.setVisibility(View.GONE);
        } else {
            ll_activity_doctor.setVisibility(View.GONE);
            ll_activity_title.setVisibility(View.VISIBLE);
        }
        src_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more advances the page before fetching; refresh resets it to 1, which makes
                // the response handler clear allList so that the rows are replaced.
                page++;
                getListData(refreshlayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                getListData(refreshlayout);
            }
        });
        titleAdapter = new BehavioralReportsTitleAdapter(this);
        adapter = new BehavioralReportsAdapter(this);
        prcl_list1.setAdapter(titleAdapter);
        prcl_list2.setAdapter(adapter);
        ptv_crm_search_client.setOnClickListener(new SearchClickListener(this));
        titleAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Drill-down only happens in "3022800" mode and only when the last successful
                // response set can_go_doctor to 1; the child gets the current screenValue so it
                // opens with the same filters.
                if ("3022800".equals(module_int) && can_go_doctor == 1) {
                    Map<String, Object> map = (Map<String, Object>) data;
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "医生行为报表");
                    bundle.putSerializable("screenValue", screenValue);
                    bundle.putString("module_int", "3022700");
                    bundle.putString("activity_id", JsonUtils.getMapStr(map, "activity_id"));

                    navigateTo("/p2pscrm/activity/behavioral/BehavioralReportsActivity", bundle);
                }
            }
        });
        associatedSliding();
    }

    /**
     * @方法: 两个滚动条联动
     */
    private void associatedSliding() {
        // Each list forwards its scroll delta to the other. scrollBy on the partner list fires the
        // partner's onScrolled while it stays idle, so the non-idle check keeps the two listeners
        // from bouncing the delta back and forth.
        prcl_list1.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LogUtils.normal(dy + "");
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    prcl_list2.scrollBy(dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        prcl_list2.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    prcl_list1.scrollBy(dx, dy);
                    LogUtils.normal("dx=" + dx + "   dy=" + dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }


    private BehavioralReportsTitleAdapter titleAdapter;
    private BehavioralReportsAdapter adapter;
    int page = 1;
    String month = "";
    String search_text = "";
    String activity_form_ids = "";
    String activity_status = "";
    String department_id = "";
    String quarter_id = "";

    /**
     * Both adapters bind this same list, so row i of the title column lines up with row i of the
     * detail column.
     */
    ArrayList<Map<String, Object>> allList = new ArrayList<>();

    /**
     * Taken from the last successful response; it gates the title-row drill-down.
     */
    int can_go_doctor = 0;

    /**
     * @方法: 获取数据
     */
    final void getListData(RefreshLayout refreshLayout) {
        // Every call rebuilds all filter parameters from screenValue, so keys that have been
        // removed from the map also drop out of the request.
        Observable<String> objectObservable = null;
        month = DayUtils.getCurrDate("yyyy-MM");
        activity_form_ids = "";
        activity_status = "";
        department_id = "";
        quarter_id = "";
        if (screenValue.containsKey("status")) {
            activity_status = screenValue.get("status");
        }
        if (screenValue.containsKey("year")) {
            // A year filter overrides the default current "yyyy-MM"; year Y and month M give
            // "Y-M".
            month = screenValue.get("year") + "-" + screenValue.get("month");
        }
        if (screenValue.containsKey("template_id")) {
            activity_form_ids = screenValue.get("template_id");
        }
        if (screenValue.containsKey("scene")) {
            // Scene "1" sends target_id as the quarter id; any other scene sends it as the
            // department id, and the field left unused stays empty.
            if ("1".equals(screenValue.get("scene"))) {
                quarter_id = screenValue.get("target_id");
            } else {
                department_id = screenValue.get("target_id");
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        // Captures the page at send time so that the callbacks can tell whether page has changed
        // since, for example reset to 1 by a refresh, before they roll it back.
        final int requestPage = page;
        map.put("month", month);
        map.put("search_text", search_text);
        map.put("activity_form_ids", activity_form_ids);
        map.put("activity_status", activity_status);
        map.put("target_department_id", department_id);
        map.put("target_quarter_id", quarter_id);
        // Both endpoints get the same AES form body; only "3022700" mode adds activity_id and
        // calls doctorReport.
        if ("3022700".equals(module_int)) {
            map.put("activity_id", activity_id);
            objectObservable = createObservable(CrmRetrofitService.class).doctorReport(BodyUtils.formAesBody(map));
        } else {
            objectObservable = createObservable(CrmRetrofitService.class).activityReport(BodyUtils.formAesBody(map));
        }
        baseAPiFactory(objectObservable, refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                // The clear happens before the code check, so a non-zero code on page 1 leaves the
                // list empty.
                if (page == 1) {
                    allList.clear();
                }
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    can_go_doctor = JsonUtils.getMapInt(map, "can_go_doctor");
                    ArrayList<Map<String, Object>> listTemp = JsonUtils.getArray(map, "list");
                    allList.addAll(listTemp);
                } else if (page == requestPage && requestPage > 1) {
                    page = requestPage - 1;
                }
                // Both adapters are rebound on every response, including failures, so the two
                // columns always show the same rows.
                titleAdapter.bindData(allList, module_int);
                adapter.bindData(allList, module_int);
            }

            @Override
            public void onTimeOut(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The same rollback as for a non-zero code, applied when the request fails
                // outright.
                if (page == requestPage && requestPage > 1) {
                    page = requestPage - 1;
                }

            }
        });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.REFRESH) {
            page = 1;
            getListData(null);
        }
        // The filter page sends back a complete map; clear and putAll replace the choices while
        // keeping the same map object that allData and the filter bar hold.
        if (event.getCode() == FilterContants.FILTER) {
            if (event.getData() != null) {
                HashMap<String, String> map = (HashMap<String, String>) event.getData();
                if (map != null) {
                    screenValue.clear();
                    screenValue.putAll(map);
                    screenOutSideView.onRefresh(allData, screenValue);
                    page = 1;
                    getListData(null);
                }
            }
        }
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> contentMap, HashMap<String, String> screenValue) {
        // Bar selections are merged into the existing choices rather than replacing them; a null
        // contentMap skips the merge but still reloads page 1.
        if (contentMap != null) {
            allData.putAll(contentMap);
            this.screenValue.putAll(screenValue);
        }
        page = 1;
        getListData(null);
    }

    @Override
    public void onScreenInside() {
        // Asks the filter page to offer department choices and passes it the current choices; its
        // result comes back as a FILTER event.
        functionMap.put("isNeedDepartment", true);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }
}
