/*
 * Shows a paged list of abnormal sales records fetched from the server, filtered by month, client
 * type, goods, department or quarter target, increase and reduce rates, and search text.
 * prepareActivity finds the views, builds the outside screen bar, sets the toolbar and list
 * listeners, then requests page 1. The filter state lives in instance fields that three paths
 * update: onScreenSelected from the screen bar, the FILTER event from the full filter page, and
 * the SEARCH_AGENT event from the search page. Each path then resets page to 1 and calls getData.
 * getData posts every field with the current page, and the reply either replaces the accumulated
 * list or appends to it.
 */
package com.sellevik.p2pscrm.activity.salesAbnormal.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.salesAbnormal.list.adapter.SalesAbnormalAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The router opens this screen by this path string.
 */
@Route(path = "/p2pscrm/activity/salesAbnormal/list/SalesAbnormal")
public class SalesAbnormalActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private View empty_view;
    private SmartRefreshLayout scl_list_abnormal;
    private P2PSRecyclerView prcl_list_abnormal;
    private LinearLayout ll_base_top_bg;

    private LinearLayout ll_screen_view;

    /**
     * Shared map passed to ScreenOutSideView and serialized to the full filter page; it carries
     * the screen lists, screenValue and functionMap.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> screenDoubleListMap = new HashMap<>();
    /**
     * Current filter selections by key (year, month, client_type, goods_id, scene, target_id,
     * rates); receiveEvent replaces its contents, while onScreenSelected merges into them.
     */
    HashMap<String, String> screenValue = new HashMap<>();

    private SalesAbnormalAdapter adapter;

    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenGoodsCategoriesList = new ArrayList<>();
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    /**
     * One-based page sent to the server; when it is 1 the reply replaces the list instead of
     * extending it.
     */
    private int page = 1;

    /**
     * Both rates start at "1.5", and getData restores that value whenever one is empty; the other
     * filters start empty and are sent as empty strings until chosen.
     */
    private String increase_rate = "1.5" , reduce_rate = "1.5", department_id = "", target_quarter_id = "", good_id = "", cls = "", search_text="";
    /**
     * Sent as date_time; a screen selection rebuilds it as year-MM-01, so year Y with month 3
     * gives "Y-03-01".
     */
    private String month_date = DayUtils.getLastCurrDate_01();
    /**
     * Rows gathered across all loaded pages; the adapter is always rebound with the whole list.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();


    @Override
    public int bindLayoutID() {
        return R.layout.activity_sales_abnormal;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initScreen();
        initData();
        getData(null);
    }

    private void findView() {
        ll_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        empty_view = f(R.id.empty_view);
        scl_list_abnormal = (SmartRefreshLayout) f(R.id.scl_list_abnormal);
        prcl_list_abnormal = (P2PSRecyclerView) f(R.id.prcl_list_abnormal);
    }

    /**
     * 初始化操作
     */
    private void initData() {

        Bundle bundle = getIntentData();
        String mTitle = "销售异常分析";
        // The default title is kept when there is no bundle or the bundle has no "title" key.
        if (bundle != null) {
            mTitle = bundle.getString("title", "销售异常分析");
        }

        initGeneralToolbar(IconUtils.getTopBgForCls(2, 2),
                mTitle,
                getString(R.string.icon_search_white),
                "",
                ll_base_top_bg);

        //下拉刷新
        scl_list_abnormal.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the next page, and the reply is appended; refresh goes back
                // to page 1, so the reply replaces the list.
                page++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData(refreshLayout);
            }
        });

        adapter = new SalesAbnormalAdapter(this);
        prcl_list_abnormal.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object o) {
                // Opens the client file detail page for the tapped row, passing its cls and
                // client_id taken from the row map.
                Map<String, Object> map = (Map<String, Object>) o;
                Bundle bundle = new Bundle();
                bundle.putInt("class", JsonUtils.getMapInt(map, "cls"));
                bundle.putString("data", JsonUtils.getMapStr(map, "client_id"));
                bundle.putString("show_tab", "2");// 显示客户档案详情第三页
                navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
            }
        });
    }

    /**
     * 初始化筛选项
     */
    private void initScreen() {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        // Flags are written into the static ScreenData.needMap, which is shared with the screen
        // data builders.
        ScreenData.needMap.put("isHaveGoodsAll", true);                 //是否包含全部商品
        // When the stored user value goodCategories is "1", the goods category screen (type 2)
        // joins the bar; otherwise an empty category list is passed through allData.
        if ("1".equals(SharePreUtil.getString("User", this, "goodCategories"))) {
            allData.put("is_need_goods_alias", true);                   //是否显示商品别名
            HashMap<String, Object> goodsCategories = ScreenData.getScreenData(2);
            screenList.add(goodsCategories);
        } else {
            allData.put("is_need_goods_alias", true);                   //是否显示商品别名
            allData.put("screenGoodsCategoriesList", screenGoodsCategoriesList);
        }

        ScreenData.needMap.put("is_show_first", true);
        ScreenData.needMap.put("is_abnormal_sales", true);
        HashMap<String, Object> screenTime = ScreenData.getScreenData(9);    //时间选择（年月）
        screenList.add(screenTime);
        // Default screen selection is the last month and its year, matching the initial
        // month_date.
        screenDoubleListMap.put("year", getLastMonthYear());
        screenDoubleListMap.put("month", TimeUtils.getLastMonth());

        allData.put("screenDoubleListMap", screenDoubleListMap);
        allData.put("screenDoubleList", screenDoubleList);

        // The outside view is created, given this activity as its selection listener, fed allData
        // and screenValue, then added to ll_screen_view at full width.
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);

        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
    }

    private void getData(RefreshLayout refreshLayout) {

        // receiveEvent clears both rates when the filter page does not return them, so this check
        // puts back the "1.5" default before sending.
        if (StringUtil.isEmpty(increase_rate)) {
            increase_rate = "1.5";
        }
        if (StringUtil.isEmpty(reduce_rate)) {
            reduce_rate = "1.5";
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("date_time", month_date);
        params.put("page", page);
        params.put("cls", cls);
        params.put("goods_id", good_id);
        params.put("target_department_id", department_id);
        params.put("target_quarter_id", target_quarter_id);
        params.put("increase_rate", increase_rate);
        params.put("reduce_rate", reduce_rate);
        params.put("search_text", search_text);
        // The empty view is attached again before each request, so an empty list shows it.
        prcl_list_abnormal.setEmptyView(empty_view, getEmptyViewModel());
        // The parameters are packed by BodyUtils.formAesBody and sent through abnormalPurchase;
        // refreshLayout is null for loads that did not come from a pull gesture.
        baseAPiFactory(createObservable(CrmRetrofitService.class).abnormalPurchase(BodyUtils.formAesBody(params)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int tag, String msg, String data) {
                // On page 1 the list is cleared before the tag is checked, so a failed first page
                // binds an empty list.
                if (page == 1) {
                    list.clear();
                }
                // Rows from the "list" array are appended only when the tag is 0; other tags
                // rebind the list unchanged.
                if (tag == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    list.addAll(JsonUtils.getArray(map, "list"));
                }


                adapter.bindData(list);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onTimeOut(Throwable e) {
            }
        });
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> screenMap, HashMap<String, String> screenValue) {
        if (screenMap != null) {
            allData.putAll(screenMap);
            this.screenValue.putAll(screenValue);

            month_date = DayUtils.getLastCurrDate_01();
            if (screenValue.containsKey("month")) {
                String year = screenValue.get("year");
                int month = StringUtil.parseInt(screenValue.get("month"));
                // Months below 10 are zero-padded, so month 3 becomes "03" and month 12 stays
                // "12".
                month_date = year + "-" + (month < 10 ? "0" + month : month + "") + "-01";
            }
            if (screenValue.containsKey("client_type")) {
                cls = screenValue.get("client_type");
            }
            good_id = "";
            if (screenValue.containsKey("goods_id")) {
                good_id = screenValue.get("goods_id");
            }
        }
        // The list reloads from page 1 even when screenMap is null.
        page = 1;
        getData(null);
    }

    @Override
    public void onScreenInside() {
        functionMap.put("isNeedDepartment", true);
        functionMap.put("isNeedAbnormal", true);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    /**
     * toolbar右侧点击事件
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        Bundle bundle = new Bundle();
        bundle.putInt("class", 2);
        bundle.putString("title", "销售异常分析");
        bundle.putString("historyText", "sales_abnormal");
        bundle.putInt("event_code", EC.CRM.SEARCH_AGENT);
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    //事件的处理
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.FILTER) {
            if (event.getData() != null) {
                // The received map fully replaces the current selections through clear and putAll,
                // so any key the filter page omits is dropped.
                HashMap<String, String> receiveMap = (HashMap<String, String>) event.getData();
                if (receiveMap != null) {

                    screenValue.clear();
                    this.screenValue.putAll(receiveMap);
                    allData.put("screenValue", screenValue);

                    // Rates are cleared first, so a rate absent from the result falls back to
                    // "1.5" in getData.
                    reduce_rate = "";
                    increase_rate = "";

                    if (screenValue.containsKey("reduce_rate")) {
                        reduce_rate = screenValue.get("reduce_rate");
                    }
                    if (screenValue.containsKey("increase_rate")) {
                        increase_rate = screenValue.get("increase_rate");
                    }

                    target_quarter_id = "";
                    department_id = "";
                    // A scene of "1" sends target_id as target_quarter_id, and any other scene
                    // value sends it as department_id; with no scene key both stay empty.
                    if (screenValue.containsKey("scene")) {
                        if ("1".equals(screenValue.get("scene"))) {
                            target_quarter_id = screenValue.get("target_id");
                        } else {
                            department_id = screenValue.get("target_id");
                        }
                    }

                    month_date = DayUtils.getLastCurrDate_01();
                    if (screenValue.containsKey("month")) {
                        String year = screenValue.get("year");
                        int month = StringUtil.parseInt(screenValue.get("month"));
                        month_date = year + "-" + (month < 10 ? "0" + month : month + "") + "-01";
                    } else {
                        screenValue.put("", DayUtils.getCurrDate("yyyy年MM月"));
                        screenValue.put("year", getLastMonthYear());
                        screenValue.put("month", "" + TimeUtils.getLastMonth());
                    }
                    if (screenValue.containsKey("client_type")) {
                        cls = screenValue.get("client_type");
                    }
                    good_id = "";
                    if (screenValue.containsKey("goods_id")) {
                        good_id = screenValue.get("goods_id");
                    }

                    // The screen bar is redrawn with the new selections before the list reloads.
                    screenOutSideView.onRefresh(allData, screenValue);

                    page = 1;
                    getData(null);
                }
            }

        }

        if (event.getCode() == EC.CRM.SEARCH_AGENT) {            //来自本页历史筛选
            // Only the search text changes here; every other filter keeps its current value.
            search_text = event.getData() + "";
            page = 1;
            getData(null);
        }

    }

    /**
     * Year that the last month belongs to, so the default year matches the default month.
     */
    private static String getLastMonthYear() {
        // Subtracting one month rolls over the year boundary, so in January this returns the
        // previous year, which matches TimeUtils.getLastMonth.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the DataHolder entry stored under the user's saved selectLevelKey when the screen
        // is destroyed.
        String selectLevelKey = SharePreUtil.getString("User", this, "selectLevelKey");
        DataHolder.getInstance().clearData(selectLevelKey);
    }
}
