/*
 * Shows a paged list of sales-index rows grouped by product, fetched from saleIndexByGoodsPage
 * with an AES form body built from the filter state held in the base activity. configView wires
 * the adapter, pull-to-refresh and load-more to getData, which appends each page into listData and
 * rebinds the adapter. krrp_type switches the screen between a category level and a product level:
 * at the category level, tapping a row reopens this same route one level down; at the product
 * level, it opens the detail screen. Filter choices come back as an event bus FILTER event, update
 * the shared query fields and restart from page 1. saleIndexConfig packs the current selection
 * into allData for the filter screen.
 */
package com.sellevik.p2pscrm.activity.salesData;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.activity.salesData.adapter.SalesDataGoodsListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * @des 销量数据
 */
@Deprecated
@Route(path = "/p2pscrm/activity/salesData/SalesDataGoodsList")
public class SalesDataGoodsListActivity extends BaseSalesDataListActivity implements ScreenOutSideView.ScreenSelected {

    private SalesDataGoodsListAdapter mAdapter;

    /**
     * Category value sent with each request; starts at "0" and is replaced by the filter screen's
     * cls entry.
     */
    private String cls = "0";

    /**
     * One-based page number, reset to 1 on refresh, date change and filter, and raised by
     * load-more.
     */
    private int pageNum = 1;

    /**
     * Rows of every page loaded so far; the whole list is rebound to the adapter after each
     * response.
     */
    ArrayList<Map<String, Object>> listData = new ArrayList<>();

    HashMap<String, Object> allData = new HashMap<>();

    HashMap<String, Boolean> functionMap = new HashMap<>();


    /**
     * Last filter selection, kept so it can be handed back to the filter screen as its starting
     * state.
     */
    HashMap<String, String> screenValue = new HashMap<>();

    /**
     * Sections of the filter screen's configuration, filled in saleIndexConfig and nested under
     * allData.
     */
    HashMap<String, Object> goodsList = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();


    @Override
    protected void onActivity() {
        configView();
    }

