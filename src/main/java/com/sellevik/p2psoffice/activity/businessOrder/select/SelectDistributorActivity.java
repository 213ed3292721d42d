/*
 * Lists client units of one fixed class for picking and posts the chosen one on the event bus.
 * Start-up reads the current selection from the intent, sets up the list and builds a one-entry
 * filter bar from ScreenData for that class, then loads through getDataList. Rows are kept in
 * pageBeanList and bound together with the current selection. Pull refresh and load-more are both
 * disabled, so loads come from start-up, the empty-view retry and filter changes. Tapping a row
 * posts SELECT_DISTRIBUTOR and finishes; the toolbar search opens a separate screen, and
 * SELECT_DISTRIBUTOR_SEARCH closes this one.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.businessOrder.select.adapter.SelectDistributorAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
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

@Route(path = "/p2psoffice/activity/businessOrder/select/SelectDistributor")
public class SelectDistributorActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private P2PSRecyclerView mPrcl_select_distributor;
    private SmartRefreshLayout mSmr_select_distributor;
    private SelectDistributorAdapter mAdapter;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    /**
     * Client class, sent as "cls" in the request and as "class" to ScreenData, so the list and the
     * filter use the same value.
     */
    private String cls = "4";
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter output, copied into each request after the fixed fields; entries are only added or
     * overwritten, never removed.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private LinearLayout ll_screen_view;
    /**
     * Chosen client map handed to the adapter on every bind; it stays empty when the intent
     * carries none.
     */
    private Map<String, Object> select_clientMap = new HashMap<>();
    private int pageNum = 1;
    /**
     * Accumulates rows across responses and is cleared only when pageNum is 1.
     */
    private ArrayList<Map<String, Object>> pageBeanList = new ArrayList<>();


    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_distributor;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        initScreenView();
        getDataList(null);
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mSmr_select_distributor = (SmartRefreshLayout) f(R.id.smr_select_distributor);
        mPrcl_select_distributor = (P2PSRecyclerView) f(R.id.prcl_select_distributor);
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
    }

    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            // The previous selection arrives wrapped in SerializableMap under "select_client"; if
            // it is absent, the empty default stays.
            SerializableMap serializable = (SerializableMap) intentData.getSerializable("select_client");
            if (serializable != null) {
                select_clientMap = serializable.getMap();
            }
        }

        // The search icon in the right toolbar slot leads to onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2),
                "选择购货单位", getString(R.string.icon_search_white), "", mLl_base_top_bg);
    }


    private void initEvent() {
        // Both pull gestures are disabled, so the listener below fires only if one of them is
        // enabled again.
        mSmr_select_distributor.setEnableLoadMore(false);
        mSmr_select_distributor.setEnableRefresh(false);
        mSmr_select_distributor.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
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
        mPrcl_select_distributor.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // Resetting pageNum makes the next response replace pageBeanList instead of
                // appending to it.
                pageNum = 1;
                getDataList(null);
            }
        });
        mAdapter = new SelectDistributorAdapter(this);
        mPrcl_select_distributor.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // Unchecked cast of the bound row map; it is stored, posted, and then the screen
                // closes.
                select_clientMap = (Map<String, Object>) item;
                EventBusUtil.sendEvent(new Event(EC.OFFICE.SELECT_DISTRIBUTOR, item));
                finish();
            }
        });
    }

    private void initScreenView() {
        //组装筛选器
        Map<String, Object> map = new HashMap<>();
        map.put("class", cls);
        // The single filter entry comes from ScreenData.getScreenData called with 16 and this map.
        HashMap<String, Object> screenData = ScreenData.getScreenData(16, map);
        screenList.add(screenData);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.isShowSx = false;
        screenOutSideView.setScreenSelected(this);
        // The same list instance is registered under two keys, so a change made through either key
        // is seen through both.
        allData.put("screenThreeRegionList", screenList);
        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));


    }

    private void getDataList(final RefreshLayout refreshLayout) {
        // Resets the normal empty model before each request, replacing any earlier timeout model.
        mPrcl_select_distributor.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> formBody = new HashMap<>();
        // is_order is fixed to "1" and search_text is empty; the loop below then copies in filter
        // values, overwriting any key with the same name.
        formBody.put("is_order", "1");
        formBody.put("cls", cls);
        formBody.put("search_text", "");
        for (final String key : screenValue.keySet()) {
            formBody.put(key, screenValue.get(key));
        }
        baseAPiFactory(createObservable(OfficeRetrofitService.class).
                clientList(BodyUtils.formAesBody(formBody)), refreshLayout,
                false, new IHttpCallback2() {
                    @Override
                    public void onNext(int code, String message, String data) {
                        // At pageNum 1 the list is replaced, and at a higher page it is appended
                        // to; for example, 10 rows on page 1 and then 10 on page 2 give 20 bound
                        // rows. A non-zero code still rebinds whatever the list already holds.
                        if (pageNum == 1) {
                            pageBeanList.clear();
                        }
                        if (code == 0) {
                            ArrayList<Map<String, Object>> listBase = JsonUtils.jsonToList(data);
                            // Parsed rows are added as they are; no placeholder row is inserted
                            // here.
                            pageBeanList.addAll(listBase);
                        }
                        mAdapter.bindData(pageBeanList, select_clientMap);
                    }

                    @Override
                    public void onTimeOut(Throwable throwable) {
                        // Only a timeout changes the empty view; onError and onCompleted do
                        // nothing.
                        mPrcl_select_distributor.setEmptyView(mEmpty_view, getTimeOutViewModel());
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
        // Only historyText is passed, so the search screen receives no class or filter values from
        // here.
        bundle.putString("historyText", "SelectDistributorActivity");
        navigateTo("/p2psoffice/activity/businessOrder/select/SearchSelectDistributor", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        int code = event.getCode();
        // On this code the picker closes as well, so going back does not return to it.
        if (code == EC.OFFICE.SELECT_DISTRIBUTOR_SEARCH) {
            finish();
        }

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allCurrentData, HashMap<String, String> httpParams) {
        // A null allCurrentData skips the merge, but a reload still happens.
        if (allCurrentData != null) {
            allData.putAll(allCurrentData);
            screenValue.putAll(httpParams);
        }
        // The page reset makes the reload replace the list rather than append to it.
        pageNum = 1;
        getDataList(null);
    }

    @Override
    public void onScreenInside() {

    }
}
