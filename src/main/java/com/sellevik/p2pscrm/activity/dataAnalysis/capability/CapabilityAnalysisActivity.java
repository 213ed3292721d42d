/*
 * Shows a two-column, paged list of capability-analysis entries and opens the detail screen for
 * the entry that is tapped. Rows come from the CRM quarterPage endpoint, which is sent an AES form
 * body. prepareActivity wires the views, toolbar, grid and refresh listeners, then loads page 1.
 * Pull-to-refresh and load-more change the shared page counter before reloading. The toolbar's
 * right button opens a shared filter screen; its result comes back over the event bus and is kept
 * in screenValue, so every later request carries it.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.capability;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ess.filepicker.widget.MediaItemDecoration;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.dataAnalysis.capability.adapter.CapabilityAnalysisAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：能力分析
 */
@Route(path = "/p2pscrm/activity/dataAnalysis/capability/CapabilityAnalysis")
public class CapabilityAnalysisActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;
    private P2PSRecyclerView mPrcl_warning;
    private SmartRefreshLayout mSmr_crm_capability_list;
    private View mEmpty_view;
    private CardView mCd_list;

    private CapabilityAnalysisAdapter mAnalysisAdapter;
    
    /**
     * Page number sent with each request: refresh and filter changes reset it to 1, and load-more
     * increments it before calling getListData.
     */
    private int page = 1;
    /**
     * Rows from every page loaded so far; the list is cleared only when a response for page 1
     * arrives, and the whole list is rebound each time.
     */
    ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_capability_analysis;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        // The first load passes no refresh layout because no pull gesture is in progress.
        getListData(null);
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mPrcl_warning = (P2PSRecyclerView) f(R.id.prcl_warning);
        mSmr_crm_capability_list = (SmartRefreshLayout) f(R.id.smr_crm_capability_list);
        mEmpty_view = f(R.id.empty_view);
        mCd_list = (CardView) f(R.id.cd_list);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if(bundle != null){
            String title = bundle.getString("title");
            configToobar(title);
        }
    }

    private void configToobar(String title) {
        ToolBarOptions mToolBarOptions = new ToolBarOptions();
        mToolBarOptions.toolbarBgId = R.color.transparent;
        mToolBarOptions.toolbarTextColorId = R.color.base_text_black_color;
        mToolBarOptions.titleString = title;
        mToolBarOptions.isNeedBack = true;
        // This right-hand button is what onToolbarRightClickListener handles to open the filter
        // screen.
        mToolBarOptions.rightButtonString = "筛选";
        setToolbar(R.id.toolbar, mToolBarOptions);
    }
    
    private void initEvent() {
        // Two cards per row, with MediaItemDecoration(10) spacing them.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        mPrcl_warning.setLayoutManager(manager);
        mPrcl_warning.addItemDecoration(new MediaItemDecoration(10));
        mAnalysisAdapter = new CapabilityAnalysisAdapter(this);
        mPrcl_warning.setAdapter(mAnalysisAdapter);
        mSmr_crm_capability_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getListData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getListData(refreshLayout);
            }
        });
        mAnalysisAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int pos, Object data) {
                // The adapter is bound with the maps from dataList, so the clicked item's data is
                // cast back to a map; its quarter_id is the key the detail screen sends with every
                // request.
                Map<String, Object> map = (Map<String, Object>) data;
                Bundle bundle = new Bundle();
                bundle.putString("title", "能力分析详情");
                bundle.putString("quarter_id", JsonUtils.getMapStr(map, "quarter_id"));
                navigateTo("/p2pscrm/activity/dataAnalysis/capability/CapabilityAnalysisDetail", bundle);
            }
        });
    }

    private void getListData(RefreshLayout refreshLayout) {
        // Sets the empty view before every request, so a page with no rows shows mEmpty_view.
        mPrcl_warning.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        // Maps the stored filter to a request key. Scene "1" sends target_id as target_quarter_id,
        // and any other scene sends it as target_department_id. For example, {scene=2,
        // target_id=7} adds target_department_id=7. With no filter chosen, only the page is sent.
        if(screenValue.containsKey("scene")){
            if("1".equals(screenValue.get("scene"))){
                map.put("target_quarter_id", screenValue.get("target_id"));
            }else{
                map.put("target_department_id", screenValue.get("target_id"));
            }
        }

        // The refresh layout goes to baseAPiFactory with the request; it is null for the first
        // load and for reloads after a filter change.
        baseAPiFactory(createObservable(CrmRetrofitService.class).quarterPage(BodyUtils.formAesBody(map)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int status, String message, String data) {
                // Page 1 is cleared before the status is checked, so a failed refresh leaves the
                // list empty and hides the card below.
                if(page == 1){
                    dataList.clear();
                }
                if(status == 0){
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    dataList.addAll(JsonUtils.getArray(map, "list"));
                }else{
                    ToastUtils.normal(message);
                }

                // Hides the card that holds the grid whenever nothing has been loaded.
                if(dataList.size() > 0){
                    mCd_list.setVisibility(View.VISIBLE);
                }else{
                    mCd_list.setVisibility(View.GONE);
                }
                mAnalysisAdapter.bindData(dataList);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onTimeOut(Throwable e) {
            }
        });
    }

    /**
     * screenValue holds the current filter across requests; allData bundles it with functionMap
     * for the filter screen, which is why these are fields rather than locals.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    @Override
    protected void onToolbarRightClickListener(View toolbarRightButton) {
        super.onToolbarRightClickListener(toolbarRightButton);
        // isNeedDepartment is passed to the filter screen through functionMap. The event code
        // tells that screen which event to post back, and receiveEvent matches on that same code.
        functionMap.put("isNeedDepartment", true);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", EC.CRM.CAPABILITY_LIST_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            case EC.CRM.CAPABILITY_LIST_FILTER:
                // A null result returns early, so the previous filter and list stay as they are.
                if (event.getData() == null)
                    return;
                HashMap<String, String> screen = (HashMap<String, String>) event.getData();//筛选的值
                if(screen != null){
                    // The new filter replaces the old one rather than merging, so keys the filter
                    // screen no longer sends are dropped.
                    screenValue.clear();
                    screenValue.putAll(screen);
                    page = 1;
                    getListData(null);
                }
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is what lets receiveEvent get the filter result.
        return true;
    }

}
