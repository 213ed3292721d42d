/*
 * Search screen for choosing a client for a business order. configView sets the toolbar and search
 * hint, turns off pull-to-refresh and load-more, and wires the adapter. A search with the
 * "SelectDistributorActivity" tag sends the client class and search text to clientList. pageNum is
 * only ever set to 1, so every response replaces the list. Selecting a row posts the chosen map,
 * then a payload-free search event, and closes the screen.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseSearchActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psoffice.activity.businessOrder.select.adapter.SelectDistributorAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择客户
 */
@Route(path = "/p2psoffice/activity/businessOrder/select/SearchSelectDistributor")
public class SearchSelectDistributorActivity extends BaseSearchActivity {

    private SelectDistributorAdapter mAdapter;
    /**
     * Sent unchanged as the "cls" field of every client-list request.
     */
    private String cls = "4";
    /**
     * Passed to the adapter with the list on each bind.
     */
    private Map<String, Object> select_clientMap = new HashMap<>();
    private int pageNum = 1;
    private ArrayList<Map<String, Object>> pageBeanList = new ArrayList<>();


    @Override
    protected void search(final String type, final RefreshLayout
            mRefreshLayout) {
        // Comparing from the literal avoids a NullPointerException when type is null; other tags
        // do nothing.
        if ("SelectDistributorActivity".equals(type)) {
            getDataList(mRefreshLayout);
        }
    }

    @Override
    protected void configView() {
        initData();
        initEvent();
    }

    private void initData() {
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "搜索",mLl_base_top_bg);
        mCletBaseSearch.setHint("合同编码或购货单位");
    }

    private void initEvent() {
        // With refresh and load-more off, new loads come only from search or the empty-view
        // button.
        srlCollection.setEnableLoadMore(false);
        srlCollection.setEnableRefresh(false);
        mPrclVisitList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle arg) {
                // Reset before reloading so the response clears the old rows.
                pageNum = 1;
                getDataList(null);
            }
        });
        mAdapter = new SelectDistributorAdapter(SearchSelectDistributorActivity.this);
        mPrclVisitList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int childIndex, Object item) {
                select_clientMap = (Map<String, Object>) item;
                EventBusUtil.sendEvent(new Event<>(EC.OFFICE.SELECT_DISTRIBUTOR, item));
                EventBusUtil.sendEvent(new Event<>(EC.OFFICE.SELECT_DISTRIBUTOR_SEARCH));
                finish();

            }
        });
    }

    /**
     * 获取买方
     */
    private void getDataList(RefreshLayout
                                     mRefreshLayout) {
        // The empty-state model is set first so an empty result shows it. A timeout swaps in the
        // timeout model.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        Map<String, Object> map = new HashMap<>();
        map.put("cls", cls);
        map.put("search_text", mSearchText);
        baseAPiFactory(createObservable(OfficeRetrofitService.class).clientList(BodyUtils.formAesBody(map)), mRefreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int httpCode, String resultJson, String body) {
                // Runs before the httpCode check, so a failed response also empties the list.
                if (pageNum == 1) {
                    pageBeanList.clear();
                }
                if (httpCode == 0) {
                    ArrayList<Map<String, Object>> arrLinekd = JsonUtils.jsonToList(body);
                    pageBeanList.addAll(arrLinekd);
                }
                // Runs on every response, whatever the code, hiding llAuto and revealing the list
                // area.
                llAuto.setVisibility(View.GONE);
                srlCollection.setVisibility(View.VISIBLE);
                mAdapter.bindData(pageBeanList, select_clientMap);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onTimeOut(Throwable mCallBack) {
                // Only timeouts change the view; errors and completion leave it as it is.
                mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }
        });

    }


}
