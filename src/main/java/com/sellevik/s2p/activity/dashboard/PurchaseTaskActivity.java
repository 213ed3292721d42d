/*
 * Shows a paged list of purchase-visit rows for one class, loaded from purchaseTaskDetail, with
 * pull-to-refresh, load-more and a department filter bar. initView must run before initData,
 * because it reads cls and goodsId and creates the adapter and refresh layout that the response
 * handler uses. Each load merges fixed query keys with the screenValue filter map. Refresh, filter
 * selection and FILTER events all reset page to 1, so the next response replaces clientPages
 * instead of appending to it.
 */
package com.sellevik.s2p.activity.dashboard;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.adapter.PurchaseTaskAdapter;
import com.sellevik.s2p.net.AppRetrofitService;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2psapp/activity/dashboard/purchasetask")
public class PurchaseTaskActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private RefreshLayout srlTask;
    private P2PSRecyclerView recycleTask;
    private PurchaseTaskAdapter adapter;
    private String cls;
    /**
     * Starts at 1, is raised by load-more, and is reset to 1 by refresh or by any filter change.
     */
    private int page = 1;

    /**
     * The adapter is built on this same list, so rows are only cleared and appended in place
     * before notifying it; the field is never reassigned.
     */
    private ArrayList<Map<String, Object>> clientPages = new ArrayList<>();
    private LinearLayout mLlBaseTopBg;
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Filter values from the bar or the filter screen, sent as request parameters on every load.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private String goodsId;
    @Override
    public void prepareActivity() {
        initView();
        initData();
    }

    private void initData() {
        // The screenValue loop runs after the fixed keys, so a filter that carries "year" or
        // "month" overrides the current-date defaults.
        HashMap<String, Object> hashMaps = new HashMap<>();
        hashMaps.put("cls", cls);
        hashMaps.put("scene", "2");
        hashMaps.put("year", Calendar.getInstance().get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so January (0) is sent as "1". The year goes in as an int
        // and the month as a String.
        hashMaps.put("month", (Calendar.getInstance().get(Calendar.MONTH) + 1) + "");
        hashMaps.put("page", page);
        // The page this request asks for, compared with the live page in onError.
        final int requestedPage = page;
        hashMaps.put("goods_id", goodsId);
        for (String key : screenValue.keySet()) {
            hashMaps.put(key, screenValue.get(key));
        }
        RequestBody body = BodyUtils.formAesBody(hashMaps);
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).purchaseTaskDetail(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {
                // The layout is stopped on completion, on error and in both onNext branches, so no
                // spinner is left running whichever callback arrives.
                if (srlTask != null) {
                    srlTask.finishRefresh();
                    srlTask.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure is undone only if page has not moved since: a failed page-3 request
                // turns page 3 into 2, but if a refresh has already set page to 1, it stays 1.
                if (requestedPage > 1 && page == requestedPage) {
                    page--;
                }
                if (srlTask != null) {
                    srlTask.finishRefresh();
                    srlTask.finishLoadMore();
                }
            }

            @Override
            public void onNext(String s) {
                // The response is decoded first. Status 0 means success; any other status toasts
                // the server message and leaves the rows unchanged.
                s = JsonUtils.getDecodeString(s);
                if (JsonUtils.getJsonStatus(s) == 0) {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(s);
                    ArrayList<Map<String, Object>> clientPage = (ArrayList<Map<String, Object>>) resultMap.get("clientPage");

                    if (srlTask != null) {
                        srlTask.finishRefresh();
                        srlTask.finishLoadMore();
                    }

                    // Page 1 (first load, refresh or a new filter) replaces the rows; later pages
                    // are appended after the rows already shown.
                    if (page == 1) {
                        clientPages.clear();
                    }
                    clientPages.addAll(clientPage);

                    adapter.notifyDataSetChanged();
                } else {
                    if (srlTask != null) {
                        srlTask.finishRefresh();
                        srlTask.finishLoadMore();
                    }
                    ToastUtils.normal(JsonUtils.getJsonMsg(s));
                }

            }
        });

    }
    @Override
    public int bindLayoutID() {
        return R.layout.activity_purchase_task;
    }

    private void initView() {
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // The launch bundle's "map" supplies "cls" and "cls_text"; the title is cls_text
            // followed by a fixed suffix.
            HashMap<String, Object> map = (HashMap<String, Object>) bundle.getSerializable("map");
            cls = "" + map.get("cls");
            String title = map.get("cls_text") + "进货拜访分析";
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, "", "", mLlBaseTopBg);
        }


        srlTask = findViewById(R.id.srl_task);
        srlTask.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });
        srlTask.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; a failed load-more lowers it again, so
                // the next load-more asks for that page once more.
                page++;
                initData();
            }
        });
        setImmersiveStatusBar(this, true);
        recycleTask = findViewById(R.id.recycle_task);
        adapter = new PurchaseTaskAdapter(mContext, clientPages);
        recycleTask.setAdapter(adapter);
        ll_screen_view = findViewById(R.id.ll_screen_view);
        // Takes goods_id from the first entry of goodsLists, so that list needs at least one
        // entry. The value is written into ScreenData.needMap before getScreenData(2) builds the
        // filter entry.
        goodsId = "" + BaseApplication.getInstance().goodsLists.get(0).get("goods_id");
        ScreenData.needMap.put("goods_id",goodsId);
        HashMap<String, Object> storeTypeScreen = ScreenData.getScreenData(2);
        screenList.add(storeTypeScreen);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        allData.put("screenDoubleList", screenDoubleList);
        screenOutSideView.putData(allData, screenValue);

        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        screenOutSideView.tvFilter.setText("部门筛选");
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> values) {
        if (allData != null) {
            this.allData.putAll(allData);
            this.screenValue.putAll(values);
        }
        page = 1;
        initData();
    }

    @Override
    public void onScreenInside() {
        functionMap.put("isNeedDepartment", false);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.FILTER) {
            if (event.getData() == null)
                return;
            HashMap<String, String> screenValue = (HashMap<String, String>) event.getData();
            if (screenValue == null)
                return;
            this.screenValue.clear();
            this.screenValue.putAll(screenValue);


            page = 1;
            screenOutSideView.onRefresh(allData, this.screenValue);
            initData();
        }


    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

}
