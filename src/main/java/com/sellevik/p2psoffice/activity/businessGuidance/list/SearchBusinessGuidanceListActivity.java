/*
 * Shows a paged, searchable list of business guidance records and draws them with
 * BusinessGuidanceListAdapter. Rows are fetched through OfficeRetrofitService.directPage with an
 * AES form body. A fetch starts from search, from the empty view's button, or from a
 * BUS_GUID_LIST_REFRESH event, and the last two reset page to 1 first. Every response adds to
 * listAll, which the adapter holds as the same list object.
 */
package com.sellevik.p2psoffice.activity.businessGuidance.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseSearchActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psoffice.activity.businessGuidance.list.adapter.BusinessGuidanceListAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2psoffice/activity/businessGuidance/list/SearchBusinessGuidanceList")
public class SearchBusinessGuidanceListActivity extends BaseSearchActivity {
    private BusinessGuidanceListAdapter mAdapter;
    /**
     * Collects rows across pages; bindData keeps this exact object, so the adapter sees it cleared
     * and refilled.
     */
    private ArrayList<Map<String, Object>> listAll = new ArrayList<>();

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this screen into event delivery, which receiveEvent relies on.
        return true;
    }

    @Override
    protected void search(String searchText, RefreshLayout refreshLayout) {
        // The incoming text is only compared with a fixed string, while the request reads
        // mSearchText, so any other value skips the fetch.
        if ("BusinessGuidanceListActivity".equals(searchText))
            getData(refreshLayout);
    }

    @Override
    protected void configView() {
        mAdapter = new BusinessGuidanceListAdapter(this);
        mPrclVisitList.setAdapter(mAdapter);
        mPrclVisitList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemViewType, @NonNull Bundle extra) {
                page = 1;
                getData(null);
            }
        });
    }

    private void getData(RefreshLayout refreshLayout) {
        // Restores the normal empty view model before each request, undoing a timeout model left
        // by an earlier call.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("start_date", "");
        params.put("end_date", "");
        params.put("status", "");
        params.put("target_department_id", "");
        params.put("target_quarter_id", "");
        params.put("search_text", mSearchText);
        baseAPiFactory(createObservable(OfficeRetrofitService.class).directPage(BodyUtils.formAesBody(params)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Clearing comes before the code check, so a failed first-page response leaves an
                // empty list rather than stale rows.
                if (page == 1)
                    listAll.clear();
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(map, "list");
                    listAll.addAll(array);
                }
                // Rebinds after every response, success or not, and swaps the suggestion area for
                // the result list.
                mAdapter.bindData(listAll);
                llAuto.setVisibility(View.GONE);
                srlCollection.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onTimeOut(Throwable e) {
                // Only the empty view changes on timeout; rows already loaded stay.
                mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }
        });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.OFFICE.BUS_GUID_LIST_REFRESH) {
            page = 1;
            getData(null);
        }
    }
}
