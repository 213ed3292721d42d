/*
 * Lets the user pick one service-allow client from a paged, filterable list and returns the choice
 * through the event bus. prepareActivity finds the views, reads any earlier selection from the
 * intent, sets up refresh and load-more, builds the filter bar and fetches page 1. Filter choices
 * accumulate in screenValue and are merged into every request, and each change restarts at page 1.
 * Choosing a row, here or in the search screen, posts SELECT_SERVICE_ALLOW; this screen finishes
 * either directly or when it receives that event.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.serviceAllow.select.adapter.SelectServiceAllowAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务商准入列表选择
 */
@Route(path = "/p2pscrm/activity/serviceAllow/select/SelectServiceAllow")
public class SelectServiceAllowActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    /**
     * Sent as cls with each request, and also used for the toolbar background and the filter data.
     */
    private String cls = "9";
    private SmartRefreshLayout mSmr_crm_service_allow;
    private P2PSRecyclerView mPrcl_crm_service_allow;
    private SelectServiceAllowAdapter mAdapter;
    private ScreenOutSideView screenOutSideView;
    private View screenView, mEmpty_view;
    /**
     * Holds the single filter group built in initScreenView; it is registered under two keys in
     * allData.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter key/value pairs chosen so far. getDataList copies each pair into the request after
     * the fixed params, so a matching key overrides page, cls or search_text.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private LinearLayout ll_screen_view, mLl_base_top_bg;
    private Map<String, Object> select_clientMap = new HashMap<>();//选中的意向客户对象
    /**
     * 1-based page number. Load-more increments it before fetching; refresh and filter changes
     * reset it to 1.
     */
    private int pageNum = 1;
    /**
     * Rows of all loaded pages; cleared when a page-1 response arrives.
     */
    private ArrayList<Map< String, Object>> pageBeanList = new ArrayList<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        // Order matters: initData needs mLl_base_top_bg from findView, and the getDataList
        // callback needs mAdapter, which initEvent creates.
        findView();
        initData();
        initEvent();
        initScreenView();
        getDataList(null);
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mSmr_crm_service_allow = (SmartRefreshLayout) f(R.id.smr_crm_service_allow);
        mPrcl_crm_service_allow = (P2PSRecyclerView) f(R.id.prcl_crm_service_allow);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("select_clientMap");
            if (serializableMap != null) {
                select_clientMap = serializableMap.getMap();
            }
        }
        // Right-hand icon opens the search screen through onToolbarRight2ClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), "选择准入服务商", "", getString(R.string.icon_search_white), mLl_base_top_bg);
    }

    private void initEvent() {
        mAdapter = new SelectServiceAllowAdapter(this);
        mPrcl_crm_service_allow.setAdapter(mAdapter);
        mSmr_crm_service_allow.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getDataList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getDataList(refreshLayout);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The event carries the tapped row's map to whoever listens for
                // SELECT_SERVICE_ALLOW.
                select_clientMap = (Map<String, Object>) data;
                EventBusUtil.sendEvent(new Event(EC.CRM.SELECT_SERVICE_ALLOW,select_clientMap));
                finish();
            }
        });
    }

    private void initScreenView() {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        // 添加筛选的内容
        Map<String,Object> map = new HashMap<>();
        map.put("class",cls);
        HashMap<String, Object> result = ScreenData.getScreenData(16,map);
        screenList.add(result);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.isShowSx = false;
        screenOutSideView.setScreenSelected(this);

        // The same list object goes under both keys, so a change to one is visible through the
        // other.
        allData.put("screenThreeRegionList", screenList);
        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);//把筛选的数据放到筛选的布局里面

        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void getDataList(RefreshLayout refreshLayout) {
        mPrcl_crm_service_allow.setEmptyView(mEmpty_view,getEmptyViewModel());
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("is_business_entry","1");
        params.put("cls", cls);
        params.put("search_text", "");
        // Runs after the fixed params are put, so filter values win on a key clash.
        for (String key : screenValue.keySet()) {
            params.put(key, screenValue.get(key));
        }

        baseAPiFactory(createObservable(BaseRetrofitService.class).getClientList(BodyUtils
                .formAesBody(params)), refreshLayout, false, new IHttpCallback2( ) {

            @Override
            public void onNext(int status, String msg, String response) {
                // The list is cleared on page 1 even when status is non-zero, so a failed refresh
                // empties the list.
                if (pageNum == 1) {
                    pageBeanList.clear();
                }
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(response);
                    ArrayList<Map<String, Object>> dataList = JsonUtils.getArray(map, "clientPage");
                    pageBeanList.addAll(dataList);

                }
                // Rebinds on every response, passing the current selection along with the rows.
                mAdapter.bindData(pageBeanList,select_clientMap);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {
                // Only a timeout swaps in the timeout view; onError leaves the empty view set at
                // request start.
                mPrcl_crm_service_allow.setEmptyView(mEmpty_view,getTimeOutViewModel());
            }
        });
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> result, HashMap<String, String> saveValue) {
        // A null result skips merging but still reloads page 1 with the filters already held.
        if (result != null) {
            allData.putAll(result);
            // putAll keeps earlier keys unless a new value replaces them, so filters add up across
            // selections.
            screenValue.putAll(saveValue);
        }
        pageNum = 1;
        getDataList(null);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_service_allow;
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        Bundle bundle = new Bundle();
        // Must equal the marker that SearchSelectServiceAllowActivity.search checks, or the search
        // screen loads nothing.
        bundle.putString("historyText","SelectServiceAllowActivity");
        // Passes the current selection to the search screen, which reads it under the same key.
        bundle.putSerializable("select_clientMap",new SerializableMap(select_clientMap));
        navigateTo("/p2pscrm/activity/serviceAllow/select/SearchSelectServiceAllow", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A selection posted from the search screen closes this screen too, so both screens leave
        // together.
        if (event.getCode() == EC.CRM.SELECT_SERVICE_ALLOW) {
            finish();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts this screen into event-bus delivery, so receiveEvent sees selections made in the
        // search screen.
        return true;
    }
}
