/*
 * Shows paged purchase figures per terminal client, filtered by product, month, client type,
 * province and a search keyword. initData reads the month and product ids from the intent, and the
 * filter bar, the search page and pull-to-refresh then change these fields. Each of them ends in
 * getData. A call with no refresh layout starts again at page 1 and also reloads the summary
 * totals through getTotalData. A refresh or load-more call fetches only its page and adds it to
 * dataList. The search keyword comes back as an event bus event from the search screen, which
 * onToolbarRightClickListener opens.
 */
package com.sellevik.p2pscrm.activity.achievement.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.achievement.list.adapter.AchievementTerminalListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/achievement/list/AchievementTerminalListActivity")
public class AchievementTerminalListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected{


    private LinearLayout mLl_base_top_bg;

    private TextView mTv_total_purchase_num;
    private TextView mTv_total_purchase_money;
    private TextView mTv_total_num;

    private SmartRefreshLayout mSclCrmAchievementGoods;

    private P2PSRecyclerView mPrcl_crm_achievement_goods;

    private LinearLayout ll_screen_view;

    private ScreenOutSideView screenOutSideView; //筛选框
    private View screenView;

    /**
     * First day of the month to query; set from the intent and from the month filter.
     */
    private String month_date = ""; //"2018-01-01";
    /**
     * Product ids sent as goods_ids; the product filter replaces them.
     */
    private String goods_ids = ""; //产品ids
    private String target_department_id = "";//部门id

    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Product list used by the product filter, which is tagged with the "achievement" type in
     * initScreenView.
     */
    private ArrayList<HashMap<String, Object>> krrpGoodsList = new ArrayList<>();

    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();

    /**
     * One-based page number; load-more raises it, and a refresh or a fresh query resets it to 1.
     */
    private int page = 1;
    private String province_id = "";
    private String cls = "";

    /**
     * All rows loaded so far across pages; it is cleared whenever a page-1 response arrives.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private AchievementTerminalListAdapter mAdapter;

    //search_text
    private String search = "";
    /**
     * "1" asks for all products; onScreenSelected sets it to "0" once a particular product or
     * level is chosen.
     */
    private String is_all = "1";

