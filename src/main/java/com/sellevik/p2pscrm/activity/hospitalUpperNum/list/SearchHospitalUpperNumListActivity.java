/*
 * Search screen for the same record list. It reuses the list adapter and the hospitalMeasurePage
 * request, with the search box and views supplied by BaseSearchActivity. The province, city, area,
 * target and goods fields stay empty strings, because nothing here assigns them. Each request
 * therefore varies only by the base class's mSearchText and pageNum. Paging works as in the main
 * list: page 1 replaces the rows and later pages append.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.activity.hospitalDev.list.BaseSearchActivity;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.list.adapter.HospitalUpperNumListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/hospitalUpperNum/list/SearchHospitalUpperNumList")
public class SearchHospitalUpperNumListActivity extends BaseSearchActivity {
    private String mTitle = "";
    private HospitalUpperNumListAdapter mAdapter;
    private String agent_id = "";
    private int pageNum = 1;
    private String province_id = "";
    private String city_id = "";
    private String area_id = "";
    private String target_department_id = "";
    private String target_quarter_id = "";
    private String goods_id = "";
    private ArrayList<Map<String, Object>> mArrayList = new ArrayList<>();


    @Override
    protected void search(String text) {
        // A reload happens only when the text equals "hospital_upper_num", the history key that
        // the list screen passes. Any other text leaves the list unchanged.
        if ("hospital_upper_num".equals(text)) {
            pageNum = 1;
            getDataList(null);
        }
    }

    @Override
    protected void configView() {
        // initData must run first, so that mTitle and agent_id are set before item clicks use
        // them.
        initData();
        initEvent();
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // Unlike the main list, this call has no default value, so a missing title leaves
            // mTitle null.
            mTitle = bundle.getString("title");
            agent_id = bundle.getString("agent_id", "");
        }
    }

    private void initEvent() {

        mAdapter = new HospitalUpperNumListAdapter(this);
        // mPrclVisitList, srlCollection and mEmpty_view come from BaseSearchActivity and are used
        // as they are.
        mPrclVisitList.setAdapter(mAdapter);

        mPrclVisitList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                getDataList(null);
            }
        });

        srlCollection.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so the response is appended as the next
                // page.
                pageNum++;
                getDataList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getDataList(refreshLayout);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {

                // This builds the same detail bundle as the main list, so both screens open the
                // detail screen with the same keys.
                Map map = (Map) item;
                String id = JsonUtils.getMapStr(map, "id");
                String client_id = JsonUtils.getMapStr(map, "client_id");
                String goods_id = JsonUtils.getMapStr(map, "goods_id");
                String goods_name = JsonUtils.getMapStr(map, "goods_name");
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("goods_id", goods_id);
                bundle.putString("agent_id", agent_id);
                bundle.putString("goods_name", goods_name);
                bundle.putString("client_id", client_id);
                String tite = mTitle + "详情";
                bundle.putString("title", tite);
                navigateTo("/p2pscrm/activity/hospitalUpperNum/detail/HospitalUpperNumDetail", bundle);
            }
        });
    }


    private void getDataList(RefreshLayout refreshLayout) {
        // Restores the normal empty view before each request, replacing any timeout view left by
        // an earlier call.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> params = new HashMap<>();
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("area_id", area_id);
        params.put("target_department_id", target_department_id);
        params.put("target_quarter_id", target_quarter_id);
        // The text is read from the base class at call time, so refresh and load-more reuse
        // whatever was last entered.
        params.put("search_text", mSearchText);
        params.put("goods_id", goods_id);
        params.put("page", pageNum + "");
        baseAPiFactory(createObservable(CrmRetrofitService.class).hospitalMeasurePage(BodyUtils.formAesBody(params)),
                refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String message, String data) {
                // Page 1 clears the rows even when the response code is not 0. Later pages keep
                // their earlier rows on failure.
                if (pageNum == 1) {
                    mArrayList.clear();
                }
                if (code == 0) {
                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(stringObjectMap, "list");
                    String is_create = JsonUtils.getMapStr(stringObjectMap, "is_create");
                    mArrayList.addAll(array);
                    if ("1".equals(is_create)) {
                        // mTvRightButton belongs to the base class. It is only ever made visible
                        // here, never hidden.
                        mTvRightButton.setVisibility(View.VISIBLE);
                    }
                }
                mAdapter.bindData(mArrayList);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {
                // A timeout replaces the empty view with the timeout model until the next request
                // resets it.
                mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }
        });
    }


}
