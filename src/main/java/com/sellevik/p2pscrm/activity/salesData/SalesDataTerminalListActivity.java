/*
 * Shows sales-index rows grouped by client, fetched in one request from saleIndexByClientPage with
 * an AES form body built from the filter state held in the base activity. There is no paging, and
 * each successful response replaces the adapter's rows. Tapping a row opens the shared detail
 * screen with the row's client, quarter and category fields. Filter choices return as an event bus
 * FILTER event, which overwrites the department, target, cls and goods fields and reloads.
 * saleIndexConfig builds allData for the filter screen: a department section when index_type is
 * "1", a single-choice goods section otherwise.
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
import com.sellevik.p2pscrm.activity.salesData.adapter.SalesDataTerminalListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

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
@Route(path = "/p2pscrm/activity/salesData/SalesDataTerminalList")
public class SalesDataTerminalListActivity extends BaseSalesDataListActivity implements ScreenOutSideView.ScreenSelected {

    private SalesDataTerminalListAdapter mAdapter;

    /**
     * Category value sent unchanged with each request; starts at "0" and is overwritten by every
     * filter result.
     */
    private String cls = "0";


    /**
     * Configuration handed to the filter screen; these maps are reused and refilled on each
     * saleIndexConfig call rather than recreated.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Last filter selection, handed back to the filter screen as its starting state.
     */
    HashMap<String, String> screenValue = new HashMap<>();

    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();


    @Override
    protected void onActivity() {
        configView();
    }

    private void configView() {
        mAdapter = new SalesDataTerminalListAdapter(this);
        mPrcl_crm_sales_data.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                Map m = (Map) o;

                Bundle b = new Bundle();
                // The title uses the amount wording when index_type is "1" and the quantity
                // wording for any other value.
                b.putString("title", "1".equals(index_type) ? "金额指标详情" : "数量指标详情");
                b.putString("index_type", index_type);

                b.putString("realname", m.get("realname") + "");
                b.putString("quarter_name", m.get("quarter_name") + "");
                b.putString("quarter_code", m.get("quarter_code") + "");
                b.putString("quarter_id", m.get("quarter_id") + "");
                b.putString("account_code", m.get("account_code") + "");

                b.putString("client_id", m.get("client_id") + "");
                b.putString("client_name", m.get("client_name") + "");
                b.putString("client_code", m.get("client_code") + "");


                b.putString("categories_id", m.get("categories_id") + "");

                // Only year and date_type describe the period here; month and season are not
                // passed to the detail screen.
                b.putString("year", year);
                b.putString("date_type", date_type + "");

                b.putString("from", "client");// 区分从产品或者客户过来
                b.putString("goods_type", goods_type);
                navigateTo("/p2pscrm/activity/salesData/detail/SalesDataDetail", b);
            }
        });

        // The empty-view button reloads the full list with a null layout.
        mPrcl_crm_sales_data.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                getData(null);
            }
        });
    }

    @Override
    protected void getData(RefreshLayout refreshLayout) {
        // The request carries no page key, so the whole result arrives in one response.
        HashMap<String, Object> map = new HashMap<>();
        map.put("index_type", index_type);
        map.put("year", year);
        map.put("month", month);
        map.put("season", season);

        map.put("date_type", date_type);
        map.put("goods_id", goods_id);
        map.put("goods", goods);

        // cls is sent as stored, while the category, department and target ids go through
        // StringUtil.checkVal first.
        map.put("cls", cls);
        map.put("categories_id", StringUtil.checkVal(categories_id));
        map.put("target_department_id", StringUtil.checkVal(department_id));
        map.put("target_quarter_id", StringUtil.checkVal(target_id));


        // Restores the normal empty view before each request so a timeout view from an earlier
        // failure is replaced.
        mPrcl_crm_sales_data.setEmptyView(mEmptyView, getEmptyViewModel());

        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(
                ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).saleIndexByClientPage(body),
                refreshLayout == null, false, new IHttpCallback() {

                    @Override
                    public void onNext(int requestCode, String ret, String dataJsonStr) {
                        // A non-zero requestCode leaves the previous rows on screen; a successful
                        // response replaces them with its list.
                        if (requestCode == 0) {
                            Map<String, Object> data = JsonUtils.jsonToMap(dataJsonStr);
                            ArrayList list = (ArrayList) data.get("list");
                            mAdapter.bindData(list);
                        }

                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Only timeouts switch to the timeout empty view; any other error keeps
                        // the normal one.
                        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                            mPrcl_crm_sales_data.setEmptyView(mEmptyView, getTimeOutViewModel());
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
        mAdapter.setMoneyType(moneyType, index_type);
    }


    @Override
    protected void selectYearMonthCallBack() {
        // A date change reloads everything, since there is no page state to reset.
        getData(null);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.FILTER) {

            if (event.getData() == null)
                return;

            HashMap map = (HashMap) event.getData();
            if (map != null) {

                screenValue.clear();
                screenValue.putAll(map);

                // department_id, target_id and cls are read without key checks, so a missing key
                // stores the text "null". goods_id and categories_id keep their previous values
                // when absent.
                department_id = screenValue.get("department_id") + "";
                target_id = screenValue.get("target_id") + "";
                cls = screenValue.get("cls") + "";

                if (screenValue.containsKey("goods_id")) {
                    goods_id = screenValue.get("goods_id") + "";
                }
                // The goods label comes from the first key present among goods, goods_id_title and
                // categories_id_title.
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
        // isNeedOther is set on every call, and the filter screen is opened on every call
        // regardless of the branch taken.
        functionMap.put("isNeedOther", true);

        // index_type "1" adds only the department section. Any other index type takes goods_type
        // from number_goods_type, and the single-choice goods section is added only when config
        // data is present.
        if ("1".equals(index_type)) {
            functionMap.put("isNeedDepartment", true);
        } else {

            if ("1".equals(index_type)) {
                goodsList.put("isHaveGoodsAll", true);
                goods_type = data.get("money_goods_type") + "";
            } else {
                goods_type = data.get("number_goods_type") + "";
            }

            if (data != null) {
                goodsList.put("index_type", index_type);
                functionMap.put("krrpIsNeedGoods", true);
                goodsList.put("isSingle", true);
                goodsList.put("goods_type", goods_type);
                allData.put("goodsList", goodsList);
            }
        }
        // functionMap and screenValue are shared maps, so flags set by earlier calls stay set in
        // later filter requests.
        allData.put("functionMap", functionMap);

        allData.put("screenValue", screenValue);

        otherList.put("scene", "7");
        allData.put("otherList", otherList);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

}