    private TextView tv_search_text;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_achievement_term_list;
    }

    @Override
    public void prepareActivity() {

        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        initScreenView();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);

        mTv_total_purchase_num = f(R.id.tv_total_purchase_num);
        mTv_total_purchase_money = f(R.id.tv_total_purchase_money);
        mTv_total_num = f(R.id.tv_total_num);

        tv_search_text = f(R.id.tv_search_text);

        mSclCrmAchievementGoods = f(R.id.scl_crm_achievement_goods);

        mPrcl_crm_achievement_goods = f(R.id.prcl_crm_achievement_goods);
    }

    private void initData() {

        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");

            // These extras overwrite the field defaults with whatever the bundle holds for them.
            month_date = bundle.getString("month_date");
            goods_ids = bundle.getString("goods_ids");
            SerializableMap myMap = (SerializableMap) bundle.getSerializable("map");
            Map<String, Object> dataMap = new LinkedTreeMap<>();
            if (myMap != null) {
                dataMap = myMap.getMap();
                target_department_id = JsonUtils.getMapStr(dataMap, "department_id");
            }

            initGeneralToolbar(IconUtils.getTopBgForCls(2, 3), title, getString(R.string.icon_search_white), "", mLl_base_top_bg);
        }

        // The first query runs whether or not a bundle was passed.
        getData(null);
    }



    private void initScreenView() {
        ll_screen_view = findViewById(R.id.ll_screen_view);

        allData.put("krrpGoodsList", krrpGoodsList);
        allData.put("krrpGoodsListType", "achievement");
        // Sets the "achievement" flag in the shared ScreenData.needMap before the filters for this
        // screen are built.
        ScreenData.needMap.put("achievement", true);

        // Screen types 9 and 28 are added; onScreenSelected reads the goods_id, month, client_type
        // and province_id keys they return.
        HashMap<String, Object> screenData = ScreenData.getScreenData(9);
        screenList.add(screenData);


        HashMap<String, Object> screenData28 = ScreenData.getScreenData(28);
        screenList.add(screenData28);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);

        Map<String, Object> screenDoubleListMap = new LinkedTreeMap<>();
        int currentYear = TimeUtils.getCurrentYear();
        // The year picker spans 2018 to the year after the current one.
        screenDoubleListMap.put("start_year", 2018);
        screenDoubleListMap.put("end_year", currentYear + 1);
        allData.put("screenDoubleListMap", screenDoubleListMap);
        allData.put("screenDoubleList", screenDoubleList);
        allData.put("screenList", screenList);

        screenOutSideView.isShowSx = false;

        screenOutSideView.putData(allData, screenValue);

        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
    }

    private void initEvent() {

        mSclCrmAchievementGoods.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page; if the request fails, onError moves it back so the same
                // page is requested next time.
                page++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData(refreshLayout);
            }
        });

        mAdapter = new AchievementTerminalListAdapter(this);

        mPrcl_crm_achievement_goods.setAdapter(mAdapter);
    }


    private void getTotalData(HashMap<String, Object> params) {

        // Loads the summary figures with the same filter params as the list, but without a loading
        // dialog or a refresh layout.
        baseAPiFactory(createObservable(CrmRetrofitService.class).saleIndexByClientTotal(BodyUtils.formAesBody(params)), false,
                false, new IHttpCallback() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String message, String data) {

                        if (code == 0) {
                            Map<String, Object> dataMap = JsonUtils.jsonToMap(data);

                            String total_purchase_num = JsonUtils.getMapStr(dataMap, "purchase");
                            String total_purchase_money = JsonUtils.getMapStr(dataMap, "configuration_money");

                            // A missing count shows "-" instead of an empty label.
                            mTv_total_purchase_num.setText(StringUtil.isEmpty(total_purchase_num) ? "-"
                                    : total_purchase_num);

                            // The money total gets a currency sign and thousands separators, for
                            // example 1234567 becomes "￥1,234,567.00".
                            mTv_total_purchase_money.setText(StringUtil.isEmpty(total_purchase_money)? "-"
                                    : "￥" + StringUtil.formatThousands(total_purchase_money, "#,##0.00"));

                        } else {
                            ToastUtils.normal(message);
                        }


                    }
                });
    }

    private void getData(RefreshLayout refreshLayout) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("month_date", month_date);
        params.put("province_id", province_id);
        params.put("cls", cls);
        params.put("goods_ids", goods_ids);
        params.put("search_text", search);
        params.put("is_all", is_all);

        // a call without a refresh layout is a fresh query: reload totals and start at page 1
        if (refreshLayout == null) {
            getTotalData(params);
            page = 1;
        }

        // The page is added after the totals request is sent, so the totals call uses the other
        // params but has no page.
        params.put("page", page);

        // The refresh layout is given to baseAPiFactory, so this request is linked to the
        // pull-to-refresh or load-more that started it.
        baseAPiFactory(createObservable(CrmRetrofitService.class).saleClientPage(BodyUtils.formAesBody(params)), refreshLayout,
                false, new IHttpCallback2() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment of a failed load-more; page 1 stays unchanged.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onTimeOut(Throwable e) {

                    }

                    @Override
                    public void onNext(int code, String message, String data) {
                        // Old rows are cleared on page 1 even when the code is an error, so a
                        // failed fresh query leaves an empty list.
                        if (page == 1) {
                            dataList.clear();
                        }
                        if (code == 0) {

                            Map<String, Object> dataMap = JsonUtils.jsonToMap(data);

                            ArrayList<Map<String, Object>> list = JsonUtils.getArray(dataMap, "list");
                            // Later pages are added to the end of the rows already loaded.
                            dataList.addAll(list);

                            String totalCount = JsonUtils.getMapStr(dataMap, "totalCount");
                            mTv_total_num.setText("共"+totalCount +"条数据");

                        } else {
                            ToastUtils.normal(message);
                        }
                        // Runs for both success and error codes, so the list always matches
                        // dataList.
                        mAdapter.bindData(dataList);

                    }
                });
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> screenSelData, HashMap<String, String> screenValue) {
        //goods_id
        if (screenValue.containsKey("goods_id")) {
            String categories_id_title = screenValue.get("categories_id_title");
            String select_level = screenValue.get("select_level");
            // is_all is "1" only when the top-level "全部" entry is selected; any other product
            // choice sends "0" along with the chosen goods_id.
            if ("1".equals(select_level) && "全部".equals(categories_id_title)) {
                is_all = "1";
            } else {
                is_all = "0";
            }
            goods_ids = screenValue.get("goods_id");
        }

        if (screenValue.containsKey("month")) {
            // The month is zero-padded, so a month of "3" becomes "03" in the "year-month-01"
            // date.
            month_date = screenValue.get("year") + "-" + TimeUtils.fillZero(StringUtil.parseInt(screenValue.get("month"))) + "-01";
        }

        if (screenValue.containsKey("client_type")) {
            cls = screenValue.get("client_type");
        }
        if (screenValue.containsKey("province_id")) {
            province_id = screenValue.get("province_id");
        }
        // Any filter change starts a fresh query: page 1, new totals and the current search
        // keyword.
        getData(null);
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);

        Bundle bundle = new Bundle();
        // The search page receives this event code and a history key; its result comes back to
        // receiveEvent under ACHIEVEMENT_TERM_SEARCH.
        bundle.putInt("event_code", EC.CRM.ACHIEVEMENT_TERM_SEARCH);
        bundle.putString("historyText","AchievementTerminalListActivity");

        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);


    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            case EC.CRM.ACHIEVEMENT_TERM_SEARCH:
                // The event data is turned into a string; an empty keyword hides the keyword
                // banner and clears the filter.
                search = "" + event.getData();

                if (StringUtil.isEmpty(search)) {
                    tv_search_text.setVisibility(View.GONE);
                } else {
                    tv_search_text.setText("关键字搜索\""+search+"\"");
                    tv_search_text.setVisibility(View.VISIBLE);
                }

                // A new keyword restarts the query at page 1 and reloads the totals.
                getData(null);

                break;
        }
    }

    /**
     * Returning true registers this screen on the event bus; receiveEvent gets the search result
     * only because of this.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

}
