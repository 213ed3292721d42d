/*
 * Search screen opened from the hospital list in the hospital volume report. It pages through the
 * same client-list endpoint, filtered only by search text, and lets the user pick a hospital. A
 * pick posts SELECT_HOSPITAL with the row, then HOS_FINISH, then this screen finishes. The list
 * screen listens for HOS_FINISH, so it closes as well. Paging state lives in pageNum, and the rows
 * gathered so far live in dataList; every loader callback shares both.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.select;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.activity.hospitalDev.list.BaseSearchActivity;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.select.adapter.SelectHospitalForUpperNumAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 搜索选择医院（用于：医院报量中选择医院使用）
 */
@Route(path = "/p2pscrm/activity/hospitalUpperNum/select/SearchSelectHospitalUpperNum")
public class SearchSelectHospitalUpperNumActivity extends BaseSearchActivity {
    /**
     * Page sent with the next request. Refresh, empty-view retry and search reset it to 1, and
     * each load-more bumps it before its request.
     */
    private int pageNum = 1;
    /**
     * Rows from all pages loaded so far. It is cleared when a page-1 response arrives, so it
     * always starts with the first page.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private SelectHospitalForUpperNumAdapter mHospitalAdapter;
    /**
     * Client id from the intent extras, handed to the adapter on every bind; it stays null when
     * there are no extras.
     */
    private String mClientId;

    @Override
    protected void configView() {
        mHospitalAdapter = new SelectHospitalForUpperNumAdapter(this);
        mPrclVisitList.setAdapter(mHospitalAdapter);

        srlCollection.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the call, so after pages 1 and 2 the next load-more asks for
                // page 3 and appends its rows to dataList.
                pageNum++;
                getData(refreshLayout, mSearchText);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getData(refreshLayout, mSearchText);
            }
        });
        mPrclVisitList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                // A null refresh layout is passed because this reload is not driven by a pull
                // gesture.
                getData(null, mSearchText);
            }
        });
        mHospitalAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object bean) {
                // The selected row map is posted first, then the finish event that closes the list
                // screen behind this one.
                EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_HOSPITAL, bean));
                //用于退出时用
                EventBusUtil.sendEvent(new Event<>(EC.CRM.HOS_FINISH));
                finish();
            }
        });
        Bundle intentData = getIntentData();
        if (intentData != null) {
            mClientId = intentData.getString("client_id");
        }
    }

    @Override
    protected void search(String searchContent) {
        // Reacts only to the marker text that the hospital list screen passes as historyText; the
        // request itself uses mSearchText, not searchContent.
        if ("select_hospital2".equals(searchContent)) {
            pageNum = 1;
            getData(null, mSearchText);
        }
    }

    /**
     * 获取选择医院的list数据
     */
    private void getData(RefreshLayout refreshLayout, String searchText) {
        // Resets the empty view to the normal empty model so a timeout view from an earlier
        // request is replaced.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        llAuto.setVisibility(View.GONE);//主要用于筛选
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        // No level filter is sent here, while the list screen sends the client level chosen in its
        // filter bar.
        params.put("client_level_id", "");
        params.put("search_text", searchText);
        RequestBody requestBody = BodyUtils.formAesBody(params);

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospital_measure_getClientList(requestBody), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String message, String data) {
                // The clear runs before the code check, so a failed page-1 response leaves an
                // empty list, while a failed later page keeps the rows already shown.
                if (pageNum == 1) {
                    dataList.clear();
                }
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "clientPage");
                    dataList.addAll(list);
                }
                // Rebinds the whole accumulated list on each response, not just the new page.
                mHospitalAdapter.bindData(dataList, mClientId);
            }

            @Override
            public void onError(Throwable e) {

            }


            @Override
            public void onTimeOut(Throwable e) {
                // Only a timeout swaps in the timeout empty view; other errors leave the view as
                // getData set it.
                mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

}
