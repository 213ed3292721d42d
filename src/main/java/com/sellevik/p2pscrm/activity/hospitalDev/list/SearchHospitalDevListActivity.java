/*
 * Search variant of the hospital development list, built on BaseSearchActivity, whose fields
 * supply the list view, refresh layout, empty view, llAuto and the current search text. configView
 * wires the adapter and the refresh, load-more, empty-view retry and item-click listeners, and
 * each of them calls getListData with mSearchText. Requests send only the page and the search
 * text, without the filter and target parameters the main list adds. Results replace or extend the
 * rows by page in the same way as the main list.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.activity.hospitalDev.list.adapter.HospitalDevListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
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

@Route(path = "/p2pscrm/activity/hospitalDev/list/SearchHospitalDevList")
public class SearchHospitalDevListActivity extends BaseSearchActivity {

    private HospitalDevListAdapter mDevListAdapter;

    @Override
    protected void configView() {
        mDevListAdapter = new HospitalDevListAdapter(this);
        mPrclVisitList.setAdapter(mDevListAdapter);
        // Load-more advances pageNum before the request and refresh restarts at 1. Both pass the
        // layout so onError or onCompleted can stop its animation.
        srlCollection
                .setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        pageNum++;
                        getListData(refreshLayout, mSearchText);
                    }

                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        pageNum = 1;
                        getListData(refreshLayout, mSearchText);
                    }
                });
        mPrclVisitList
                .setOnEmptyViewBtnClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position,
                                            @NonNull Bundle bundle) {
                        // A retry from the empty or timeout view starts again from page 1 with the
                        // last search text.
                        pageNum = 1;
                        getListData(null, mSearchText);
                    }
                });
        mDevListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Opens the same detail route as the main list, using the row id as text.
                Map<String, Object> map = (Map<String, Object>) data;
                Bundle bundle = new Bundle();
                bundle.putString("id", map.get("id") + "");
                bundle.putString("title", "医院开发详情");
                navigateTo("/p2pscrm/activity/hospitalDev/detail/HospitalDevDetail", bundle);
            }
        });

    }

    @Override
    protected void search(String searchText) {
        // Reloads only when the argument equals hospital_dev, and the request then uses the
        // mSearchText field rather than the argument.
        if ("hospital_dev".equals(searchText)) {
            pageNum = 1;
            getListData(null, mSearchText);
        }
    }

    /**
     * 1-based page. onError moves it back by one only when it is above 1, so it never drops below
     * 1.
     */
    private int pageNum = 1;
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    private void getListData(final RefreshLayout refreshlayout, String serachText) {
        // Each request resets the empty view to its normal model and hides llAuto before the
        // results arrive.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        llAuto.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("search_text", serachText);
        RequestBody body = BodyUtils.formAesBody(params);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospitalPage2(body), refreshlayout == null, true, new IHttpCallback() {
            @Override
            public void onNext(int code, String callbackMessage, String info) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(info);
                    String is_create = map.get("is_create") + "";//1:有新增权限，0:无新增权限
                    mTvRightButton.setVisibility("1".equals(is_create) ? View.VISIBLE : View.GONE);
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map.get("list");
                    // Page 1 replaces dataList and later pages append. The adapter always gets the
                    // whole accumulated list, with totalCount as text.
                    if (pageNum == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(list);
                    mDevListAdapter.bindData(dataList,
                            map.get("totalCount") + "");
                }
                // code 1 on page 1 clears the list and shows a total of 0. On later pages the rows
                // already shown stay.
                if (code == 1 && pageNum == 1) {
                    dataList.clear();
                    mDevListAdapter.bindData(dataList, "0");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (pageNum > 1) {
                    pageNum--;
                }
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                }
                // Timeouts switch to the timeout empty-view model, while other errors keep the
                // normal one.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {
                // Stops both the refresh and load-more animations because this callback serves
                // both.
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                }
            }
        });

    }
}
