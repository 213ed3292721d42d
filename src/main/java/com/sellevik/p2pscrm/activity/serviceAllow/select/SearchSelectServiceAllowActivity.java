/*
 * Search screen for picking a service-allow client, opened from SelectServiceAllowActivity. It
 * loads results only when the history text equals that caller's marker. It then pages through
 * getClientList with the typed search text and shows the rows in a SelectServiceAllowAdapter,
 * together with the previously chosen client. Tapping a row posts SELECT_SERVICE_ALLOW with the
 * row's map on the event bus and closes this screen; SelectServiceAllowActivity finishes when it
 * receives that event.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.select;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseSearchActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.activity.serviceAllow.select.adapter.SelectServiceAllowAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务商准入列表查询
 */
@Route(path = "/p2pscrm/activity/serviceAllow/select/SearchSelectServiceAllow")
public class SearchSelectServiceAllowActivity extends BaseSearchActivity {

    /**
     * Same cls value that SelectServiceAllowActivity sends, so both screens query the same set of
     * clients.
     */
    private String cls = "9";
    private SelectServiceAllowAdapter mAdapter;
    /**
     * Starts empty. initData replaces it with the map passed in the intent, and a tapped row
     * replaces it again.
     */
    private Map<String, Object> select_clientMap = new HashMap<>();//选中的意向客户对象
    /**
     * Accumulates the rows of every loaded page; it is cleared when a page-1 response arrives.
     */
    private ArrayList<Map< String, Object>> pageBeanList = new ArrayList<>();

    /**
     * 来源页面标识匹配时加载数据
     *
     * @param historyText 来源页面标识
     * @param refreshLayout
     */
    @Override
    protected void search(String historyText, RefreshLayout refreshLayout) {
        // Any other history text is ignored, so nothing loads unless the caller passed its marker.
        if ("SelectServiceAllowActivity".equals(historyText)) {
            getDataList(refreshLayout);
        }
    }

    @Override
    protected void configView() {
        initData();
        initEvent();
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // Key must match the one SelectServiceAllowActivity puts into the bundle; if the map
            // is absent, the empty map stays.
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("select_clientMap");
            if (serializableMap != null) {
                select_clientMap = serializableMap.getMap();
            }
        }
    }

    private void initEvent() {
        mAdapter = new SelectServiceAllowAdapter(this);
        mPrclVisitList.setAdapter(mAdapter);
        // Hidden at first; getDataList registers it as the list's empty view once a search runs.
        mEmpty_view.setVisibility(View.GONE);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                select_clientMap = (Map<String, Object>) data;
                EventBusUtil.sendEvent(new Event(EC.CRM.SELECT_SERVICE_ALLOW,select_clientMap));
                finish();
            }
        });
    }

    private void getDataList(RefreshLayout refreshLayout) {
        llAuto.setVisibility(View.GONE);
        mPrclVisitList.setEmptyView(mEmpty_view,getEmptyViewModel());
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("is_business_entry","1");
        params.put("cls", cls);
        params.put("search_text", mSearchText);

        baseAPiFactory(createObservable(BaseRetrofitService.class).getClientList(BodyUtils
                .formAesBody(params)), refreshLayout, false, new IHttpCallback2( ) {

            @Override
            public void onNext(int status, String msg, String response) {
                // The list is cleared on page 1 even when status is non-zero, so a failed first
                // page shows an empty list instead of old results.
                if (page == 1) {
                    pageBeanList.clear();
                }
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(response);
                    ArrayList<Map<String, Object>> dataList = JsonUtils.getArray(map, "clientPage");
                    pageBeanList.addAll(dataList);

                }
                // Rebinds on every response, successful or not, passing the current selection
                // along with the rows.
                mAdapter.bindData(pageBeanList,select_clientMap);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {
                // Only a timeout swaps in the timeout view; onError keeps the ordinary empty view
                // set when the request started.
                mPrclVisitList.setEmptyView(mEmpty_view,getTimeOutViewModel());
            }
        });
    }
}
