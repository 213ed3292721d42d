/*
 * Runs a keyword search over service-provider admission records and shows the results page by
 * page. search starts a first-page request only for the "service_allow" type, and pull-to-refresh,
 * load-more and the empty view's button all reuse getListData with the current mSearchText.
 * pageNum is shared by these paths: it is reset to 1 for a fresh query and incremented for the
 * next page. A page-1 response replaces dataList, while later pages append to it. Tapping a result
 * opens the fill screen for that row.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.activity.hospitalDev.list.BaseSearchActivity;
import com.sellevik.p2pscrm.activity.serviceAllow.list.adapter.ServiceAllowListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 全局搜索-准入
 */
@Route(path = "/p2pscrm/activity/serviceAllow/list/SearchServiceAllowList")
public class SearchServiceAllowListActivity extends BaseSearchActivity {

    private ServiceAllowListAdapter mAllowListAdapter;
    /**
     * The page to request next; 1 means the response replaces the list instead of extending it.
     */
    private int pageNum = 1;
    /**
     * Rows gathered across pages; the whole list is given to the adapter after each response.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    @Override
    protected void configView() {
        mAllowListAdapter = new ServiceAllowListAdapter(this);
        mPrclVisitList.setAdapter(mAllowListAdapter);
        // Kept hidden until a request installs it through setEmptyView.
        mEmpty_view.setVisibility(View.GONE);
        srlCollection.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the call asks for the following page with the
                // same search text.
                pageNum++;
                getListData(refreshLayout, mSearchText);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getListData(refreshLayout, mSearchText);
            }
        });
        mPrclVisitList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                // Passes no refresh layout because this retry does not come from a pull gesture.
                getListData(null, mSearchText);
            }
        });
        mAllowListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                Map<String, Object> allowInfo = (Map<String, Object>) o;
                Bundle bundle = new Bundle();
                // As on the main list, the whole row map is passed to the fill screen.
                bundle.putSerializable("data", new SerializableMap(allowInfo));
                navigateTo("/p2pscrm/activity/serviceAllow/detail/ServiceAllowFill", bundle);
            }
        });
    }

    @Override
    protected void search(String searchType) {
        // Other search types are ignored here; "service_allow" is the value the main list sends as
        // historyText.
        if ("service_allow".equals(searchType)) {
            pageNum = 1;
            getListData(null, mSearchText);
        }
    }

    /**
     * 准入
     *
     * @param refreshLayout
     * @param searchText
     */
    private void getListData(RefreshLayout refreshLayout, String searchText) {
        // Resets the empty view to the normal empty model on each request, replacing a timeout
        // model left by an earlier attempt.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        llAuto.setVisibility(View.GONE);
        HashMap<String, Object> map = new HashMap<>();
        // Calls the same endpoint as the main list but sends only the page and the search text,
        // with no filter values.
        map.put("page", pageNum);
        map.put("search_text", searchText);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).business_entry_page(body), refreshLayout, true, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String json) {
                // Page 1 clears old rows before the code is checked, so a failed first page leaves
                // an empty list.
                if (pageNum == 1) {
                    dataList.clear();
                }
                if (code == 0) {
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(json);
                    String isHave = "" + dataMap.get("isHave");
                    // The add button stays hidden on this screen whatever the response reports.
                    mTvRightButton.setVisibility(View.GONE);
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(dataMap, "list");
                    dataList.addAll(goods_list);
                }
                // The list is made visible only once it has at least one row; this callback never
                // hides it again when the result is empty.
                if (dataList.size() > 0) {
                    mPrclVisitList.setVisibility(View.VISIBLE);
                }
                mAllowListAdapter.bindData(dataList);
            }

            @Override
            public void onTimeOut(Throwable e) {
                // A timeout swaps in the timeout empty model, and rows already loaded stay in
                // dataList.
                mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