    private void configView() {
        mAdapter = new SalesDataGoodsListAdapter(this);
        mPrcl_crm_sales_data.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                Map m = (Map) o;

                Bundle b = new Bundle();
                b.putString("title", "1".equals(index_type) ? "金额指标详情" : "数量指标详情");
                b.putString("index_type", index_type);
                b.putString("date_type", date_type + "");

                b.putString("goods", m.get("name") + "");
                b.putString("goods_id", m.get("goods_id") + "");
                b.putString("quarter_id", m.get("quarter_id") + "");
                b.putString("account_code", m.get("account_code") + "");

                b.putString("goods_type", goods_type);
                b.putString("from", "goods");


                // At the category level a tap drills into this same screen for that category: the
                // row's categories_id becomes parent_categories_id, isKrrp is set to "2" and the
                // title is replaced. Otherwise the row's categories_id is passed to the detail
                // screen.
                if ("1".equals(krrp_type)) {
                    // 展开分类，跳转当前页
                    b.putString("year", year);
                    b.putString("month", month);
                    b.putString("season", season);
                    b.putString("parent_categories_id", m.get("categories_id") + "");
                    b.putString("isKrrp", "2");
                    b.putString("title", "按产品查看");
                    navigateTo("/p2pscrm/activity/salesData/SalesDataGoodsList", b);
                } else {
                    b.putString("categories_id", m.get("categories_id") + "");
                    navigateTo("/p2pscrm/activity/salesData/detail/SalesDataDetail", b);
                }
            }
        });

        mSmrCrmSalesDepartment.setEnableLoadMore(true);
        mSmrCrmSalesDepartment.setEnableRefresh(true);

        mSmrCrmSalesDepartment.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A failed load-more steps pageNum back in onError, so the next load-more retries
                // that page.
                pageNum++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getData(refreshLayout);
            }
        });

        // The empty-view button reloads with a null layout and keeps the current page number.
        mPrcl_crm_sales_data.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                getData(null);
            }
        });

        // The filter button is hidden at the category level, matching receiveEvent, which ignores
        // filter events there.
        if ("1".equals(krrp_type)) {
            mTvRightButton.setVisibility(View.GONE);
        } else {
            mTvRightButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void getData(RefreshLayout refreshLayout) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("index_type", index_type);
        map.put("page", pageNum);
        map.put("year", year);
        map.put("month", month);
        map.put("season", season);

        map.put("date_type", date_type);
        map.put("goods_id", goods_id);
        map.put("goods", goods);

        map.put("categories_id", StringUtil.checkValTo0(categories_id));

        map.put("cls", StringUtil.checkValTo0(cls));
        map.put("target_department_id", StringUtil.checkValTo0(department_id));

        // krrp_type "1" asks for category rows and "2" asks for the children of
        // parent_categories_id; any other value sends neither key.
        if ("1".equals(krrp_type)) {
            map.put("is_categories", "1");
        } else if ("2".equals(krrp_type)) {
            map.put("parent_categories_id", parent_categories_id);
        }

        // Restores the normal empty view before each request, so a timeout view left by an earlier
        // failure does not stay on screen.
        mPrcl_crm_sales_data.setEmptyView(mEmptyView, getEmptyViewModel());

        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        // The second argument is true only for calls not started by a refresh or load-more
        // gesture, such as the empty-view retry, a date change or a filter result.
        baseAPiFactory(
                ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).saleIndexByGoodsPage(body),
                refreshLayout == null, false, new IHttpCallback() {

                    @Override
                    public void onNext(int requestCode, String ret, String dataJsonStr) {
                        // Page 1 starts a fresh list even when requestCode is non-zero, so a
                        // failed first page leaves the list empty. Later pages append: 20 rows on
                        // page 1 plus 20 on page 2 bind 40 rows.
                        if (pageNum == 1) {
                            listData.clear();
                        }
                        if (requestCode == 0) {
                            Map<String, Object> data = JsonUtils.jsonToMap(dataJsonStr);
                            ArrayList list = (ArrayList) data.get("list");
                            listData.addAll(list);
                        }

                        mAdapter.bindData(listData);

                        // Both finish calls run whichever gesture started the load; a null layout
                        // means there is nothing to stop.
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                            mPrcl_crm_sales_data.setEmptyView(mEmptyView, getTimeOutViewModel());
                        }

                        // Undoes the load-more increment; page 1 is never lowered, so pageNum
                        // stays at least 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }

                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }
                });

    }

    @Override
    protected void moneyPopCallBack() {
        // Hands the chosen money display type and the current index type to the adapter so rows
        // are re-rendered with them.
        mAdapter.setMoneyType(moneyType, index_type);

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void selectYearMonthCallBack() {
        // A new date range restarts from the first page so earlier pages are not mixed into the
        // new results.
        pageNum = 1;
        getData(null);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        if (event.getCode() == FilterContants.FILTER) {
            // Filter results are ignored at the category level, where the filter button is hidden.
            if ("1".equals(krrp_type)) {
                return;
            }

            if (event.getData() == null)
                return;

            HashMap map = (HashMap) event.getData();
            if (map != null) {

                screenValue.clear();
                screenValue.putAll(map);

                // An absent goods_id or categories_id keeps the previous value. The goods label
                // comes from the first key present among goods, goods_id_title and
                // categories_id_title.
                if (screenValue.containsKey("goods_id")) {
                    goods_id = screenValue.get("goods_id") + "";
                }

                if (screenValue.containsKey("goods")) {
                    goods = screenValue.get("goods") + "";
                } else if (screenValue.containsKey("goods_id_title")) {
                    goods = screenValue.get("goods_id_title") + "";
                } else if (screenValue.containsKey("categories_id_title")) {
                    goods = screenValue.get("categories_id_title") + "";
                }

                if (screenValue.containsKey("categories_id")) {
                    categories_id = screenValue.get("categories_id") + "";
                }

                // cls is read without a key check, so a result lacking cls stores the text "null".
                cls = screenValue.get("cls") + "";

                // A new filter restarts paging, and the page-1 response clears the accumulated
                // rows.
                pageNum = 1;

                getData(null);
            }

        }
    }


    /**
     * Left empty; filter results reach this screen through receiveEvent instead.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> data, HashMap<String, String> screenValue) {
    }

    @Override
    public void onScreenInside() {
    }


    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);

        getSaleIndexConfig(false);
    }

    @Override
    protected void saleIndexConfig(Map<String, Object> data) {
        // Without config data the filter screen is not opened.
        if (data != null) {
            // index_type "1" takes the money goods type; any other value takes the number goods
            // type.
            if ("1".equals(index_type)) {
                goods_type = data.get("money_goods_type") + "";
            } else {
                goods_type = data.get("number_goods_type") + "";
            }

            goodsList.put("goods_type", goods_type);
            goodsList.put("index_type", index_type);

            functionMap.put("krrpIsNeedGoods", true);
            functionMap.put("isNeedOther", true);
            goodsList.put("isHaveGoodsAll", true);
            goodsList.put("isSingle", false);

            // The same field maps are refilled on each call and nested into allData together with
            // the live screenValue, then passed to the filter route as one serializable entry.
            otherList.put("scene", "7");
            allData.put("otherList", otherList);

            allData.put("goodsList", goodsList);
            allData.put("functionMap", functionMap);
            allData.put("screenValue", screenValue);

            Bundle bundle = new Bundle();
            bundle.putSerializable("allData", allData);
            navigateTo("/p2psbase/filter/filter", bundle);

        }
    }
}
