/*
 * Shows a paged, pull-to-refresh list from the collectionList endpoint, always sending the current
 * year and month plus a search text and any filter values. Refresh, load-more, the empty-view
 * retry button, the inline filter bar and event-bus results all set the shared page counter and
 * then call initData. initData replaces or extends the adapter's rows when the response arrives.
 * Tapping a row opens a plan, execution or detail screen chosen by the row's progress type. The
 * inline filter view and the full filter screen both work from allData and screenValue.
 */
package com.sellevik.p2pscrm.activity.visit.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.list.adapter.VisitListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/visit/list/CollectionTask")
public class CollectionTaskActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private LinearLayout mLlVisitListTopBg;
    private P2PSRecyclerView mPrclVisitList;
    private View mEmpty_view;
    private VisitListAdapter mAdapter;
    private SmartRefreshLayout srlCollection;
    /**
     * One-based page number sent with each request. Load-more raises it before asking, and a
     * failed later page lowers it again, so the same page is requested on the next try.
     */
    int page=1;
    /**
     * Rows collected across pages. They are cleared only when a page-1 response succeeds, so the
     * old rows stay on screen while a refresh is in flight.
     */
    private ArrayList<Map<String, Object>> mVisitListBeans=new ArrayList<>();

    @Override
    public void prepareActivity() {
        // initView must run first because initData uses the recycler view, empty view, refresh
        // layout and adapter that it sets up.
        initView();
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "任务收藏","", getString(R.string.icon_search_white),
                mLlVisitListTopBg);
        // Passing null sends true as baseAPiFactory's second flag, which marks a load that was not
        // started by a pull gesture.
        initData(null);
    }

    private String mSearchText = "";

    private void initData(RefreshLayout refreshLayout) {
        // Restores the normal empty-view model on every load, undoing the timeout model that
        // onError may have set.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        //默认请求数据为当前年月
        Calendar cal = Calendar.getInstance();
        map.put("year", "" + cal.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3.
        map.put("month", "" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
        map.put("search", mSearchText);
        map.put("page", page);
        //筛选条件
        for (String key : screenValue.keySet()) {
            // These puts run after the defaults, so year, month, search or page keys in
            // screenValue replace the values set above.
            map.put(key, screenValue.get(key));
        }
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class,
                BaseConstants.TYPE_STRING).collectionList(body), refreshLayout == null,
                false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String dataStr) {
                // Only status 0 counts as success; any other status is handled like a failed page.
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(dataStr);
                    // A page-1 response replaces the rows, while later pages append. For example,
                    // a refresh sets page to 1, the old rows are cleared and the new list is
                    // bound.
                    if(page == 1){
                        mVisitListBeans.clear();
                    }
                    srlCollection.finishRefresh();
                    srlCollection.finishLoadMore();
                    // Rows are read from the "list" array of the response data.
                    mVisitListBeans.addAll(JsonUtils.getArray(map,"list"));
                    mAdapter.bindData(mVisitListBeans);
                }else {
                    // If page 3 fails, page goes back to 2, so the next load-more asks for 3
                    // again. Page 1 is never lowered.
                    if (page > 1) {
                        page = page - 1;
                    }
                    srlCollection.finishRefresh();
                    srlCollection.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts switch the empty view to the timeout model; other errors keep the
                // default one.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
                if (page > 1) {
                    page = page - 1;
                }

                srlCollection.finishRefresh();
                srlCollection.finishLoadMore();
            }

            @Override
            public void onCompleted() {
                // Every callback stops both the refresh header and the load-more footer, so
                // neither is left spinning whichever callback fires last.
                srlCollection.finishRefresh();
                srlCollection.finishLoadMore();
            }
        });
    }

    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;

    private void initView() {
        setImmersiveStatusBar(this, true);
        mLlVisitListTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mPrclVisitList = (P2PSRecyclerView) f(R.id.prcl_crm_visit_list);
        mEmpty_view = f(R.id.empty_view);
        mAdapter = new VisitListAdapter(this);
        mAdapter.bindData(null);
        mPrclVisitList.setAdapter(mAdapter);
        srlCollection = (SmartRefreshLayout) findViewById(R.id.srl_collection);
        srlCollection.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so the response replaces the list instead of
                // appending to it.
                page=1;
                initData(refreshLayout);
            }
        });

        srlCollection.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, and the response callbacks roll it back
                // on failure.
                page=page+1;
                initData(refreshLayout);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // progress.progress_type chooses where the row goes: 1 opens the plan, 2 opens
                // execution, and 3 or 4 open the detail screen. Any other value does nothing. A
                // row "type" of "1" picks the visit title, and anything else picks the assist
                // title. For example, progress_type 2 with type "1" opens execution titled
                // executive_visit.
                Map m=(Map )obj;
                Map progressMap= JsonUtils.getMap(m,"progress");
                int type=JsonUtils.getMapInt(progressMap,"progress_type");
                Bundle bundle = new Bundle();
                bundle.putString("id", JsonUtils.getMapStr(m,"id"));
                String working_type = JsonUtils.getMapStr(m,"type");

                if(type==1){
                    bundle.putString("title", "1".equals(working_type)?getString(R.string.executive_visit):getString(R.string.executive_assist));
                    navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                }else if (type==2){
                    bundle.putString("title", "1".equals(working_type)?getString(R.string.executive_visit):getString(R.string.executive_assist));
                    navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                }else if (type==3){
                    bundle.putString("title", "1".equals(working_type)?getString(R.string.visit_detail):getString(R.string.assist_detail));
                    navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                }else if(type==4){
                    bundle.putString("title", "1".equals(working_type)?getString(R.string.visit_detail):getString(R.string.assist_detail));
                    navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                }
            }
        });
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        // The inline filter view receives the list holders inside allData, together with the
        // current screenValue.
        allData.put("screenList", screenList);
        allData.put("screenDoubleList", screenDoubleList);
        screenOutSideView.putData(allData, screenValue);
        // The filter bar fills the container's width, with weight 1.
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));


        mPrclVisitList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The empty-view button retries from the first page.
                page=1;
                initData(null);
            }
        });
    }

    @Override
    protected void onToolbarRight2ClickListener(View view) {
        super.onToolbarRight2ClickListener(view);
        // Opens the search screen. Its result comes back as an EC.CRM.FILE_SEARCH event in
        // receiveEvent.
        Bundle bundle = new Bundle();
        bundle.putInt("class", 0);
        bundle.putString("historyText", "collectionSearch");
        bundle.putString("title","任务收藏");
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);
    }

    /**
     * Filter keys and values merged into every list request by initData.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * functionMap and otherList are passed to the full filter screen through allData in
     * onScreenInside.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();

    @Override
    public void onScreenSelected(HashMap<String, Object> model, HashMap<String, String> value) {
        // A null model skips the merge but still reloads page 1. putAll keeps earlier keys that
        // the new selection does not mention.
        if (model != null) {
            allData.putAll(model);
            screenValue.putAll(value);
        }
        page=1;
        initData(null);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true is what makes receiveEvent get called with search and filter results.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.FILE_SEARCH) {
            // The search text is kept, so later refresh and load-more requests send it too.
            mSearchText = "" + event.getData();
            page=1;
            initData(null);
        }
        //筛选事件
        if (event.getCode() == EC.CRM.TASK_COLLECTION_FILTER && event.getData() != null) {
            HashMap<String, String> filterValues = (HashMap<String, String>) event.getData();
            if (filterValues != null) {
                // Unlike onScreenSelected, the full-screen result replaces the filter, so keys
                // dropped there are removed here as well.
                screenValue.clear();
                screenValue.putAll(filterValues);
                // When the filter screen sends no year, the current year and month are filled in,
                // with a title of the form year 年 month 月, so requests still get an explicit
                // period.
                if (!screenValue.containsKey("year")) {
                    screenValue.put("year", "" + TimeUtils.getCurrentYear());
                    screenValue.put("month", "" + TimeUtils.getCurrentMonth());
                    screenValue.put("timeTitle", TimeUtils.getCurrentYear() + "年" + TimeUtils.getCurrentMonth() + "月");
                }
                // Keeps the inline filter bar in step with the values chosen on the full filter
                // screen.
                screenOutSideView.onRefresh(allData, screenValue);
                page=1;
                initData(null);
            }
        }
    }

    @Override
    public void onScreenInside() {
        otherList.put("scene","2");
        functionMap.put("isNeedOther", true);
        allData.put("functionMap", functionMap);
        allData.put("otherList", otherList);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putString("title", "收藏筛选");
        bundle.putBoolean("isNoTab", true);
        // The filter screen is given this code to post its result back with, which receiveEvent
        // handles under TASK_COLLECTION_FILTER.
        bundle.putInt("event_code", EC.CRM.TASK_COLLECTION_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_collection_task;
    }
}
