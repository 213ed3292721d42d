/*
 * Base screen for the sales-index list pages. It reads the launch extras and sets up the toolbar,
 * list, refresh layout and empty view. It then builds the inline filter bar, whose sections depend
 * on the page type passed as from. prepareActivity fixes the order: views are looked up first,
 * then extras are read, then the filter bar is built from from, index_type and mCls. Subclasses
 * load and show the data afterwards, and react to filter picks through the ScreenSelected
 * callbacks.
 */
package com.sellevik.p2pscrm.activity.salesData.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 销售指标  列表界面
 */
public abstract class BaseSalesListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    protected String mTitle;
    protected String mCls;//0代理 1分销
    protected String from;//跳转页面类型
    protected String index_type = "1";//默认1  1销售额  2销售量
    /**
     * Read from the launch extras in initView with an empty default; only the goods-index branch
     * of initScreen uses it.
     */
    String quarter_goods_type;

    protected P2PSRecyclerView mPrcl_crm_sales_data;
    protected SmartRefreshLayout mSmr_crm_sales_department;

    private LinearLayout mLl_base_top_bg;
    protected LinearLayout ll_screen_view;
    private View screenView;
    protected View mEmptyView;
    protected ScreenOutSideView screenOutSideView;

    /**
     * Filter sections added by initScreen; they reach the filter bar inside allData under the
     * screenList key.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    /**
     * Configuration map given to the filter bar by putData and onRefresh, with screenValue passed
     * alongside it; both are private to this class.
     */
    private HashMap<String, Object> allData = new HashMap<>();
    private HashMap<String, String> screenValue = new HashMap<>();

    private HashMap<String, String> krrpGoodsList = new HashMap<>();//货品选择列表
    private HashMap<String, String> goodsList = new HashMap<>();
    private ArrayList<HashMap<String, Object>> screenDataTime = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();

    public static final String QUARTER_INDEX = "quarter_index";//季度指标
    public static final String DEPARTMENT_INDEX = "department_index";//部门指标
    public static final String FILE_TYPE = "file_type";//分销、代理 档案
    public static final String GOODS_INDEX = "goods_index";//货品指标

    @Override
    public void prepareActivity() {
        // configView and onActivity run last, so subclasses can rely on the list, refresh layout,
        // empty view and screenOutSideView already being set.
        setImmersiveStatusBar(this, true);
        initView();
        initData();
        initScreen();
        configView();
        onActivity();
    }

    protected void initView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mSmr_crm_sales_department = (SmartRefreshLayout) f(R.id.smr_crm_sales_department);
        mPrcl_crm_sales_data = (P2PSRecyclerView) f(R.id.prcl_crm_sales_data);
        mEmptyView = f(R.id.empty_view);
        quarter_goods_type = getIntentData().getString("quarter_goods_type", "");
    }

    /**
     * from is compared against four distinct constants, so at most one branch adds sections; an
     * unknown or missing from leaves allData holding only the empty screenList.
     */
    private void initScreen() {
        LinearLayout screenLayout = (LinearLayout) findViewById(R.id.ll_screen_view);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        if (FILE_TYPE.equals(from)) {
            if ("1".equals(index_type)) {
                allData.put("targetGoodsList", krrpGoodsList);
                allData.put("krrpGoodsListType", "achievement");
            } else {
                // Options are written into the class-level ScreenData.needMap before getScreenData
                // is called, and nothing here removes them afterwards.
                ScreenData.needMap.put("isHaveGoodsAll", true);
                ScreenData.needMap.put("goods_choose_range", "1");
                ScreenData.needMap.put("isSingle", false);
                HashMap<String, Object> screenData = ScreenData.getScreenData(2);
                screenList.add(screenData);
            }
            // Year range covering the current year and the two before it: if the current year is
            // N, start_year is N-2 and end_year is N.
            Map<String, Object> screenDoubleListMap = new LinkedTreeMap<>();
            screenDoubleListMap.put("start_year", TimeUtils.getCurrentYear() - 2);
            screenDoubleListMap.put("end_year", TimeUtils.getCurrentYear());
            allData.put("screenDoubleListMap", screenDoubleListMap);
            allData.put("screenDataTime", screenDataTime);//时间范围
            allData.put("screenThreeRegionList", screenThreeRegionList);//三级区域下拉展示
        }
        if (QUARTER_INDEX.equals(from)) {
            allData.put("screenDataTime", screenDataTime);//时间范围
            if ("1".equals(index_type)) {
                allData.put("targetGoodsList", krrpGoodsList);
                allData.put("krrpGoodsListType", "achievement");
                if ("0".equals(mCls)) {
                    goodsList.put("form_type", "quarter");//季度或部门 指标下 展示代理
                    allData.put("goodsList", goodsList);//品牌下拉 展示  form_type 季度指标 选择 quarter/部门指标  department
                }
            } else {
                ScreenData.needMap.put("isHaveGoodsAll", true);
                ScreenData.needMap.put("goods_choose_range", "1");
                HashMap<String, Object> screenData = ScreenData.getScreenData(2);
                screenList.add(screenData);
            }
            // Written before the section that follows is built, so it carries the class value read
            // in initData.
            ScreenData.needMap.put("quarter_index_sales_cls", mCls);//季度
            HashMap<String, Object> screenData = ScreenData.getScreenData(5);
            screenList.add(screenData);
        }
        if (GOODS_INDEX.equals(from)) {
            allData.put("screenDataTime", screenDataTime);//时间范围
            HashMap<String, Object> screenData = ScreenData.getScreenData(29);
            screenList.add(screenData);
            // quarter_goods_type, read in initView, reaches the second goods-index section only
            // through this map.
            Map<String, Object> goodsMap = new LinkedHashMap<>();
            goodsMap.put("quarter_goods_type", quarter_goods_type);
            HashMap<String, Object> screenData2 = ScreenData.getScreenData(30, goodsMap);
            screenList.add(screenData2);
        }
        if (DEPARTMENT_INDEX.equals(from)) {
            allData.put("screenDataTime", screenDataTime);//时间范围
            if ("1".equals(index_type)) {
                allData.put("targetGoodsList", krrpGoodsList);
                allData.put("krrpGoodsListType", "achievement");
                if ("0".equals(mCls)) {
                    goodsList.put("form_type", "department");//季度或部门 指标下 展示代理
                    allData.put("goodsList", goodsList);//品牌下拉 展示  form_type 季度指标 选择 quarter/部门指标  department
                }
            } else {
                ScreenData.needMap.put("isHaveGoodsAll", true);
                ScreenData.needMap.put("goods_choose_range", "1");
                HashMap<String, Object> screenData = ScreenData.getScreenData(2);
                screenList.add(screenData);
            }
            //部门标签
            HashMap<String, Object> screenData = ScreenData.getScreenData(31);
            screenList.add(screenData);
        }
        // Put in last, after whichever branch ran has added its sections.
        allData.put("screenList", screenList);
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData, screenValue);
        // A weight of 1 lets the bar take the free width of the row it is added to.
        screenLayout.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        screenOutSideView.onRefresh(allData, screenValue);
    }

    protected void initData() {
        Bundle indexPageBundle = getIntentData();
        // Without extras every field keeps its default and from stays null, so initScreen adds no
        // sections and the toolbar is not set up.
        if (indexPageBundle != null) {
            mTitle = indexPageBundle.getString("title");
            mCls = indexPageBundle.getString("class", "0");//0代理 1分销
            from = indexPageBundle.getString("from", "");
            index_type = indexPageBundle.getString("index_type", "1");
            // Needs initView to have run first, because it draws into mLl_base_top_bg.
            initGeneralToolbar(IconUtils.getTopBgForCls2(mCls, 1), mTitle, getString(R.string.icon_screen_white), "", mLl_base_top_bg);
        }
    }

    protected abstract void configView();

    protected abstract void onActivity();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_base_sales_list;
    }
}
