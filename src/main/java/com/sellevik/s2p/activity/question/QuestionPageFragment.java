/*
 * Shows one paged list of questions filtered by a status value, loading pages from the
 * questionPage endpoint into a lists buffer that the adapter reads. Pull to refresh resets to page
 * 1 and replaces the buffer; load-more raises page and appends, and a failed request lowers page
 * again. Each successful response also writes the in-progress and solved counts into the two tabs
 * passed in by the host activity. The status 1 list reloads from page 1 when a QUESTION event
 * arrives on the event bus.
 */
package com.sellevik.s2p.activity.question;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.adapter.QuestionPageAdapter;
import com.sellevik.s2p.net.AppRetrofitService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class QuestionPageFragment extends BaseFragment implements ILazyLoadCallBack {

    private SmartRefreshLayout smrVpFilterRefresh;
    private P2PSRecyclerView recycleList;
    /**
     * 1 or 2 as set by the host; it is sent with each request and passed to the adapter.
     */
    private int status = 1;
    /**
     * Next page to request, starting at 1; the refresh, load-more and event handlers adjust it
     * before calling initData.
     */
    private int page = 1;
    /**
     * Owned here and handed to the adapter by reference, so clearing or appending to it and then
     * calling notifyDataChanged updates the shown list.
     */
    private ArrayList<Map<String, Object>> lists = new ArrayList<>();
    private QuestionPageAdapter adapter;

    private ArrayList<TabLayout.Tab> textViewList;

    /**
     * The no-argument form leaves textViewList null, so a page load then skips updating the tab
     * labels.
     */
    public QuestionPageFragment() {

    }

    /**
     * tabs is kept by reference, not copied, so the activity's later set calls on that list are
     * seen here.
     */
    public QuestionPageFragment(int status, ArrayList<TabLayout.Tab> tabs) {
        this.status = status;
        this.textViewList = tabs;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_question;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareFragment() {
        // initView must come first, because the response handler uses the adapter and refresh
        // layout it creates.
        initView();
        initData(true);
    }

    private void initData(boolean progressShow) {
        HashMap<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("page", page);
        paramsMap.put("status", status);

        LogUtils.normal(JsonUtils.gsonString(paramsMap));

        RequestBody requestBody = BodyUtils.formBody(paramsMap);

        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).questionPage(requestBody);
        ApiFactory.getInstance().setObservable(getActivity(), observable, progressShow, false, new RxCallback<String>() {
            @Override
            public void onNext(String jsonStr) {
                // This local status is the response code and shadows the field, which keeps its
                // value as the list filter.
                int status = JsonUtils.getJsonStatus(jsonStr);
                JsonUtils.getJsonMsg(jsonStr);
                // Both finish calls run on every response, whatever the status, so neither the
                // refresh nor the load-more spinner is left running.
                smrVpFilterRefresh.finishLoadMore();
                smrVpFilterRefresh.finishRefresh();
                if (status == 0) {
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(jsonStr);
                    Map<String, Object> statementMap = (Map<String, Object>) dataMap.get("statement");
                    ArrayList<Map<String, Object>> pageList = (ArrayList<Map<String, Object>>) dataMap.get("list");

                    // Tab 0 is the processing list (status 1), tab 1 the solved one (status 2).
                    if (textViewList != null) {
                        textViewList.get(0).setText("正在处理(" + statementMap.get("doingCount") + ")");
                        textViewList.get(1).setText("已处理(" + statementMap.get("goneCount") + ")");
                    }

                    // Page 1 replaces the shown rows and later pages append; e.g. after a refresh
                    // page is 1 and the old rows are dropped before the new ones are added.
                    if (page == 1) lists.clear();

                    lists.addAll(pageList);
                    adapter.notifyDataChanged();
                } else if (page > 1) {
                    // Example: load-more raised page from 2 to 3 and the server answered with a
                    // non-zero status, so page goes back to 2.
                    page--;
                }

            }

            @Override
            public void onError(Throwable e) {
                smrVpFilterRefresh.finishLoadMore();
                smrVpFilterRefresh.finishRefresh();
                if (page > 1) page--;
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void initView() {
        BaseActivity baseActivity = (BaseActivity) getActivity();

        smrVpFilterRefresh = mView.findViewById(R.id.smr_vp_filter_refresh);
        recycleList = mView.findViewById(R.id.recycle_list);
        adapter = new QuestionPageAdapter(baseActivity, lists);
        adapter.setStatus(status);
        recycleList.setAdapter(adapter);

        smrVpFilterRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData(false);
            }
        });

        smrVpFilterRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request and lowered again on failure, so a failed
                // page is asked for again on the next load-more.
                page++;
                initData(false);
            }
        });

    }
    
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only the status 1 fragment reacts, so a QUESTION event does not reload the solved list.
        if (status == 1 && event.getCode() == FilterContants.QUESTION) {
            page = 1;
            initData(false);
        }
    }

    @Override
    public void onLoad() {
        // Lazy-load entry point; it loads the current page with progressShow on.
        initData(true);
    }

    @Override
    public void refreshFragment() {
    }

    @Override
    public void refreshFragment(Map<String, Object> paramsMap) {

    }

}
