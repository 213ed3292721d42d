/*
 * Lets the user pick a 品种 (variety) or 品规 (specification) for a client: choose_goods_type "1"
 * picks variety mode, and any other value picks specification mode. Pages come from
 * hospitalGoodsList, filtered by client_id and tag_limit, and are merged into mDataList. Each
 * merge rebinds the adapter with goods_name. The adapter tracks the selection, and the confirm
 * button in the toolbar posts it as SELECT_BREED and closes. If nothing is selected, a toast asks
 * the user to pick one.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalDev.select.adapter.SelectBreedAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 选择品种/品规
 */
@Route(path = "/p2pscrm/activity/hospitalDev/select/SelectBreed")
public class SelectBreedActivity extends BaseActivity {
    private String choose_goods_type; //选择的类型 1品种 其他品规

    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private SmartRefreshLayout mSmr_crm_select_breed;
    private P2PSRecyclerView mPrcl_crm_select_breed;

    private String tag_limit;//标签过滤条件
    private String client_id;
    /**
     * Passed to the adapter with every bind.
     */
    private String goods_name;

    private SelectBreedAdapter mBreedAdapter;

    /**
     * One-based page: reset to 1 by refresh and by the empty-view retry, and raised by load-more.
     */
    private int pageNum = 1;

    private ArrayList<Map<String, Object>> mDataList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_breed;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        getData(null);
        initEvent();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mSmr_crm_select_breed = f(R.id.smr_crm_select_breed);
        mPrcl_crm_select_breed = f(R.id.prcl_crm_select_breed);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // With no bundle, choose_goods_type stays null and the screen shows the specification
            // titles, because only "1" means variety.
            choose_goods_type = bundle.getString("choose_goods_type", "1");
            tag_limit = bundle.getString("tag_limit", "");
            goods_name = bundle.getString("goods_name", "");
            client_id = bundle.getString("client_id", "");
        }

        // The right toolbar text is the confirm string; its click is handled in
        // onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "1".equals(choose_goods_type) ? "选择品种" : "选择品规", getString(R.string.confirm), "", mLl_base_top_bg);
    }

    private void initEvent() {
        mSmr_crm_select_breed.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getData(refreshLayout);
            }
        });
        mBreedAdapter = new SelectBreedAdapter(this);
        mPrcl_crm_select_breed.setAdapter(mBreedAdapter);

        mPrcl_crm_select_breed.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, @NonNull Bundle bundle) {
                pageNum = 1;
                getData(null);
            }
        });
    }

    private void getData(RefreshLayout refreshLayout) {
        // The normal empty view is set before each request, so an earlier timeout view is
        // replaced.
        mPrcl_crm_select_breed.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        // The body carries client_id, page, mode and tag filter, all read from fields set in
        // initData.
        map.put("client_id", client_id);
        map.put("page", pageNum);
        map.put("choose_goods_type", choose_goods_type);

        map.put("tag_limit", tag_limit);

        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .hospitalGoodsList(body);
        // The layout itself is passed here, and the timeout case arrives through onTimeOut.
        baseAPiFactory(observable, refreshLayout, true, new IHttpCallback2() {

            @Override
            public void onTimeOut(Throwable e) {
                mPrcl_crm_select_breed.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override
            public void onNext(int state, String msg, String data) {
                // The first page replaces the whole list; load-more pages are added to the rows
                // already loaded.
                if (state == 0) {
                    // A null parse result adds nothing, but page 1 has still been cleared.
                    ArrayList<Map<String, Object>> dataList = JsonUtils.jsonToList(data);
                    if (pageNum == 1) {
                        mDataList.clear();
                    }
                    if (dataList != null) {
                        mDataList.addAll(dataList);
                    }
                    // The adapter gets a copy, so later clear and addAll calls on mDataList do not
                    // change its list. For example, 10 rows on page 1 and then 10 on page 2 give a
                    // 20-row copy.
                    mBreedAdapter.bindData(new ArrayList<>(mDataList), goods_name);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // A null or empty selection shows a toast naming the current mode and keeps the screen
        // open.
        Map<String, Object> selectData = mBreedAdapter.getSelectData();
        if (selectData == null || selectData.size() == 0) {
            ToastUtils.normal("请" + ("1".equals(choose_goods_type) ? "选择品种" : "选择品规"));
            return;
        }
        // The selected map is posted before the screen closes.
        EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_BREED, selectData));
        finish();
    }


}
