/*
 * Shows a paged list of business flow records for a chosen year and month, with a text search and
 * a year/month filter bar. Every reload goes through getData, which posts search_text, year, month
 * and page, then either replaces dataList (page 1) or extends it before rebinding the adapter.
 * Pull-to-refresh, the empty-view button, a search event and a filter selection all reset page to
 * 1 before calling getData, while load more advances it. Tapping a row opens the detail screen
 * with that row's client_id and the current filter values.
 */
package com.sellevik.p2pscrm.activity.businessFlow;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.businessFlow.adapter.BusinessFlowAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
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

@Route(path = "/p2pscrm/activity.businessFlow/BusinessFlowActivity")
public class BusinessFlowActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private LinearLayout mLl_base_top_bg;
    private P2PSRecyclerView mPrcl_business_flow;
    private SmartRefreshLayout mSmr_crm_business_flow;
    private BusinessFlowAdapter mAdapter;
    private View mEmpty_view;
    private TextView mTv_total_count;
    private LinearLayout ll_screen_view;
    private View screenView;
    /**
     * These three are handed to ScreenOutSideView.putData; allData also collects the selections
     * returned in onScreenSelected.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList= new ArrayList<>();
    private HashMap<String, Object> allData= new HashMap<>();
    private HashMap<String, Object> otherList = new HashMap<>();
    private HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Page number sent with each request, starting at 1; a response to page 1 replaces dataList
     * instead of extending it.
     */
    private int page =1;
    /**
     * Defaults to the current year and month, and changes only when a filter selection carries a
     * year.
     */
    private String year=TimeUtils.getCurrentYear()+"";
    private String month=TimeUtils.getCurrentMonthStr();
    /**
     * Holds the rows of every page loaded so far; the adapter is rebound to this same list after
     * each response.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private ScreenOutSideView screenOutSideView;
    private String search_text="";
    /**
     * Filter values given to ScreenOutSideView through putData and merged in onScreenSelected;
     * this same map is put into the bundle for the detail screen.
     */
    private HashMap<String, String> screenValue = new HashMap<>();

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Must run first, because initData, initEvent and getData use the views it looks up.
        findView();
        initData();
        initEvent();
        initScreenView();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_business_flow;
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mTv_total_count = f(R.id.tv_total_count);
        mPrcl_business_flow = f(R.id.prcl_business_flow);
        mSmr_crm_business_flow = f(R.id.smr_crm_business_flow);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");
            // The toolbar is set up only when intent data exists; its right-hand search icon leads
            // to onToolbarRightClickListener.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), title, getString(R.string.icon_search_white), "", mLl_base_top_bg);
        }
        // Initial load: page 1, empty search text, current year and month.
        getData(null);
    }

    private void initEvent() {
        mAdapter = new BusinessFlowAdapter(this);
        mPrcl_business_flow.setAdapter(mAdapter);
        mSmr_crm_business_flow.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request is made. If the load fails with an
                // error, onError steps the page back so the next load more asks for it again.
                page++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // dataList is cleared only when the response arrives, so the old rows stay on
                // screen until then.
                page=1;
                getData(refreshLayout);
            }
        });
        mPrcl_business_flow.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                // The empty-view button reloads the first page without a refresh layout.
                page=1;
                getData(null);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                Map item= (Map)object;
                Bundle bundle = new Bundle();
                bundle.putString("title", "商业流向明细");
                // Passes the current filter selections along with the row's client_id.
                bundle.putSerializable("screenValue", screenValue);
                bundle.putString("client_id", JsonUtils.getMapStr(item,"client_id"));
                navigateTo("/p2pscrm/activity/businessFlow/BusinessFlowDetailActivity", bundle);
            }
        });
    }

    private void initScreenView() {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        Map<String, Object> temp = new LinkedTreeMap<>();
        // Year range for the picker: with current year Y it runs from Y-2 to Y.
        temp.put("start_year", TimeUtils.getCurrentYear()-2);
        temp.put("end_year", TimeUtils.getCurrentYear());
        allData.put("screenDoubleListMap", temp);
        allData.put("screenList", screenList);
        allData.put("screenDoubleList", screenDoubleList);
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void getData(RefreshLayout refreshLayout) {
        // The normal empty view is restored on every call, undoing a timeout view left by
        // onTimeOut.
        mPrcl_business_flow.setEmptyView(mEmpty_view,getEmptyViewModel());
        HashMap<String, Object> temp = new HashMap<>();
        temp.put("search_text", search_text);
        temp.put("year",year);
        temp.put("month",month);
        temp.put("page",page);
        baseAPiFactory(createObservable(CrmRetrofitService.class).getPage(BodyUtils.formAesBody(temp)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int state, String info, String data) {
                // The clear happens before the state check, so a first page that comes back with a
                // nonzero state leaves an empty list (and the count label hidden) rather than
                // stale rows, with info shown as a toast.
                if (page==1) dataList.clear();
                if (state==0){
                    Map datasMap = JsonUtils.jsonToMap(data);
                    // Rows are appended, so after page 1 and page 2 with 20 rows each, dataList
                    // holds 40.
                    dataList.addAll(JsonUtils.getArray(datasMap,"list"));
                    // The total shown comes from the server's totalCount, not from
                    // dataList.size().
                    mTv_total_count.setText("共"+JsonUtils.getMapStr(datasMap,"totalCount")+"条数据");
                } else {
                    ToastUtils.normal(info);
                }
                if (dataList.size()==0){
                    mTv_total_count.setVisibility(View.GONE);
                } else {
                    mTv_total_count.setVisibility(View.VISIBLE);
                }
                mAdapter.bindData(dataList);
            }

            @Override
            public void onError(Throwable throwable) {
                if (page > 1) page--;
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onTimeOut(Throwable throwable) {
                // A timeout swaps in the timeout empty view; the next getData call puts the normal
                // one back.
                mPrcl_business_flow.setEmptyView(mEmpty_view,getTimeOutViewModel());
            }
        });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.BUSINESS_FLOW_QUERY_LIST ) {
            // String concatenation turns null event data into the text "null".
            String messageStr = event.getData()+"";
            search_text=messageStr;
            page=1;
            getData(null);

        }
    }
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        Bundle bundle = new Bundle();
        bundle.putInt("class",2);
        bundle.putString("title","商业流向");
        bundle.putString("historyText","business_flow_query");
        // receiveEvent listens for this same code, which is how the search text comes back.
        bundle.putInt("event_code",EC.CRM.BUSINESS_FLOW_QUERY_LIST);
        navigateTo("/p2pscrm/activity/file/filter/FileSearch",bundle);
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> checkBox, HashMap<String, String> screenValue) {
        // A null checkBox skips the merge, but the year and month are still read from the passed
        // map.
        if ( checkBox != null ){
            allData.putAll(checkBox);
            this.screenValue.putAll(screenValue);
        }
        // This reads the parameter, which shadows the field. Month is taken only when year is
        // present, and a missing "month" key sets month to null.
        if (screenValue.containsKey("year")){
            month = screenValue.get("month");
            year = screenValue.get("year");
        }
        page = 1;
        getData(null);
    }
}
