/*
 * Shows a paged, pull-to-refresh ranking list whose endpoint and row parsing depend on cls from
 * the intent. Class "1" uses assistantPage and reads page.list; any other value uses
 * indexDoctorPage and reads doctor_list.list. Fields hold the page counter, search text,
 * department id, outside flag and year/month/season/period filters. The refresh listener, the
 * filter bar, the full filter page and search events change these fields, and each then calls
 * getData. getData sends them as an AES form body, and onNext replaces or extends allList, which
 * is rebound to the adapter.
 */
package com.sellevik.p2pscrm.activity.doctorData.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.doctorData.list.adapter.DoctorDataListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 活跃度排行
 */
@Route(path = "/p2pscrm/activity/doctorData/list/DoctorDataMoreList")
public class DoctorDataMoreListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private P2PSRecyclerView prcl_doctor_data;
    private SmartRefreshLayout smr_doctor_data;
    private DoctorDataListAdapter adapter;


    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<HashMap<String, Object>>();
    /**
     * Filter configuration shared with ScreenOutSideView through putData and, in onScreenInside,
     * sent whole to the filter page.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<HashMap<String, Object>>();

    private String cls;
    /**
     * Rows accumulated across pages; cleared when page is 1 and rebound in full after every
     * response.
     */
    private ArrayList<Map<String, Object>> allList = new ArrayList<Map<String, Object>>();
    private String search_text = "";
    /**
     * Set only from the filter page event when its scene is "2", otherwise cleared; sent as
     * target_department_id.
     */
    private String target_department_id = "";

    private String year = "" + TimeUtils.getCurrentYear();
    private String month = TimeUtils.getCurrentMonthStr();
    private String season = "";
    private String period = "1";

    private int page = 1;
    /**
     * Taken from the filter bar selection's is_outside key; stays empty until one arrives.
     */
    private String is_outside = "";


    @Override
    public int bindLayoutID() {
        return R.layout.activity_doctor_data_morelist;
    }


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // initdata must run before initScreen and getData because both branch on cls.
        findView();
        initdata();
        initScreen();
        getData(null);
    }

    private void findView() {
        prcl_doctor_data = f(R.id.prcl_doctor_data);
        smr_doctor_data = f(R.id.smr_doctor_data);
        adapter = new DoctorDataListAdapter(this);
        prcl_doctor_data.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                Map<String, Object> map = (Map<String, Object>) obj;

                // doctor_id gives class 5 and client_id gives class 1; client_id is checked
                // second, so it wins when both exist. Example: a row with doctor_id "7" and an
                // empty client_id ends with an empty id, so the toast shows and nothing opens.
                String client_id = "";
                int thisCls= 0;
                if (map.containsKey("doctor_id")) {
                    client_id = JsonUtils.getMapStr(map, "doctor_id");
                    thisCls = 5;
                }
                if (map.containsKey("client_id")) {
                    client_id = JsonUtils.getMapStr(map, "client_id");
                    thisCls = 1;
                }
                if (StringUtil.isEmpty(client_id)) {
                    ToastUtils.normal("客户信息未进入主数据库，无法查看");
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putInt("class", thisCls);
                bundle.putString("data", client_id);
                bundle.putString("show_tab", "1");
                navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);

            }
        });


        smr_doctor_data.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the next page; onNext appends because page is then above 1.
                page++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 so onNext clears old rows first.
                page = 1;
                getData(refreshLayout);
            }
        });
    }

    private void initdata() {
        Bundle bundle = getIntentData();
        // With no bundle, cls is null: initScreen then hides the option through isShowSx, getData
        // uses indexDoctorPage, and the adapter type is "2".
        if (bundle != null) {
            cls = bundle.getString("class");
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 3), "活跃度排行", getString(R.string.icon_search_white), "", f(R.id.ll_base_top_bg));
        }



    }


    private void initScreen() {

        ll_screen_view = findViewById(R.id.ll_screen_view);
        allData.put("YearMonthSeason", screenDoubleList);

        screenOutSideView = new ScreenOutSideView(mContext);
        // Class "5" adds the filter item from ScreenData.getScreenData(41); every other class sets
        // isShowSx false instead. Both happen before initView and putData build the bar.
        if ("5".equals(cls)) {
            screenList.add(ScreenData.getScreenData(41));
        } else {
            screenOutSideView.isShowSx = false;
        }
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }


    private void getData(RefreshLayout refreshLayout) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("page_size", 20);
        params.put("search_text", search_text);
        params.put("target_department_id", target_department_id);
        params.put("period", period);
        params.put("year", year);
        params.put("is_outside", is_outside);
        params.put("month", month);
        params.put("season", season);

        // The doctor observable is built first and replaced by assistantPage when cls is "1"; both
        // receive the same encrypted params, including target_department_id and is_outside.
        Observable<String> doctorObservable = createObservable(CrmRetrofitService.class).indexDoctorPage(BodyUtils.formAesBody(params));
        Observable<String> observable = doctorObservable;
        // 1-代表店员
        if ("1".equals(cls)) {
            observable = createObservable(CrmRetrofitService.class).assistantPage(BodyUtils.formAesBody(params));
        }


        baseAPiFactory(observable, refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onError(Throwable arg0) {

            }

            @Override
            public void onNext(int i, String arg0, String arg1) {

                // Clearing precedes the status check, so a failed first-page response leaves an
                // empty list.
                if (page == 1) {
                    allList.clear();
                }

                if (i == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(arg1);
                    // For classes other than "1", rows come from doctor_list.list; for "1" they
                    // are read from page.list instead.
                    Map<String, Object> doctorList = JsonUtils.getMap(map, "doctor_list");

                    ArrayList<Map<String, Object>> pages = JsonUtils.getArray(doctorList, "list");

                    // 店员接口返回数据

                    if ("1".equals(cls)) {
                        pages = JsonUtils.getArray(JsonUtils.getMap(map, "page"), "list");
                    }

                    allList.addAll(pages);
                }

                adapter.bindData(allList);
                // Adapter type "1" for class 5 and "2" for every other class, including 1.
                adapter.setType("5".equals(cls) ? "1" : "2");
                adapter.notifyDataChanged();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onTimeOut(Throwable e) {

            }
        });
    }


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        Bundle bundle = new Bundle();
        bundle.putInt("class", StringUtil.parseInt(cls));
        bundle.putString("historyText", "DoctorDataMoreList" + cls);

        // The hint text depends on whether the list shows class "1" or another class; the search
        // result returns as a SEARCH_DOCTOR event.
        if ("1".equals(cls)) {
            bundle.putString("hint", "请输入店员姓名/手机号");
        } else {
            bundle.putString("hint", "请输入医生姓名/手机号");
        }
        bundle.putInt("event_code", EC.CRM.SEARCH_DOCTOR);
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);
    }


    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> selected) {
        if (allData != null) {
            this.allData.putAll(allData);
            this.screenValue.putAll(selected);
        }

        // is_outside changes only when the selection contains that key; the four period fields
        // change together only when year is present; the list always reloads from page 1.
        if (selected.containsKey("is_outside")) {
            this.is_outside = selected.get("is_outside");
        }

        if (selected.containsKey("year")) {
            this.year = selected.get("year");
            this.month = selected.get("month");
            this.season = selected.get("season");
            this.period = selected.get("period");
        }
        page = 1;
        getData(null);
    }

    @Override
    public void onScreenInside() {
        // Before opening the full filter page, allData is given a functionMap with
        // isNeedDepartment false and the current screenValue, then sent as a serializable extra;
        // the result returns as SELF_LIST_FILTER.
        functionMap.put("isNeedDepartment", false);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", EC.CRM.SELF_LIST_FILTER);
        navigateTo("/p2psbase/filter/filter",bundle);
    }



    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        // page is reset for every event, whether or not a reload follows.
        page = 1;


        if (event.getCode() == EC.CRM.SEARCH_DOCTOR) {
            search_text = "" + event.getData();
            getData(null);
        }

        if (event.getCode() == EC.CRM.SELF_LIST_FILTER) {
            // The filter page's map replaces screenValue entirely rather than merging.
            // target_department_id is cleared first, so it keeps a value only when scene is "2". A
            // null map still reloads, with no department.
            HashMap<String, String> map = (HashMap<String, String>) event.getData();
            target_department_id = "";
            if (map != null) {
                screenValue.clear();
                screenValue.putAll(map);
                if (map.containsKey("scene") && "2".equals(map.get("scene"))) {
                    target_department_id = map.get("target_id");
                }
            }
            getData(null);
        }

    }

    /**
     * Initialised with the instance, so it exists before onScreenInside runs even though it is
     * declared last; the same map is reused on every filter-page open.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
}
