/*
 * Shows one department's purchase achievement for a month: a header with the department, person
 * and quarter plus purchase count and money totals, and a paged list of goods rows below it.
 * initData reads the intent extras into request fields and sends the first request, and
 * initScreenView builds a filter bar whose choices come back through onScreenSelected, which
 * rewrites those fields and reloads from page 1. getData posts the fields to saleDepartmentInfo.
 * On success onNext fills the header through setTopView, appends the returned rows to dataList and
 * rebinds the adapter. Load-more raises page and calls getData again.
 */
package com.sellevik.p2pscrm.activity.achievement.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.achievement.detail.adapter.AchievementDepartmentAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.MapTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opened through this router path; initData expects title, year, month, goods_ids, is_all, a
 * screenValue map and a SerializableMap under "map" in the extras.
 */
@Route(path = "/p2pscrm/activity/achievement/detail/AchievementDepartmentActivity")
public class AchievementDepartmentActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected  {

    private LinearLayout mLl_base_top_bg;
    private MapTextView mMtv_dep_name;//科室名称+大区经理+级别
    private TextView mTv_total_purchase_num;//采购量
    private TextView mTv_total_purchase_money;//采购金额
    private AchievementDepartmentAdapter mDepartmentAdapter;
    /**
     * Request month written as year, month and "-01"; it stays empty unless initData finds extras
     * or a filter picks a month.
     */
    private String month_date = "";
    /**
     * Default to the current year and month, but initData overwrites both from the extras, with
     * null for a missing key.
     */
    private String year = TimeUtils.getCurrentYear() + "";
    private String month = TimeUtils.getCurrentMonthStr();
    private LinearLayout ll_screen_view;
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    private String goods_ids = "";
    /**
     * Read from "department_id" of the passed map; it stays empty when no map is passed.
     */
    private String target_department_id = "";
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Configuration handed to ScreenOutSideView.putData; the lists put into it are the same
     * objects as screenList and screenDoubleList.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    private SmartRefreshLayout mSclCrmAchievementGoods;
    private P2PSRecyclerView mPrcl_crm_achievement_goods;
    private TextView mTv_total_num;
    /**
     * One-based page sent with each request: page 1 replaces dataList, while higher pages append
     * to it.
     */
    private int page = 1;
    /**
     * Rows gathered across pages; the adapter is given this same list object, so clearing or
     * appending here changes what it holds.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private String is_all = "1";
    /**
     * "元" by default; when it is "万元", the header and the rows divide money by 10000 before
     * formatting.
     */
    private String money_unit_title = "元";

