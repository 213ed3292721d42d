/*
 * Shows a paged, searchable hospital picker and hands the chosen row back over the event bus.
 * configView sets up the refresh and load-more listener, the empty-view retry and the row click,
 * then reads client_id, hospital_choose_range and is_client_list from the intent bundle. Every
 * reload goes through getData, which shares pageNum and mSearchText with those listeners. getData
 * picks one of two list endpoints by is_client_list and merges each page into dataList, then
 * rebinds the adapter. Picking a row posts the row and a finish event, then closes the screen.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.select;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.activity.hospitalDev.list.BaseSearchActivity;
import com.sellevik.p2pscrm.activity.hospitalDev.select.adapter.SelectHospitalAdapter;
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

import rx.Observable;

/**
 * 选择医院(搜索)
 */
@Route(path = "/p2pscrm/activity/hospitalDev/select/SearchSelectHospital")
public class SearchSelectHospitalActivity extends BaseSearchActivity {
    private SelectHospitalAdapter mHospitalAdapter;
    /**
     * One-based page of the list: reset to 1 for refresh, retry and search, and raised by one for
     * load-more.
     */
    private int pageNum = 1;
    /**
     * Rows gathered across pages; cleared only when page 1 succeeds or page 1 comes back with
     * state 1.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private String is_client_list; //是否客户列表的医院选择
    private String hospital_choose_range; // 医院选择范围
    /**
     * Passed to the adapter with every bind.
     */
    private String mClientId;


    @Override
    protected void configView() {
        mHospitalAdapter = new SelectHospitalAdapter(this);
        mPrclVisitList.setAdapter(mHospitalAdapter);
        srlCollection.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is bumped before the request and is rolled back if it fails,
                // so a failed load-more retries that page next time.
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
                // A null layout makes baseAPiFactory get true for its second flag, and no refresh
                // layout is finished afterwards.
                getData(null, mSearchText);
            }
        });
        mHospitalAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int pos, Object object) {
                // The row is posted as SELECT_HOSPITAL before HOS_FINISH is sent and the screen
                // closes.
                EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_HOSPITAL, object));
                EventBusUtil.sendEvent(new Event<>(EC.CRM.HOS_FINISH));
                finish();
            }
        });

        // If there is no bundle, the three fields stay null; getData then sends a null
        // hospital_choose_range, because "1".equals(null) is false.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mClientId = bundle.getString("client_id");
            // The defaults "1" and "0" apply only when the key is absent.
            hospital_choose_range = bundle.getString("hospital_choose_range", "1");
            is_client_list = bundle.getString("is_client_list", "0");
        }
    }

    @Override
    protected void search(String searchStr) {
        // A reload happens only when the argument equals "select_hospital", and the query sent is
        // the mSearchText field, not searchStr.
        if ("select_hospital".equals(searchStr)) {
            pageNum = 1;
            getData(null, mSearchText);
        }
    }


    private void getData(RefreshLayout refreshLayout, String search_text) {
        // The normal empty view is set before each request, so a timeout view from an earlier
        // failure does not stay.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        llAuto.setVisibility(View.GONE);
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        // cls is always "2" here; page and search_text come from the current state.
        map.put("cls", "2");
        map.put("search_text", search_text);

        // In client-list mode the request filters on approval_status "1" and sends no range.
        // Otherwise it sends the range; for example, is_client_list "0" and range "1" give {page,
        // cls "2", search_text, hospital_choose_range "1"}.
        if ("1".equals(is_client_list)) {
            map.put("approval_status", "1");
        } else {
            map.put("hospital_choose_range", hospital_choose_range);
        }
        // The body is built once and sent to whichever endpoint is chosen below.
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .devGetClientList(body);


        // In client-list mode the same body goes to getClientList instead of devGetClientList.
        if ("1".equals(is_client_list)) {
            observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getClientList(body);
        }

        baseAPiFactory(observable, refreshLayout == null, true, new IHttpCallback() {
            @Override
            public void onNext(int state, String msg, String data) {
                if (state == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    // On state 0 the rows are read from the "clientPage" entry of the response
                    // map.
                    ArrayList<Map<String, Object>> clientPage = (ArrayList<Map<String, Object>>) map.get("clientPage");
                    // Page 1 replaces the list and later pages append; for example, 20 rows on
                    // page 1 and then 20 on page 2 leave 40 rows bound.
                    if (pageNum == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(clientPage);
                    mHospitalAdapter.bindData(dataList, mClientId);
                }

                // State 1 empties the list only on page 1; on a later page the rows already shown
                // stay.
                if (state == 1 && pageNum == 1) {
                    dataList.clear();
                    mHospitalAdapter.bindData(dataList, mClientId);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The guard keeps pageNum from going below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Both states are ended because one getData call serves either gesture.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // Only timeouts switch to the timeout view; other errors keep the empty view set
                // at the start of getData.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


}
