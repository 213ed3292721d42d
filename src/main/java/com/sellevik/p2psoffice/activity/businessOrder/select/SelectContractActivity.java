/*
 * Shows a pickable list of contracts for one client and hands the chosen one to event-bus
 * subscribers. prepareActivity reads the client, the is_all flag and the current selection from
 * the intent, wires the list and an empty filter bar, then loads through getData. Every load
 * rebuilds the whole list from one response and puts a "无" row on top: start-up, pull-to-refresh,
 * the empty-view retry and filter changes all work this way. Picking a row posts SELECT_CONTRACT
 * with the row map and closes the screen. The toolbar search button opens a separate search
 * screen, and a SELECT_CONTRACT_SEARCH event closes this one too.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.businessOrder.select.adapter.SelectContractAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2psoffice/activity/businessOrder/select/SelectContract")
public class SelectContractActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private SelectContractAdapter mAdapter;
    private P2PSRecyclerView mPrcl_office_select_contract;
    private View mEmpty_view;
    private SmartRefreshLayout mSmr_office_select_contract;
    private LinearLayout mLl_base_top_bg;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    /**
     * Stays empty, so the filter bar is built with no entries under "screenDoubleList".
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    /**
     * Filter state keyed by list name; it is handed to ScreenOutSideView, and onScreenSelected
     * merges into it whatever the bar reports back.
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Request parameters produced by the filter. They are copied into every request after the
     * fixed fields, so a key here overrides a fixed field of the same name. Keys are only ever
     * added or overwritten, never removed.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private LinearLayout ll_screen_view;
    private int pageNum = 1;
    private String client_id = "";//客户id
    /**
     * Year and month are fixed once, when the activity object is created, and are sent with every
     * request and to the search screen.
     */
    private String year = TimeUtils.getCurrentYear() + "";
    private String month = TimeUtils.getCurrentMonthStr();
    private String is_all = "";
    private ArrayList<Map<String, Object>> lists = new ArrayList<>();
    /**
     * Currently chosen contract, passed to the adapter on each bind; it stays an empty map when
     * the intent carries none.
     */
    private Map<String, Object> select_contractPage = new HashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_contract;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Views must be found before initEvent attaches listeners and creates the adapter, and the
        // adapter must exist before getData binds results into it.
        findView();
        initData();
        initEvent();
        initScreenView();
        getData(null);
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mSmr_office_select_contract = (SmartRefreshLayout) f(R.id.smr_office_select_contract);
        mPrcl_office_select_contract = (P2PSRecyclerView) f(R.id.prcl_office_select_contract);
        ll_screen_view = (LinearLayout) f(R.id.ll_screen_view);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, which replaces the empty-string
            // defaults; those nulls then go into the request body.
            is_all = bundle.getString("is_all");
            client_id = bundle.getString("client_id");
            // The previous selection arrives wrapped in SerializableMap; if it is absent, the
            // empty default map stays.
            SerializableMap serializable = (SerializableMap) bundle.getSerializable("select_contract");
            if (serializable != null) {
                select_contractPage = serializable.getMap();
            }
        }

        // The right toolbar slot gets the search icon; taps on it arrive in
        // onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2),
                "选择购销合同", getString(R.string.icon_search_white), "", mLl_base_top_bg);
    }


    private void initEvent() {
        mSmr_office_select_contract.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is switched off below, so this branch runs only if it is enabled
                // again.
                pageNum++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getData(refreshLayout);
            }
        });
        mSmr_office_select_contract.setEnableLoadMore(false);
        mPrcl_office_select_contract.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // Retry from the empty view; it reloads with no RefreshLayout to finish.
                pageNum = 1;
                getData(null);
            }
        });
        mAdapter = new SelectContractAdapter(this);
        mPrcl_office_select_contract.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // Unchecked cast of the row map the adapter was bound with, which may be the
                // name-only "无" row.
                select_contractPage = (Map<String, Object>) item;
                EventBusUtil.sendEvent(new Event(EC.OFFICE.SELECT_CONTRACT, item));
                // The event is posted before finish, so subscribers receive the map as the screen
                // closes.
                finish();
            }
        });
    }

    private void initScreenView() {
        //组装筛选器
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.isShowSx = false;
        // Registers this activity as the listener, so filter changes arrive in onScreenSelected.
        screenOutSideView.setScreenSelected(this);
        allData.put("screenDoubleList", screenList);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void getData(final RefreshLayout refreshLayout) {
        // Resets the normal empty model before each request, replacing a timeout model left by an
        // earlier attempt.
        mPrcl_office_select_contract.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> formBody = new HashMap<>();
        formBody.put("search_text", "");
        formBody.put("client_id", client_id);
        formBody.put("year", year);
        formBody.put("month", month);
        formBody.put("is_all", is_all);
        // putAll runs after the fixed fields, so a filter key equal to one of them replaces its
        // value.
        formBody.putAll(screenValue);
        // refreshLayout is null for loads started in code, and a RefreshLayout for pull gestures.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_contractPage(BodyUtils.formAesBody(formBody)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String message, String data) {
                // Cleared on every response whatever the code, so a non-zero code leaves the
                // adapter bound to an empty list.
                lists.clear();
                if (code == 0) {
                    ArrayList<Map<String, Object>> pageBeanList = new ArrayList<>();
                    try {
                        // A parse exception is swallowed and leaves the list empty, so only the
                        // "无" row is shown.
                        pageBeanList = JsonUtils.jsonToList(data);

                    } catch (Exception e) {

                    }
                    Map<String, Object> map = new LinkedTreeMap<>();
                    map.put("name", "无");
                    // On success a name-only "无" row always sits at index 0 so the user can pick
                    // no contract; for example, three contracts from the server give four rows.
                    pageBeanList.add(0, map);
                    lists.addAll(pageBeanList);
                }
                // Bound together with the current selection so the adapter can compare rows
                // against it.
                mAdapter.bindData(lists, select_contractPage);
            }

            @Override
            public void onTimeOut(Throwable throwable) {
                // Only a timeout swaps in the timeout empty model; onError and onCompleted do
                // nothing.
                mPrcl_office_select_contract.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        Bundle bundle = new Bundle();
        // Passes the same client, year, month and is_all so the search screen has the same scope;
        // historyText names this screen.
        bundle.putString("is_all", is_all);
        bundle.putString("year", year);
        bundle.putString("month", month);
        bundle.putString("historyText", "SelectContractActivity");
        bundle.putString("client_id", client_id);
        navigateTo("/p2psoffice/activity/businessOrder/select/SearchSelectContract", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        int code = event.getCode();
        // On this code the picker closes as well, so going back does not return to it.
        if (code == EC.OFFICE.SELECT_CONTRACT_SEARCH) {
            finish();
        }

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allCurrentData, HashMap<String, String> httpParams) {
        // A null allCurrentData skips the merge, but page 1 is still reloaded with the existing
        // filter values.
        if (allCurrentData != null) {
            allData.putAll(allCurrentData);
            screenValue.putAll(httpParams);
        }
        pageNum = 1;
        getData(null);
    }

    @Override
    public void onScreenInside() {

    }
}
