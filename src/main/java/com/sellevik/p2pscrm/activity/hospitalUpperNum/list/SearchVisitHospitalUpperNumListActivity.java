/*
 * Runs a text search over the hospital upper-number list for one client and one goods id, both
 * read from the launching intent. search, pull-to-refresh, load-more and the empty-view button all
 * set pageNum and then call getListData. getListData posts the client, goods, page and current
 * search text, and merges each returned page into dataList, which the adapter redraws from. The
 * error path moves pageNum back after a failed load-more.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.activity.hospitalDev.list.BaseSearchActivity;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.list.adapter.VisitHospitalUpperNumListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/hospitalUpperNum/list/SearchVisitHospitalUpperNumList")
public class SearchVisitHospitalUpperNumListActivity extends BaseSearchActivity {


    private VisitHospitalUpperNumListAdapter mAdapter;




    /**
     * Sent as client_id with every request; Bundle.getString leaves null here when the intent has
     * no such key.
     */
    private String agent_id = "";


    private String select_goods_id = "";


    private int pageNum = 1;

    /**
     * Holds every page loaded since the last page-one request; the adapter is rebound with the
     * whole list each time.
     */
    private ArrayList<Map<String,Object>> dataList = new ArrayList<>();



    @Override
    protected void search(String historyTest) {
        // Acts only for the hospital_upper_num tag, the value the list screen puts under
        // historyText when it opens this screen; other tags do nothing.
        if ("hospital_upper_num".equals(historyTest)) {
            pageNum = 1;
            getListData(null);
        }
    }

    @Override
    protected void configView() {
        // initData must run first so the ids are set before any listener can start a request.
        initData();
        initEvent();
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            agent_id = bundle.getString("client_id");
            select_goods_id = bundle.getString("select_goods_id");
        }

    }

    private void initEvent() {
        srlCollection.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; onError steps it back if the load
                // fails.
                pageNum++;
                getListData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getListData(refreshLayout);
            }
        });
        mAdapter = new VisitHospitalUpperNumListAdapter(this);
        mPrclVisitList.setAdapter(mAdapter);

        mPrclVisitList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, @NonNull Bundle bundle) {
                pageNum = 1;
                getListData(null);
            }
        });

    }


    private void getListData(RefreshLayout refreshLayout) {
        // Restores the normal empty view on each request, so a timeout view from an earlier
        // failure does not stay.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> params = new HashMap<>();
        params.put("client_id", agent_id);
        params.put("goods_id", select_goods_id);
        params.put("page", pageNum);
        params.put("search_text", mSearchText);
        RequestBody body = BodyUtils.formAesBody(params);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getClientMeasure(body), refreshLayout == null, true, new IHttpCallback() {
            @Override
            public void onNext(int what, String message, String response) {
                if (0 == what) {
                    Map<String,Object> datas = JsonUtils.jsonToMap(response);
                    ArrayList<Map<String,Object>> models = JsonUtils.getArray(datas, "list");
                    // Page 1 replaces the list and later pages append: with 20 rows per page,
                    // after pages 1 and 2 dataList holds 40 rows.
                    if (pageNum == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(models);
                    mAdapter.setHeadCount(JsonUtils.getMapStr(datas,"totalCount"));
                    mAdapter.bindData(dataList,agent_id,select_goods_id);
                }
                // A what of 1 on page one clears the rows and sets the header count to 0, so an
                // earlier result is not left showing.
                if (1 == what && pageNum == 1) {
                    dataList.clear();
                    mAdapter.setHeadCount("0");
                    mAdapter.bindData(dataList);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Rolls back the load-more increment: a failed request for page 3 leaves pageNum
                // at 2, so the next load-more asks for page 3 again.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {
                // Only gesture-started loads have a layout to stop; both finish calls are made
                // because one path serves refresh and load-more.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }
}