    @Override
    public void prepareActivity() {
        this.setImmersiveStatusBar(this,true);
        findView();
        // initData already sends the first request before initEvent creates the adapter that
        // onNext binds rows into, so the response must arrive after prepareActivity returns.
        initData();
        initEvent();
        initScreenView();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);//头布局
        mMtv_dep_name = f(R.id.mtv_dep_name);
        mTv_total_purchase_num = f(R.id.tv_total_purchase_num);
        mTv_total_purchase_money = f(R.id.tv_total_purchase_money);
        mTv_total_num = f(R.id.tv_total_num);
        mSclCrmAchievementGoods = f(R.id.scl_crm_achievement_goods);
        mPrcl_crm_achievement_goods = f(R.id.prcl_crm_achievement_goods);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");
            year = bundle.getString("year");
            month = bundle.getString("month");
            // Built from the extras just read, so a filter change that carries no month keeps this
            // month.
            month_date = year + "-" + month + "-01";
            goods_ids = bundle.getString("goods_ids");
            screenValue = (HashMap<String, String>) bundle.getSerializable("screenValue");
            is_all = bundle.getString("is_all");
            SerializableMap bundleMap = (SerializableMap) bundle.getSerializable("map");
            Map<String, Object> map = new LinkedTreeMap<>();
            if(bundleMap != null) {
                map = bundleMap.getMap();
                target_department_id = JsonUtils.getMapStr(map,"department_id");
            }
            // Only set up when extras exist; without them the request still goes out with the
            // default fields.
            initGeneralToolbar(IconUtils.getTopBgForCls(2,3), title, mLl_base_top_bg);
        }
        // A null refresh layout marks the first load, as opposed to a load-more that passes its
        // layout.
        getData(null);
    }

    private void initScreenView() {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        HashMap<String, Object> yearMonth = ScreenData.getScreenData(27);
        screenList.add(yearMonth);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        // The same screenDoubleList is stored under two keys, and it is never filled here.
        allData.put("krrpGoodsList",screenDoubleList);
        allData.put("krrpGoodsListType", "achievement");
        // needMap is static on ScreenData, so the flag and filterMap set here stay in place for
        // other code that reads it after this activity.
        ScreenData.needMap.put("achievement", true);
        Map<String,Object> doubleListMap =new LinkedTreeMap<>();
        doubleListMap.put("start_year",2018);
        // Bounds of the year picker, reaching one year past the current one.
        doubleListMap.put("end_year",TimeUtils.getCurrentYear() + 1);
        doubleListMap.put("month",month);
        doubleListMap.put("year",year);
        allData.put("screenDoubleListMap",doubleListMap);
        allData.put("screenDoubleList",screenDoubleList);
        allData.put("screenList",screenList);
        allData.put("screenValue", screenValue);
        // When a unit is preset, its code and title are registered as a one-entry filterMap.
        if (screenValue.containsKey("money_unit")) {
            HashMap<String, String> moneyUnitMap = new HashMap<>();
            moneyUnitMap.put(screenValue.get("money_unit") + "", screenValue.get("money_unit_title")+ "");
            ScreenData.needMap.put("filterMap",moneyUnitMap);
        }
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData,screenValue);
        // Weight 1 with MATCH_PARENT width makes the filter bar fill the row.
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1));
    }

    private void initEvent() {
        mSclCrmAchievementGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; a failed request rolls it back, so the next
                // load-more retries the same page.
                page++;
                getData(refreshLayout);
            }
        });
        mDepartmentAdapter = new AchievementDepartmentAdapter(this);
        mPrcl_crm_achievement_goods.setAdapter(mDepartmentAdapter);
    }


    /**
     * Sends the current filter fields and page. On failure onError rolls back a load-more page,
     * and on success onNext merges rows into dataList.
     */
    private void getData(RefreshLayout refreshLayout) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("month_date", month_date);
        map.put("target_department_id", target_department_id);
        map.put("is_all", is_all);
        map.put("goods_ids", goods_ids);
        map.put("page", page);
        baseAPiFactory(createObservable(CrmRetrofitService.class)
                .saleDepartmentInfo(BodyUtils.formAesBody(map)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onError(Throwable e) {
                // Page 1 is never decremented, so a failed first load retries page 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onNext(int i, String msg, String data) {
                // Cleared before the result code is checked, so a failed page-1 response still
                // empties the list.
                if (page == 1) {
                    dataList.clear();
                }
                if (i == 0) {
                    Map<String, Object> mapData = JsonUtils.jsonToMap(data);
                    mTv_total_num.setText("共" + JsonUtils.getMapStr(mapData, "totalCount") + "条数据");
                    Map<String, Object> departMent = JsonUtils.getMap(mapData, "department");
                    setTopView(departMent);
                    // Rows are appended and the header refreshed on each successful page, using
                    // that page's department block.
                    dataList.addAll(JsonUtils.getArray(mapData, "list"));
                } else {
                    ToastUtils.normal(msg);
                }
                // The unit is pushed before bindData so that the redraw it triggers already uses
                // the current unit.
                mDepartmentAdapter.setMoneyUnit(money_unit_title);
                mDepartmentAdapter.bindData(dataList);
            }

            @Override
            public void onTimeOut(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Turns the department block into MapTextView segments and fills the two totals, showing "-"
     * for an empty purchase or money value.
     */
    private void setTopView(Map<String, Object> departMent) {
        Map<String, Object> mapData = new LinkedTreeMap<>();
        List<Object> dataList = new ArrayList<>();

        String department_name = JsonUtils.getMapStr(departMent, "department_name");
        String realname = JsonUtils.getMapStr(departMent, "realname");
        String quarter_name = JsonUtils.getMapStr(departMent, "quarter_name");

        String[] strArrs = ObjectUtils.of(department_name, realname, quarter_name);
        for (int i = 0; i < strArrs.length; i++){
            Map<String,Object> dataItem = new LinkedTreeMap<>();
            dataItem.put("textStyle",0);
            // The first segment is the department name at normal size in dark grey, and the rest
            // get two leading spaces, a smaller size and a lighter grey.
            if (i == 0) {
                dataItem.put("textStr",strArrs[i]);
                dataItem.put("textSize",ResUtils.getResources().getDimensionPixelSize(R.dimen.text_size_normal));
                dataItem.put("textColor","#333333");
            }else {
                dataItem.put("textStr","  " + strArrs[i]);
                dataItem.put("textColor","#666666");
                dataItem.put("textSize",ResUtils.getResources().getDimensionPixelSize(R.dimen.text_size_small));
            }
            dataList.add(dataItem);
        }
        mapData.put("textArr",dataList);

        mMtv_dep_name.setTextMap(mapData);
        String purchase = JsonUtils.getMapStr(departMent, "purchase");
        String configuration_money = JsonUtils.getMapStr(departMent, "configuration_money");
        mTv_total_purchase_num.setText(StringUtil.isEmpty(purchase) ? "-" : purchase);
        // For example, configuration_money "125000" becomes 12.5, which is formatted with the
        // "#,##0.00" pattern into "￥12.50".
        if ("万元".equals(money_unit_title)) {
            configuration_money = StringUtil.parseDouble(configuration_money) / 10000 + "";
        }
        mTv_total_purchase_money.setText(StringUtil.isEmpty(configuration_money) ? "-" : "￥" + StringUtil.formatThousands(configuration_money,"#,##0.00"));
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> map) {
        // Cleared on every selection, so a result without goods_id drops the goods filter.
        goods_ids = "";
        if (map.containsKey("goods_id")){
            String categories_id_title = map.get("categories_id_title");
            String select_level = map.get("select_level");
            // is_all is "1" when the chosen category is "全部" at level 1 or when no level is given;
            // any other level sends "0".
            if ("1".equals(select_level) && "全部".equals(categories_id_title)) {
                is_all = "1";//选的全部商品时传1
            }else {
                if (StringUtil.isEmpty(select_level)) {
                    is_all = "1";
                }else {
                    is_all = "0";
                }
            }
            goods_ids = map.get("goods_id");
        }
        if (map.containsKey("month")){
            month_date = map.get("year") + "-" + map.get("month") + "-01";
        }
        if (map.containsKey("money_unit")){
            // Only stored here; it reaches the header and rows on the next onNext.
            money_unit_title = map.get("money_unit_title");
        }
        // Page is reset here, so a filter change after load-more requests the first page and
        // replaces the old rows.
        page = 1;
        getData(null);
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_achievement_dep;
    }
}
