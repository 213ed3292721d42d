/*
 * Search screen for choosing a contract for a business order. configView reads the client and
 * scope arguments from the intent, then wires the adapter. The base class calls search with a type
 * tag, which loads contracts matching the current search text. Picking a row posts the chosen map
 * on the event bus, then posts a payload-free search event, and closes the screen.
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
import com.sellevik.p2psoffice.activity.businessOrder.select.adapter.SelectContractAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//选择合同 业务选择合同
@Route(path = "/p2psoffice/activity/businessOrder/select/SearchSelectContract")
public class SearchSelectContractActivity extends BaseSearchActivity {

    private SelectContractAdapter mAdapter;
    private String is_all;
    private String year;
    private String month;
    /**
     * Passed to the adapter together with the list on every bind.
     */
    private Map<String, Object> select_contractPage = new HashMap<>();
    /**
     * Collects the response rows and is cleared whenever the base-class page is 1.
     */
    private ArrayList<Map<String, Object>> lists = new ArrayList<>();
    private String client_id;

    @Override
    protected void search(final String type, final RefreshLayout
            mRefreshLayout) {
        // Only the "SelectContractActivity" tag triggers a load; other tags are ignored.
        if (type.equals("SelectContractActivity")) {
            getData(mRefreshLayout);
        }
    }

    @Override
    protected void configView() {
        Bundle arguments = getIntentData();
        // Missing keys fall back to empty strings or to the current year and month. With no bundle
        // at all, the fields stay null and getData sends them as null values.
        if (arguments != null) {
            is_all = arguments.getString("is_all", "");
            year = arguments.getString("year", TimeUtils.getCurrentYear() + "");
            month = arguments.getString("month", TimeUtils.getCurrentMonthStr());
            client_id = arguments.getString("client_id", "");
        }
        initEvent();
    }

    private void initEvent() {
        mAdapter = new SelectContractAdapter(SearchSelectContractActivity.this);
        mPrclVisitList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int childIndex, Object item) {
                // Both events are sent before finish, so subscribers get the selection first and
                // the search event second.
                select_contractPage = (Map<String, Object>) item;
                EventBusUtil.sendEvent(new Event<>(EC.OFFICE.SELECT_CONTRACT, item));
                EventBusUtil.sendEvent(new Event<>(EC.OFFICE.SELECT_CONTRACT_SEARCH));
                finish();
            }
        });
        mPrclVisitList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle arg) {
            // Resets the base-class page so the next response replaces the list instead of
            // appending to it.
            page=1;
                getData(null);
            }
        });
    }

    /**
     * 合同列表
     *
     * @param mRefreshLayout
     */
    private void getData(RefreshLayout
                                 mRefreshLayout) {
        // The empty-state model is set before each request so an empty result shows it. onTimeOut
        // replaces it with the timeout model.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        Map map = new HashMap<String, Object>();
        map.put("search_text", mSearchText);
        map.put("client_id", client_id);
        map.put("is_all", is_all);

        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_contractPage(BodyUtils.formAesBody(map)), mRefreshLayout, false, new IHttpCallback2() {

            @Override
            public void onNext(int httpCode, String resultJson, String body1) {
                // Clearing happens before the httpCode check, so a non-zero code on page 1 leaves
                // an empty list.
                if (page == 1) {
                    lists.clear();
                }
                if (httpCode == 0) {
                    ArrayList<Map<String, Object>> arrLinekd = new ArrayList<>();
                    try {
                        // If parsing throws, the empty list created above is kept and nothing is
                        // added.
                        arrLinekd = JsonUtils.jsonToList(body1);
                    } catch (Exception e) {
                    }
                    lists.addAll(arrLinekd);
                }
                // Rebinds even on a non-zero code, so the adapter always reflects the current
                // contents of lists.
                mAdapter.bindData(lists, select_contractPage);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable mCallBack) {
                mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }
        });
    }

}
