/*
 * Shows one sales-target record as a yearly summary row and twelve monthly rows, and lets a
 * server-side field setting switch each column on or off. prepareActivity binds the views and then
 * calls initData, which reads the launch extras and starts the field-setting request; that
 * request's completion runs configView and configTab, and configTab issues the first getData
 * request. After initData, prepareActivity calls initScreen, which builds the filter bar. getData
 * picks one of four list endpoints from the from extra, and addView draws the reply into the year
 * and month containers. Filter changes arrive in onScreenSelected, which rewrites the shared query
 * fields and calls getData again.
 */
package com.sellevik.p2pscrm.activity.salesData.detail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.salesData.index.SalesDataActivity;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Reached through its router path. The class implements ScreenSelected so that the filter bar
 * built in initScreen reports each selection back through onScreenSelected, which updates the
 * query fields and reloads the list.
 */
@Route(path = "/p2pscrm/activity/salesData/detail/SalesDataDetail")
public class SalesDataDetailActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    /**
     * Shown in place of ll_crm_sales_data_detail only when configTab finds no tab labels and from
     * is department; every other case shows the data block and hides this view.
     */
    private View empty_view;
    private LinearLayout ll_crm_sales_data_detail;
    private P2PSTextView mStv_crm_file_detail_cls_icon;
    /**
     * Yearly container. addView with action 1 clears it and then adds a single row built from the
     * year_* fields of the first record.
     */
    private LinearLayout mLl_crm_year;
    /**
     * Monthly container. addView with action 2 clears it and then adds twelve rows, one for each
     * entry of keys.
     */
    private LinearLayout mLl_crm_month;
    private LinearLayout mLlBaseTopBg;
    private LinearLayout ll_screen_view;
    private TabLayout mTbCrmSaleDataDepartment;
    /**
     * Second header line, holding the person name and post name, for every source except
     * quarter_index; addView writes the quarter_index version into mTvCrmSalesQuarter2 instead.
     */
    private TextView mTvCrmSalesQuarter;
    private TextView mTvCrmSalesQuarter2;
    private TextView mTvCrmSalesLocation;
    /**
     * The empty view's tips text and button are set once in findView: the tips get fixed text and
     * the button is hidden.
     */
    private TextView tv_comp_empty_btn, tv_comp_empty_tips;
    /**
     * Filter bar created in initScreen. It calls back into this activity through
     * setScreenSelected.
     */
    protected ScreenOutSideView screenOutSideView;

    private TextView tv_item_year_title,
            tv_item_target_amount_title, tv_item_target_amount_title2,
            tv_item_amount_completed_title, tv_item_amount_completed_title2,
            tv_item_completed_rate_title, tv_item_completed_rate_title2,
            tv_item_annual_completion_title, tv_item_annual_completion_title2;

    private View screenView;
    /**
     * Query state that getData sends. initData seeds these fields from the launch extras, and
     * onScreenSelected rewrites the goods and category fields when the user changes the filter.
     */
    private String target_quarter_id = "", quarter_ids = "", goods_id = "", goods_id_title = "", goods = "", categories_id = "";
    private String department_name = "", quarter_name = "", realname = "", quarter_code = "", account_code = "";
    /**
     * client_id is sent as target_client_id, but only by the file_type and department_index
     * requests.
     */
    private String client_id = "", client_code = "", client_name = "", is_top = "0";
    /**
     * Filter item definitions. initScreen fills the list with ScreenData entries and passes it to
     * the filter bar inside allData under screenList.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    /**
     * Bundle handed to ScreenOutSideView. It carries screenList and screenValue, plus
     * targetGoodsList and krrpGoodsListType on the index_type 1 path. onScreenSelected merges the
     * filter's own values back into it.
     */
    private HashMap<String, Object> allData = new HashMap();
    /**
     * Current filter selection. It is seeded with the year, optionally overwritten from a
     * screenValue extra, and merged with each selection the filter reports.
     */
    private HashMap<String, String> screenValue = new HashMap();
    private HashMap<String, String> krrpGoodsList = new HashMap();
    private ArrayList<HashMap<String, Object>> screenDataTime = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();
    HashMap<String, Object> goodsList = new HashMap<>();
    /**
     * search_department_id is sent only by the department_index request. distribution_mode is sent
     * as given only by the goods-list request, because the quarter and department requests compute
     * their own value from mCls.
     */
    private String target_department_id = "", search_department_id = "", target_goods_id = "", distribution_mode = "";

    /**
     * year starts as the current year, but initData replaces it with the year extra, and
     * onScreenSelected updates it from the filter. from selects the endpoint, the settings id and
     * how the reply is parsed. initData defaults index_type to "1".
     */
    private String tabSelectStr = "", year = "" + TimeUtils.getCurrentYear(), mCls, from, index_type;
    // 字段权限 -- 年度
    private Map<String, Object> showHideField = new LinkedHashMap<String, Object>();
    // 字段权限 -- 本月
    private Map<String, Object> showHideField_mon = new LinkedHashMap<String, Object>();

    /**
     * Source maps for configQuarter's header labels. configQuarter reads goodsRow, clientRow or
     * quarterRow depending on from.
     */
    private Map<String, Object> quarterRow = new HashMap<>();
    private Map<String, Object> goodsRow = new HashMap<>();
    private Map<String, Object> clientRow = new HashMap<>();

    /**
     * Suffixes for the twelve monthly field names. keys[i] stands for month i + 1, so the March
     * row reads now_index_three, now_finish_three, now_rate_three and last_rate_three.
     */
    private String[] keys = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve"};
    //产品
    private String goods_type = "1";
    //金额单位
    private String unit_type = "1";

    @Override
    public int bindLayoutID() {
        return R.layout.activity_sales_data_detail;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // findView must run first, because the later steps and the request callbacks look up and
        // write to the views it binds.
        findView();
        // initData sets from, mCls, index_type, goods_id and goods_id_title, and initScreen reads
        // all of these, so the order of these two calls matters. initData also starts the
        // field-setting request that leads to the first data load.
        initData();
        initScreen();
    }

    /**
     * Binds the static header views of the yearly and monthly tables and prepares the empty view.
     */
    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        ll_screen_view = (LinearLayout) f(R.id.ll_screen_view);
        mLl_crm_year = (LinearLayout) f(R.id.ll_crm_year);
        mLl_crm_month = (LinearLayout) f(R.id.ll_crm_month);
        mTbCrmSaleDataDepartment = (TabLayout) f(R.id.tb_crm_sale_data_department);
        mTvCrmSalesLocation = (TextView) f(R.id.tv_crm_sales_location);
        mTvCrmSalesQuarter = (TextView) f(R.id.tv_crm_sales_quarter);
        mTvCrmSalesQuarter2 = (TextView) f(R.id.tv_crm_sales_quarter2);
        mStv_crm_file_detail_cls_icon = (P2PSTextView) f(R.id.stv_crm_file_detail_cls_icon);
        tv_item_year_title = (TextView) f(R.id.tv_item_year_title2);

        tv_item_target_amount_title = (TextView) f(R.id.tv_item_target_amount_title);
        tv_item_target_amount_title2 = (TextView) f(R.id.tv_item_target_amount_title2);

        tv_item_amount_completed_title = (TextView) f(R.id.tv_item_amount_completed_title);
        tv_item_amount_completed_title2 = (TextView) f(R.id.tv_item_amount_completed_title2);

        tv_item_completed_rate_title = (TextView) f(R.id.tv_item_completed_rate_title);
        tv_item_completed_rate_title2 = (TextView) f(R.id.tv_item_completed_rate_title2);

        tv_item_annual_completion_title = (TextView) f(R.id.tv_item_annual_completion_title);
        // The yearly table has no previous-year column. Its header title is hidden here, and
        // addView hides the matching cell in every yearly row.
        tv_item_annual_completion_title.setVisibility(View.GONE);
        tv_item_annual_completion_title2 = (TextView) f(R.id.tv_item_annual_completion_title2);

        empty_view = f(R.id.empty_view);
        ll_crm_sales_data_detail = (LinearLayout) f(R.id.ll_crm_sales_data_detail);

        tv_comp_empty_btn = (TextView) f(R.id.tv_comp_empty_btn);
        tv_comp_empty_tips = (TextView) f(R.id.tv_comp_empty_tips);
        // The empty view only shows a message here. Its action button is hidden, so the view
        // offers no retry.
        tv_comp_empty_tips.setText("暂无数据");
        tv_comp_empty_btn.setVisibility(View.GONE);
    }


    /**
     * Builds the filter bar. It picks which filter items to show from index_type, seeds the
     * selection with the year and any preselected goods, and then attaches the bar to
     * ll_screen_view.
     */
    private void initScreen() {
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        // index_type 1 shows filter items 1 and 27 and hands the filter the goods-target extras.
        // Every other index_type shows items 2 and 1 and sets goods-choice flags instead.
        if ("1".equals(index_type)) {
            // The goods-target extras are added in every case except cls 0 combined with
            // goods_index. form_type is set only for the quarter_index and department_index
            // sources.
            if (!("0".equals(mCls) && "goods_index".equals(from))) {
                if ("quarter_index".equals(from)) {
                    goodsList.put("form_type", "quarter");
                } else if ("department_index".equals(from)) {
                    goodsList.put("form_type", "department");
                }
                allData.put("targetGoodsList", krrpGoodsList);
                allData.put("krrpGoodsListType", "achievement");
            }
            HashMap<String, Object> screenData1 = ScreenData.getScreenData(1);
            screenList.add(screenData1);
            HashMap<String, Object> screenData28 = ScreenData.getScreenData(27);
            screenList.add(screenData28);
        } else {
            if (!("0".equals(mCls) && "goods_index".equals(from))) {
                // These flags are written to the static ScreenData.needMap rather than into
                // allData, so they are state held by the ScreenData class and not by this
                // activity's bundle.
                ScreenData.needMap.put("isHaveGoodsAll", true);
                ScreenData.needMap.put("goods_choose_range", "1");
                ScreenData.needMap.put("isSingle", false);
            }
            HashMap<String, Object> screenData1 = ScreenData.getScreenData(2);
            screenList.add(screenData1);
            HashMap<String, Object> screenData28 = ScreenData.getScreenData(1);
            screenList.add(screenData28);
        }
        allData.put("screenList", screenList);
        screenOutSideView.isShowSx = false;
        // At this point year already holds the year extra set by initData. The title form appends
        // 年, so a year of 2023 becomes 2023年.
        screenValue.put("year", year);
        screenValue.put("year_title", year + "年");

        Bundle intent = getIntentData();
        // A screenValue extra overwrites the seeded entries key by key. Without that extra, a
        // goods_id_title extra preselects that goods at select_level 4, which is the same level
        // that onScreenSelected treats as a goods pick.
        if (intent.containsKey("screenValue")) {
            HashMap<String, String> mapTemp = (HashMap<String, String>) intent.getSerializable("screenValue");
            screenValue.putAll(mapTemp);
        } else if (StringUtil.isNotEmpty(goods_id_title)) {
            screenValue.put("goods_id", goods_id);
            screenValue.put("goods_id_title", goods_id_title);
            screenValue.put("goods_selectTitle", goods_id_title);
            screenValue.put("select_level", "4");
        }

        allData.put("screenValue", screenValue);
        // putData hands the bundle and the selection to the filter view. onRefresh is called
        // twice, once before and once after the view is added to ll_screen_view with full width
        // and a layout weight of 1.
        screenOutSideView.putData(allData, screenValue);
        screenOutSideView.onRefresh(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        screenOutSideView.onRefresh(allData, screenValue);
    }

    /**
     * Copies the launch extras into the query fields. If there is no extras bundle it does
     * nothing, so the field defaults stay in place and getGlobalSetting is never called.
     */
    @SuppressWarnings("all")
    private void initData() {
        Bundle intent = getIntentData();
        if (intent != null) {
            quarter_ids = intent.getString("quarter_ids", "");
            target_quarter_id = intent.getString("quarter_id", "");
            goods_id = intent.getString("goods_id", "");
            goods = intent.getString("goods", "");
            categories_id = intent.getString("categories_id", "");
            department_name = intent.getString("department_name", "");
            quarter_code = intent.getString("quarter_code", "");
            account_code = intent.getString("account_code", "");
            is_top = intent.getString("is_top", "");
            // The toolbar title is derived from this extra by removing 按 and replacing 统计 with 指标,
            // so 按产品统计 becomes 产品指标.
            String title = intent.getString("title");
            index_type = intent.getString("index_type", "1");
            client_id = intent.getString("client_id", "");
            client_name = intent.getString("client_name", "");
            client_code = intent.getString("client_code", "");
            realname = intent.getString("realname", "");//人员名称
            quarter_name = intent.getString("quarter_name", "");//岗位名称
            // department_id is stored as search_department_id, and only the department_index
            // request sends it.
            search_department_id = intent.getString("department_id");
            target_goods_id = intent.getString("goods_id");
            distribution_mode = intent.getString("distribution_mode");
            // This replaces the current-year default with the year extra.
            year = intent.getString("year");
            // goods_id was already read above with an empty default. This later read has no
            // default, and it is the value that stays.
            goods_id = intent.getString("goods_id");
            goods_type = intent.getString("goods_type");
            goods_id_title = intent.getString("goods_id_title");
            mCls = intent.getString("class");
            from = intent.getString("from", "");
            // Must run after mCls, from and index_type are set, because it picks the settings id
            // from them and its callback reads index_type.
            getGlobalSetting();
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title.replace("按", "").replace("统计", "指标"), getString(R.string.empty), "", mLlBaseTopBg);
        }
    }


    /**
     * Adjusts the layout once the field setting has arrived. It runs before configTab, and so
     * before the first data load.
     */
    private void configView() {
        // The tab card is shown for department and hidden for goods and client. Any other from
        // value leaves it as the layout defines it.
        if ("department".equals(from)) {
            f(R.id.cv_crm_sales_detail_tb).setVisibility(View.VISIBLE);
        } else if ("goods".equals(from) || "client".equals(from)) {
            f(R.id.cv_crm_sales_detail_tb).setVisibility(View.GONE);
        }
        // For index_type 2 the column headers are relabelled: the yearly header row uses the
        // annual wording, and the monthly header row uses the per-period wording.
        if ("2".equals(index_type)) {
            setExcelTitle(tv_item_target_amount_title, tv_item_amount_completed_title, tv_item_completed_rate_title, true);
            setExcelTitle(tv_item_target_amount_title2, tv_item_amount_completed_title2, tv_item_completed_rate_title2, false);
        }
        isShowGoodsPop();
    }

    /**
     * @param isYear 是不是按年
     */
    private void setExcelTitle(TextView t1, TextView t2, TextView t3, boolean isYear) {
        // Both branches write the same target label. Only the achieved and rate labels change
        // between the annual and the per-period wording.
        if (isYear) {
            t1.setText("指标量");
            t2.setText("年度达成");
            t3.setText("年度达成占比");
        } else {
            t1.setText("指标量");
            t2.setText("达成量");
            t3.setText("达成率");
        }

    }

    /**
     * Builds the tabs from getTabStr and switches between the data block and the empty view. It
     * then installs the selection listener and loads the data once.
     */
    private void configTab() {
        ArrayList<TabLayout.Tab> mTabs = new ArrayList<>();
        String[] tabStr = getTabStr();
        // The empty view appears only when there are no tab labels and from is department. With
        // any other source the data block stays visible even when there are no tabs.
        if (tabStr.length == 0 && "department".equals(from)) {
            ll_crm_sales_data_detail.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        } else {
            ll_crm_sales_data_detail.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
        }
        // With exactly one label the tab card is hidden, because a single tab gives nothing to
        // switch between.
        if (tabStr.length == 1) {

            f(R.id.cv_crm_sales_detail_tb).setVisibility(View.GONE);
        }
        for (int i = 0; i < tabStr.length; i++) {
            TabLayout.Tab tab = mTbCrmSaleDataDepartment.newTab();
            View v = View.inflate(this, R.layout.tab_item_layout, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_app_home_tab);
            TextView tv_tab_unread = (TextView) v.findViewById(R.id.tv_app_home_tab_unread);
            // The first tab starts in the selected colour, which matches TabLayout selecting the
            // first tab added to an empty layout.
            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color.blue_base));
            } else {
                tv.setTextColor(getResources().getColor(R.color.base_text_black_color));
            }
            tv.setTextSize(15);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv.setText(tabStr[i]);
            tab.setCustomView(v);
            mTabs.add(tab);
        }
        //@formatter:off
        int textColor = getResources().getColor(R.color.base_text_black_color);
        int selectedTextColor = getResources().getColor(R.color.blue_base);
        mTbCrmSaleDataDepartment.removeAllTabs();//这行必须得，否则疯狂添加tab
        // These two colours only apply to TabLayout's own text. The custom tab views keep the
        // colours set above and the colours the listener sets.
        mTbCrmSaleDataDepartment.setTabTextColors(textColor, selectedTextColor);
        mTbCrmSaleDataDepartment.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTbCrmSaleDataDepartment.setUnboundedRipple(true);
        mTbCrmSaleDataDepartment.setTabIndicatorFullWidth(false);//指示器与字体同宽
        mTbCrmSaleDataDepartment.setSelectedTabIndicator(R.drawable.indicator_tab);
        mTbCrmSaleDataDepartment.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));
        //@formatter:on
        for (int i = 0; i < mTabs.size(); i++) {
            mTbCrmSaleDataDepartment.addTab(mTabs.get(i));
        }
        // Selecting a tab recolours its label, stores the label text in tabSelectStr and reloads
        // the data. Unselecting a tab only restores the black text colour.
        mTbCrmSaleDataDepartment.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_app_home_tab);
                tv.setTextColor(ResUtils.getColor(R.color.blue_base));
                tabSelectStr = String.valueOf(tv.getText());
                getData(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_app_home_tab);
                tv.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // This first load runs whatever the tab count is, so the rows are requested even when no
        // tabs were added.
        getData(null);
    }


    /**
     * Returns an empty array, so configTab adds no tabs and takes its no-tab branch.
     */
    private String[] getTabStr() {
        String[] tabStr = {};
        return tabStr;
    }


    private void isShowGoodsPop() {
        if (!"file_type".equals(from) && !"quarter_index".equals(from)) {
            "department_index".equals(from);
        }
    }

    /**
     * Builds the request form for the endpoint chosen by from, wraps it with BodyUtils.formAesBody
     * and runs it through baseAPiFactory. The callback parses the reply by its shape and draws it
     * with addView.
     */
    private void getData(RefreshLayout refreshLayout) {
        Observable<String> observable = null;
        HashMap<String, Object> temp = new HashMap<>();
        // The quarter list asks for the first page of 20 rows. distribution_mode comes from mCls:
        // cls "0" sends "1", and any other cls, including null, sends "2".
        if ("quarter_index".equals(from)) {
            temp.put("page", 1);
            temp.put("pagesize", 20);
            temp.put("index_type", index_type);
            temp.put("year", year);
            temp.put("cls", mCls);
            temp.put("goods_id", goods_id);
            temp.put("target_goods_id", target_goods_id);
            temp.put("categories_id", categories_id);
            temp.put("unit_type", unit_type);
            temp.put("distribution_mode", "0".equals(mCls) ? "1" : "2");
            temp.put("target_department_id", target_department_id);
            temp.put("target_quarter_id", target_quarter_id);
            LogUtils.normal(JsonUtils.gsonString(temp));
            RequestBody body = BodyUtils.formAesBody(temp);
            // The quarter observable is created with createObservable. The other three branches
            // build theirs through ApiFactory with the string response type.
            observable = createObservable(CrmRetrofitService.class).salesIndexByQuarterList(body);
        } else {
            // The client list sends client_id as target_client_id, together with the page fields,
            // and sends no distribution_mode.
            if ("file_type".equals(from)) {
                temp.put("page", 1);
                temp.put("pagesize", 20);
                temp.put("index_type", index_type);
                temp.put("year", year);
                temp.put("cls", mCls);
                temp.put("goods_id", goods_id);
                temp.put("target_goods_id", target_goods_id);
                temp.put("categories_id", categories_id);
                temp.put("target_client_id", client_id);
                temp.put("unit_type", unit_type);
                temp.put("target_department_id", target_department_id);
                RequestBody body = BodyUtils.formAesBody(temp);
                observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).saleIndexByClientList(body);
            } else if ("department_index".equals(from)) {
                temp.put("index_type", index_type);
                temp.put("year", year);
                temp.put("cls", mCls);
                temp.put("goods_id", goods_id);
                temp.put("target_goods_id", target_goods_id);
                temp.put("target_client_id", client_id);
                temp.put("unit_type", unit_type);
                temp.put("categories_id", categories_id);
                temp.put("target_department_id", target_department_id);
                temp.put("distribution_mode", "0".equals(mCls) ? "1" : "2");
                temp.put("search_department_id", search_department_id);
                LogUtils.normal(JsonUtils.gsonString(temp));
                RequestBody body = BodyUtils.formAesBody(temp);
                observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).salesIndexByDepartmentList(body);
            } else {
                temp.put("cls", mCls);
                temp.put("index_type", index_type);
                temp.put("distribution_mode", distribution_mode);
                temp.put("year", year);
                temp.put("goods_type", goods_type);
                temp.put("unit_type", unit_type);
                temp.put("target_department_id", target_department_id);
                temp.put("goods_id", goods_id);
                temp.put("categories_id", categories_id);
                temp.put("target_goods_id", target_goods_id);
                LogUtils.normal(JsonUtils.gsonString(temp));
                RequestBody body = BodyUtils.formAesBody(temp);
                observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).saleIndexByGoodsList(body);
            }
        }
        // The second argument is true whenever no refresh layout is passed, and every caller in
        // this class passes null.
        baseAPiFactory(observable, refreshLayout == null, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Only code 0 is drawn. Any other code skips addView, so the rows from the
                // previous load stay on screen.
                if (code == 0) {
                    // These three sources return an object whose list array holds the rows, while
                    // department_index returns the array itself. Any other from value, such as
                    // goods or client, draws nothing.
                    if ("goods_index".equals(from) || "file_type".equals(from) || "quarter_index".equals(from)) {
                        ArrayList<Map<String, Object>> list = JsonUtils.getArray(JsonUtils.jsonToMap(data), "list");
                        // The same rows feed both the yearly block (action 1) and the monthly
                        // block (action 2), so one request fills both tables.
                        addView(list, 1);
                        addView(list, 2);
                    } else if ("department_index".equals(from)) { //按事业部指标统计
                        ArrayList<Map<String, Object>> maps = JsonUtils.jsonToList(data);
                        addView(maps, 1);
                        addView(maps, 2);
                    }
                }
                // When a refresh layout is given, it is finished on next, on error and on
                // completion alike, so its spinner stops whatever the outcome.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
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

    /***
     * 配置字段显示
     * */
    private void getGlobalSetting() {
        // Picks the settings id from mCls and from. cls 3 or 4 use one set of ids and every other
        // cls uses another. goods_index under cls 3 or 4, and any from value not listed, leave the
        // id empty.
        String num = "";
        if ("3".equals(mCls) || "4".equals(mCls)) {
            if ("quarter_index".equals(from)) {
                num = "67";
            } else if ("file_type".equals(from)) {
                num = "69";
            } else if ("goods_index".equals(from)) {
            } else if ("department_index".equals(from)) {
                num = "68";
            }
        } else {
            if ("quarter_index".equals(from)) {
                num = "57";
            } else if ("file_type".equals(from)) {
                num = "58";
            } else if ("goods_index".equals(from)) {
                num = "55";
            } else if ("department_index".equals(from)) {
                num = "56";
            }
        }
        // The callback needs an effectively final copy, because num is reassigned above.
        String finalNum = num;
        globalSetting(num, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Only the yearly map is cleared on each reply. The monthly map keeps its earlier
                // keys, and the loop below overwrites them one key at a time.
                showHideField.clear();
                if (code == 0) {
                    ArrayList<Map<String, Object>> maps = JsonUtils.jsonToList(data);
                    // The position of each entry in the reply decides which map it feeds, so the
                    // server's ordering is part of the contract. An empty settings id matches no
                    // case, and then both maps receive nothing.
                    for (int i = 0; i < maps.size(); i++) {
                        String select = JsonUtils.getMapStr(maps.get(i), "is_select");
                        String title = JsonUtils.getMapStr(maps.get(i), "title");
                        String filed = JsonUtils.getMapStr(maps.get(i), "filed");
                        switch (finalNum) {
                            case "56":
                            case "57":
                            case "58":
                            case "55":
                                // In this group the first eight entries set both maps, and entries
                                // 8 to 11 set only the monthly map. Both index_type branches do
                                // the same thing, and entries from 12 onward are ignored.
                                if (i < 8) {
                                    showHideField.put(filed, "1".equals(select));
                                    showHideField_mon.put(filed, "1".equals(select));
                                } else {
                                    if ("1".equals(index_type)) {
                                        if (8 <= i && i < 12) {
                                            showHideField_mon.put(filed, "1".equals(select));
                                        }
                                    } else {
                                        if (8 <= i && i < 12) {
                                            showHideField_mon.put(filed, "1".equals(select));
                                        }
                                    }
                                }
                                break;
                            // 速克
                            case "67":
                            case "69":
                            case "68":
                                // Here the first thirteen entries set both maps, except that
                                // index_type 1 skips titles containing 量 and other index types
                                // skip titles containing 金. Entries 13 to 20 set only the monthly
                                // map. For example, with index_type 1 an entry at position 4 whose
                                // title contains 量 writes to neither map.
                                if (i < 13) {
                                    if ("1".equals(index_type) ? title.contains("量") : title.contains("金")) {
                                        // continue moves on to the next entry of the for loop, not
                                        // just out of the switch, so neither put below runs for
                                        // that entry.
                                        continue;
                                    }
                                    showHideField.put(filed, "1".equals(select));
                                    showHideField_mon.put(filed, "1".equals(select));
                                } else {
                                    if ("1".equals(index_type)) {
                                        if (13 <= i && i < 21) {
                                            showHideField_mon.put(filed, "1".equals(select));
                                        }
                                    } else {
                                        if (13 <= i && i < 21) {
                                            showHideField_mon.put(filed, "1".equals(select));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    // The static header cells and columns of the activity layout follow the same
                    // flags that addView later applies to each row. Year columns read
                    // showHideField, and month columns read showHideField_mon.
                    LinearLayout ll_item_target_amount = (LinearLayout) findViewById(R.id.ll_item_target_amount);
                    LinearLayout ll_item_target_amount_title = (LinearLayout) findViewById(R.id.ll_item_target_amount_title);
                    displayHeader(ll_item_target_amount_title, ll_item_target_amount, JsonUtils.getMapBool(showHideField, "year_index"));

                    LinearLayout ll_item_target_amount2 = (LinearLayout) findViewById(R.id.ll_item_target_amount2);
                    LinearLayout ll_item_target_amount_title2 = (LinearLayout) findViewById(R.id.ll_item_target_amount_title2);
                    displayHeader(ll_item_target_amount_title2, ll_item_target_amount2, JsonUtils.getMapBool(showHideField_mon, "now_index"));

                    LinearLayout ll_item_amount_completed_title2 = (LinearLayout) findViewById(R.id.ll_item_amount_completed_title2);
                    LinearLayout ll_item_amount_completed2 = (LinearLayout) findViewById(R.id.ll_item_amount_completed2);
                    displayHeader(ll_item_amount_completed_title2, ll_item_amount_completed2, JsonUtils.getMapBool(showHideField_mon, "now_finish"));

                    LinearLayout ll_item_amount_completed_title = (LinearLayout) findViewById(R.id.ll_item_amount_completed_title);
                    LinearLayout ll_item_amount_completed = (LinearLayout) findViewById(R.id.ll_item_amount_completed);
                    displayHeader(ll_item_amount_completed_title, ll_item_amount_completed, JsonUtils.getMapBool(showHideField, "year_finish"));

                    LinearLayout ll_item_completed_rate_title = (LinearLayout) findViewById(R.id.ll_item_completed_rate_title);
                    LinearLayout ll_item_completed_rate = (LinearLayout) findViewById(R.id.ll_item_completed_rate);
                    displayHeader(ll_item_completed_rate_title, ll_item_completed_rate, JsonUtils.getMapBool(showHideField, "year_rate"));

                    LinearLayout ll_item_completed_rate_title2 = (LinearLayout) findViewById(R.id.ll_item_completed_rate_title2);
                    LinearLayout ll_item_completed_rate2 = (LinearLayout) findViewById(R.id.ll_item_completed_rate2);
                    displayHeader(ll_item_completed_rate_title2, ll_item_completed_rate2, JsonUtils.getMapBool(showHideField_mon, "now_rate"));

                    LinearLayout ll_item_annual_completion_title2 = (LinearLayout) findViewById(R.id.ll_item_annual_completion_title2);
                    LinearLayout ll_item_annual_completion2 = (LinearLayout) findViewById(R.id.ll_item_annual_completion2);
                    displayHeader(ll_item_annual_completion_title2, ll_item_annual_completion2, JsonUtils.getMapBool(showHideField_mon, "last_rate"));

                    // For cls 3 or 4 the yearly rate header gets the longer 年度指标达成率 label instead
                    // of the layout's own text.
                    if ("3".equals(mCls) || "4".equals(mCls)) {
                        tv_item_completed_rate_title.setText("年度指标达成率");
                    }

                    // The contract columns are configured only when AppConfig.isQuike() is true.
                    // The monthly copies are looked up inside ll_month, because findViewById on
                    // the activity returns the first match in the hierarchy, which is the yearly
                    // copy.
                    if (AppConfig.isQuike()) {
                        //年度 签约数据
                        LinearLayout ll_month = (LinearLayout) findViewById(R.id.ll_month);
                        LinearLayout ll_item_contract_amount_title = (LinearLayout) findViewById(R.id.ll_item_contract_amount_title);
                        LinearLayout ll_item_contract_amount = (LinearLayout) findViewById(R.id.ll_item_contract_amount);
                        TextView tv_item_contract_amount_title = (TextView) findViewById(R.id.tv_item_contract_amount_title);
                        // The contract label depends on index_type: index_type 1 shows 签约金额, and
                        // any other index_type shows 签约量.
                        tv_item_contract_amount_title.setText("1".equals(index_type) ? "签约金额" : "签约量");
                        displayHeader(ll_item_contract_amount_title, ll_item_contract_amount, JsonUtils.getMapBool(showHideField, "year_contracted"));

                        //月度 签约数据
                        ll_item_contract_amount_title = (LinearLayout) ll_month.findViewById(R.id.ll_item_contract_amount_title);
                        ll_item_contract_amount = (LinearLayout) ll_month.findViewById(R.id.ll_item_contract_amount);
                        tv_item_contract_amount_title = (TextView) ll_month.findViewById(R.id.tv_item_contract_amount_title);
                        tv_item_contract_amount_title.setText("1".equals(index_type) ? "签约金额" : "签约量");
                        displayHeader(ll_item_contract_amount_title, ll_item_contract_amount, JsonUtils.getMapBool(showHideField_mon, "now_contracted"));

                        //年度 签约差异
                        LinearLayout ll_item_contract_difference_title = (LinearLayout) findViewById(R.id.ll_item_contract_difference_title);
                        LinearLayout ll_item_contract_difference = (LinearLayout) findViewById(R.id.ll_item_contract_difference);
                        TextView tv_item_contract_difference_title = (TextView) findViewById(R.id.tv_item_contract_difference_title);
                        tv_item_contract_difference_title.setText("1".equals(index_type) ? "签约差异额" : "签约差异量");
                        displayHeader(ll_item_contract_difference_title, ll_item_contract_difference, JsonUtils.getMapBool(showHideField, "year_contracted_difference"));
                        //月度 签约差异
                        ll_item_contract_difference_title = (LinearLayout) ll_month.findViewById(R.id.ll_item_contract_difference_title);
                        ll_item_contract_difference = (LinearLayout) ll_month.findViewById(R.id.ll_item_contract_difference);
                        tv_item_contract_difference_title = (TextView) ll_month.findViewById(R.id.tv_item_contract_difference_title);
                        tv_item_contract_difference_title.setText("1".equals(index_type) ? "签约差异额" : "签约差异量");
                        displayHeader(ll_item_contract_difference_title, ll_item_contract_difference, JsonUtils.getMapBool(showHideField_mon, "contracted_difference"));


                        //年度 签约完成率
                        LinearLayout ll_item_signing_completion_rate_title = (LinearLayout) findViewById(R.id.ll_item_signing_completion_rate_title);
                        LinearLayout ll_item_signing_completion_rate = (LinearLayout) findViewById(R.id.ll_item_signing_completion_rate);
                        displayHeader(ll_item_signing_completion_rate_title, ll_item_signing_completion_rate, JsonUtils.getMapBool(showHideField, "contracted_rate"));
                        //月度 签约完成率
                        ll_item_signing_completion_rate_title = (LinearLayout) ll_month.findViewById(R.id.ll_item_signing_completion_rate_title);
                        ll_item_signing_completion_rate = (LinearLayout) ll_month.findViewById(R.id.ll_item_signing_completion_rate);
                        displayHeader(ll_item_signing_completion_rate_title, ll_item_signing_completion_rate, JsonUtils.getMapBool(showHideField_mon, "now_contracted_rate"));

                        //年度 年度签约完成率
                        LinearLayout ll_item_year_signing_completion_rate_title = (LinearLayout) findViewById(R.id.ll_item_year_signing_completion_rate_title);
                        LinearLayout ll_item_year_signing_completion_rate = (LinearLayout) findViewById(R.id.ll_item_year_signing_completion_rate);
                        displayHeader(ll_item_year_signing_completion_rate_title, ll_item_year_signing_completion_rate, JsonUtils.getMapBool(showHideField, "year_contracted_rate"));

                        //指标差异
                        ll_item_contract_difference_title = (LinearLayout) findViewById(R.id.ll_item_index_difference_title);
                        // The index-difference column reuses the contract-difference locals and
                        // reads its flag from the monthly map only.
                        ll_item_contract_difference = (LinearLayout) findViewById(R.id.ll_item_index_difference);
                        tv_item_contract_difference_title = (TextView) findViewById(R.id.tv_item_index_difference_title);
                        tv_item_contract_difference_title.setText("1".equals(index_type) ? "指标差异额" : "指标差异量");
                        displayHeader(ll_item_contract_difference_title, ll_item_contract_difference, JsonUtils.getMapBool(showHideField_mon, "index_difference"));
                    }
                }
            }

            // configView, configTab and the first data load start only from onCompleted, not from
            // this error path.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {
                // configView runs before configTab, so the tab card's visibility from configView
                // can then be overridden by configTab's one-tab rule.
                configView();
                configTab();
            }
        });
    }

    /**
     * Shows or hides a header cell and its value cell together. Either one may be null, because
     * findViewById returns null for an id missing from the searched layout, and a null cell is
     * skipped.
     */
    private void displayHeader(LinearLayout ll_header, LinearLayout ll_view, boolean is_select) {
        if (ll_header != null) {
            ll_header.setVisibility(is_select ? View.VISIBLE : View.GONE);
        }
        if (ll_view != null) {
            ll_view.setVisibility(is_select ? View.VISIBLE : View.GONE);
        }
    }/**配置顶端的业务员/地区信息*/

    /**
     * Fills the header labels from goodsRow, clientRow or quarterRow depending on from. Each value
     * is turned into text with "" +, so a missing key becomes the text null before StringUtil
     * checks it.
     */
    private void configQuarter() {
        if ("goods".equals(from)) {
            mTvCrmSalesLocation.setText(StringUtil.checkVal2("" + goodsRow.get("name")));
        } else if ("client".equals(from)) {
            mTvCrmSalesLocation.setText(StringUtil.checkVal2("" + clientRow.get("client_name")));
        } else {

            mTvCrmSalesLocation.setText(StringUtil.checkVal2("" + quarterRow.get("department_name")));
            mTvCrmSalesQuarter.setText(StringUtil.checkVal(quarterRow.get("realname") + "  ") + StringUtil.checkVal("" + quarterRow.get("quarter_name")));
        }
    }

    /**
     * Draws one table from the first row of the reply: action 1 draws the yearly block and any
     * other action draws the monthly block. Each row is inflated, its columns are toggled by the
     * field flags, and its cells are filled from the record map.
     */
    private void addView(ArrayList<Map<String, Object>> list, int action) {
        // The container is cleared first, so a reload replaces the rows instead of adding to them.
        if (action == 1) {
            mLl_crm_year.removeAllViews();
        } else {
            mLl_crm_month.removeAllViews();
        }
        // An empty list leaves the cleared container empty. With a non-empty list only the first
        // entry is drawn, and any further entries are ignored.
        if (list.size() > 0) {
            String realname = JsonUtils.getMapStr(list.get(0), "realname");
            String quarter_name = JsonUtils.getMapStr(list.get(0), "quarter_name");
            Map<String, Object> maps = new LinkedHashMap<>();
            String name = "";
            // file_type, goods_index and quarter_index read their figures directly from the first
            // entry. Every other source reads them from the nested sale_index map.
            if ("file_type".equals(from)) {
                maps = list.get(0);
                name = JsonUtils.getMapStr(list.get(0), "name");//渠道名称
            } else if ("goods_index".equals(from)) {//产品
                maps = list.get(0);
                name = JsonUtils.getMapStr(list.get(0), "goods_name");
                realname = JsonUtils.getMapStr(list.get(0), "goods_spec");
                quarter_name = "";
            } else if ("quarter_index".equals(from)) {
                name = JsonUtils.getMapStr(list.get(0), "realname");
                realname = "";
                maps = list.get(0);
            } else {
                maps = JsonUtils.getMap(list.get(0), "sale_index");
                name = JsonUtils.getMapStr(list.get(0), "department_name");//事业部名称
            }
            mTvCrmSalesLocation.setText(name);
            if ("quarter_index".equals(from)) {
                // An empty realname leaves just the post name. Otherwise the realname is followed
                // by two spaces and then the post name.
                mTvCrmSalesQuarter2.setText((StringUtil.isEmpty(realname) ? "" : realname + "  ") + quarter_name);
            } else {
                mTvCrmSalesQuarter.setText((StringUtil.isEmpty(realname) ? "" : realname + "  ") + quarter_name);
            }

            // The yearly block gets one row and the monthly block gets twelve, one for each entry
            // of keys.
            for (int i = 0; i < (action == 1 ? 1 : keys.length); i++) {


                // Yearly rows use sales_info3. Monthly rows inflate sales_info4 in its place, and
                // their annual-completion title comes from that layout's own id.
                View v = View.inflate(this, R.layout.sales_info3, null);
                TextView tv_item_annual_completion_title = (TextView) v.findViewById(R.id.tv_item_annual_completion_title);
                if (action != 1) {
                    v = View.inflate(this, R.layout.sales_info4, null);
                    tv_item_annual_completion_title = (TextView) v.findViewById(R.id.tv_item_annual_completion_title2);
                }
                LinearLayout ll_item_sales_info_title = (LinearLayout) v.findViewById(R.id.ll_item_sales_info_title);
                LinearLayout ll_item_sales = (LinearLayout) v.findViewById(R.id.ll_item_sales);
                TextView tv_item_year = (TextView) v.findViewById(R.id.tv_item_year);
                TextView tv_item_target_amount = (TextView) v.findViewById(R.id.tv_item_target_amount);
                TextView tv_item_amount_completed = (TextView) v.findViewById(R.id.tv_item_amount_completed);
                TextView tv_item_completed_rate = (TextView) v.findViewById(R.id.tv_item_completed_rate);
                TextView tv_item_annual_completion = (TextView) v.findViewById(R.id.tv_item_annual_completion);

                LinearLayout ll_item_target_amount = (LinearLayout) v.findViewById(R.id.ll_item_target_amount);
                LinearLayout ll_item_target_amount_title = (LinearLayout) v.findViewById(R.id.ll_item_target_amount_title);
                // Monthly rows read their flags from showHideField_mon, using the same keys as
                // yearly rows, such as year_index and now_index. Yearly rows read the same keys
                // from showHideField.
                displayHeader(ll_item_target_amount_title, ll_item_target_amount, action == 1 ? JsonUtils.getMapBool(showHideField, "year_index") : JsonUtils.getMapBool(showHideField_mon, "year_index"));

                LinearLayout ll_item_target_amount2 = (LinearLayout) v.findViewById(R.id.ll_item_target_amount2);
                LinearLayout ll_item_target_amount_title2 = (LinearLayout) v.findViewById(R.id.ll_item_target_amount_title2);
                displayHeader(ll_item_target_amount_title2, ll_item_target_amount2, action == 1 ? JsonUtils.getMapBool(showHideField, "now_index") : JsonUtils.getMapBool(showHideField_mon, "now_index"));

                LinearLayout ll_item_amount_completed_title = (LinearLayout) v.findViewById(R.id.ll_item_amount_completed_title);
                LinearLayout ll_item_amount_completed = (LinearLayout) v.findViewById(R.id.ll_item_amount_completed);
                displayHeader(ll_item_amount_completed_title, ll_item_amount_completed, action == 1 ? JsonUtils.getMapBool(showHideField, "year_finish") : JsonUtils.getMapBool(showHideField_mon, "year_finish"));
                LinearLayout ll_item_amount_completed_title2 = (LinearLayout) v.findViewById(R.id.ll_item_amount_completed_title2);
                LinearLayout ll_item_amount_completed2 = (LinearLayout) v.findViewById(R.id.ll_item_amount_completed2);
                displayHeader(ll_item_amount_completed_title2, ll_item_amount_completed2, action == 1 ? JsonUtils.getMapBool(showHideField, "now_finish") : JsonUtils.getMapBool(showHideField_mon, "now_finish"));

                LinearLayout ll_item_completed_rate_title = (LinearLayout) v.findViewById(R.id.ll_item_completed_rate_title);
                LinearLayout ll_item_completed_rate = (LinearLayout) v.findViewById(R.id.ll_item_completed_rate);
                displayHeader(ll_item_completed_rate_title, ll_item_completed_rate, action == 1 ? JsonUtils.getMapBool(showHideField, "year_rate") : JsonUtils.getMapBool(showHideField_mon, "year_rate"));
                LinearLayout ll_item_completed_rate_title2 = (LinearLayout) v.findViewById(R.id.ll_item_completed_rate_title2);
                LinearLayout ll_item_completed_rate2 = (LinearLayout) v.findViewById(R.id.ll_item_completed_rate2);
                displayHeader(ll_item_completed_rate_title2, ll_item_completed_rate2, action == 1 ? JsonUtils.getMapBool(showHideField, "now_rate") : JsonUtils.getMapBool(showHideField_mon, "now_rate"));

                LinearLayout ll_item_annual_completion_title2 = (LinearLayout) v.findViewById(R.id.ll_item_annual_completion_title2);
                LinearLayout ll_item_annual_completion2 = (LinearLayout) v.findViewById(R.id.ll_item_annual_completion2);
                displayHeader(ll_item_annual_completion_title2, ll_item_annual_completion2, action == 1 ? JsonUtils.getMapBool(showHideField, "last_rate") : JsonUtils.getMapBool(showHideField_mon, "last_rate"));

                // The contract columns are filled only when AppConfig.isQuike() is true. Otherwise
                // they keep whatever the inflated layout shows.
                if (AppConfig.isQuike()) {

                    //签约数据
                    LinearLayout ll_item_contract_amount_title = (LinearLayout) v.findViewById(R.id.ll_item_contract_amount_title);
                    LinearLayout ll_item_contract_amount = (LinearLayout) v.findViewById(R.id.ll_item_contract_amount);
                    TextView tv_item_contract_amount = (TextView) v.findViewById(R.id.tv_item_contract_amount);
                    TextView tv_item_contract_amount_title = (TextView) v.findViewById(R.id.tv_item_contract_amount_title);
                    tv_item_contract_amount_title.setText("1".equals(index_type) ? "签约金额" : "签约量");
                    // Monthly keys carry the month suffix, so i = 0 reads now_contracted_one while
                    // the yearly row reads year_contracted. The amount is formatted with the
                    // current unit_type and index_type.
                    tv_item_contract_amount.setText(SalesDataActivity.getMoneyNum(JsonUtils.getMapStr(maps, action == 1 ? "year_contracted" : "now_contracted_" + keys[i]), unit_type, index_type));
                    displayHeader(ll_item_contract_amount_title, ll_item_contract_amount, action == 1 ? JsonUtils.getMapBool(showHideField, "year_contracted") : JsonUtils.getMapBool(showHideField_mon, "now_contracted"));
                    //签约差异
                    LinearLayout ll_item_contract_difference_title = (LinearLayout) v.findViewById(R.id.ll_item_contract_difference_title);
                    LinearLayout ll_item_contract_difference = (LinearLayout) v.findViewById(R.id.ll_item_contract_difference);
                    TextView tv_item_contract_difference = (TextView) v.findViewById(R.id.tv_item_contract_difference);
                    TextView tv_item_contract_difference_title = (TextView) v.findViewById(R.id.tv_item_contract_difference_title);
                    tv_item_contract_difference_title.setText("1".equals(index_type) ? "签约差异额" : "签约差异量");
                    tv_item_contract_difference.setText(SalesDataActivity.getMoneyNum(JsonUtils.getMapStr(maps, action == 1 ? "year_contracted_difference" : ("contracted_difference_" + keys[i])), unit_type, index_type));
                    displayHeader(ll_item_contract_difference_title, ll_item_contract_difference, action == 1 ? JsonUtils.getMapBool(showHideField, "year_contracted_difference") : JsonUtils.getMapBool(showHideField_mon, "contracted_difference"));
                    //签约完成率
                    LinearLayout ll_item_signing_completion_rate_title = (LinearLayout) v.findViewById(R.id.ll_item_signing_completion_rate_title);
                    LinearLayout ll_item_signing_completion_rate = (LinearLayout) v.findViewById(R.id.ll_item_signing_completion_rate);
                    TextView tv_item_signing_completion_rate = (TextView) v.findViewById(R.id.tv_item_signing_completion_rate);
                    tv_item_signing_completion_rate.setText(StringUtil.checkVal3(JsonUtils.getMapStr(maps, action == 1 ? "contracted_rate" : "now_contracted_rate_" + keys[i])));
                    displayHeader(ll_item_signing_completion_rate_title, ll_item_signing_completion_rate, action == 1 ? JsonUtils.getMapBool(showHideField, "contracted_rate") : JsonUtils.getMapBool(showHideField_mon, "now_contracted_rate"));

                    //年度 年度签约完成率
                    if (action == 1) {
                        LinearLayout ll_item_year_signing_completion_rate_title = (LinearLayout) v.findViewById(R.id.ll_item_year_signing_completion_rate_title);
                        LinearLayout ll_item_year_signing_completion_rate = (LinearLayout) v.findViewById(R.id.ll_item_year_signing_completion_rate);
                        TextView tv_item_year_signing_completion_rate = (TextView) v.findViewById(R.id.tv_item_year_signing_completion_rate);
                        tv_item_year_signing_completion_rate.setText(StringUtil.checkVal3(JsonUtils.getMapStr(maps, action == 1 ? "year_contracted_rate" : "year_contracted_rate_" + keys[i])));
                        displayHeader(ll_item_year_signing_completion_rate_title, ll_item_year_signing_completion_rate, JsonUtils.getMapBool(showHideField, "year_contracted_rate"));
                    }

                    //月度  指标差异
                    if (action != 1) {
                        LinearLayout ll_item_index_difference_title = (LinearLayout) v.findViewById(R.id.ll_item_index_difference_title);
                        LinearLayout ll_item_index_difference = (LinearLayout) v.findViewById(R.id.ll_item_index_difference);
                        TextView tv_item_index_difference = (TextView) v.findViewById(R.id.tv_item_index_difference);
                        TextView tv_item_index_difference_title = (TextView) v.findViewById(R.id.tv_item_index_difference_title);
                        tv_item_index_difference_title.setText("1".equals(index_type) ? "指标差异额" : "指标差异量");
                        tv_item_index_difference.setText(SalesDataActivity.getMoneyNum(JsonUtils.getMapStr(maps, ("index_difference_" + keys[i])), unit_type, index_type));
                        displayHeader(ll_item_index_difference_title, ll_item_index_difference, JsonUtils.getMapBool(showHideField_mon, "index_difference"));
                    }
                }

                String target_amount = "";
                String amount_completed = "";
                String completed_rate = "";
                String annual_completion = "";
                // The yearly row is labelled with the year and reads the year_* fields. Its
                // previous-year title and value are both hidden, to match the header hidden in
                // findView.
                if (action == 1) {
                    tv_item_year.setText(year);
                    target_amount = JsonUtils.getMapStr(maps, "year_index");
                    amount_completed = JsonUtils.getMapStr(maps, "year_finish");
                    completed_rate = JsonUtils.getMapStr(maps, "year_rate");
                    annual_completion = JsonUtils.getMapStr(maps, "last_year_rate");
                    tv_item_annual_completion_title.setVisibility(View.GONE);
                    tv_item_annual_completion.setVisibility(View.GONE);
                } else {
                    // The month label is i + 1, so i = 11 gives 12月 and reads now_index_twelve,
                    // now_finish_twelve, now_rate_twelve and last_rate_twelve.
                    tv_item_year.setText((i + 1) + "月");
                    target_amount = JsonUtils.getMapStr(maps, "now_index_" + keys[i]);
                    amount_completed = JsonUtils.getMapStr(maps, "now_finish_" + keys[i]);
                    completed_rate = JsonUtils.getMapStr(maps, "now_rate_" + keys[i]);
                    annual_completion = JsonUtils.getMapStr(maps, "last_rate_" + keys[i]);
                }
                // Amounts are formatted by SalesDataActivity.getMoneyNum with the current
                // unit_type and index_type, while rates go only through StringUtil.checkVal3. A
                // change of unit from the filter therefore takes effect on the next getData.
                tv_item_target_amount.setText(SalesDataActivity.getMoneyNum(target_amount, unit_type, index_type));
                tv_item_amount_completed.setText(SalesDataActivity.getMoneyNum(amount_completed, unit_type, index_type));
                tv_item_completed_rate.setText(StringUtil.checkVal3(completed_rate));
                tv_item_annual_completion.setText(StringUtil.checkVal3(annual_completion));
                ll_item_sales_info_title.setVisibility(View.GONE);//不显示头部
                ll_item_sales.setVisibility(View.VISIBLE);

                // Rows are appended in loop order, so the monthly block lists January first.
                if (action == 1) {
                    mLl_crm_year.addView(v);
                } else {
                    mLl_crm_month.addView(v);
                }

            }
        }
    }


    @Override
    public void onScreenSelected(HashMap<String, Object> allvalue, HashMap<String, String> map) {
        //筛选显示
        if (null != map) {
            // The reported values are merged into allData and screenValue only when both maps are
            // present, so the filter's next refresh sees the same selection.
            if (null != allvalue) {
                allData.putAll(allvalue);
                screenValue.putAll(map);
            }
            if (map.containsKey("year")) {
                // Updates the year for the next request, so the yearly row label and the year
                // field sent by getData both follow the filter.
                year = map.get("year");
            }
            // The unit is read from "money_unit", or from "unit_type" when only that key is present.
            if (map.containsKey("money_unit") || map.containsKey("unit_type")) {
                unit_type = map.containsKey("money_unit") ? map.get("money_unit") : map.get("unit_type");
            }

            // index_type 2 takes goods directly. Any goods_id key replaces target_goods_id,
            // goods_id and goods_id_title, and a missing goods_id_title key makes that field null.
            if ("2".equals(index_type)) {
                if (map.containsKey("goods_id")) {//只要有key就更新
                    target_goods_id = "";
                    goods_id = "";
                    goods_id_title = "";
                    target_goods_id = map.get("goods_id");
                    goods_id = map.get("goods_id");
                    goods_id_title = map.get("goods_id_title");
                }
            } else {
                // The other index types follow select_level. The goods and category fields are
                // cleared first, so a level that sets only a category sends no goods, and a level
                // outside 1 to 4 leaves all four fields empty.
                if (map.containsKey("select_level")) {
                    String select_level = map.get("select_level");
                    target_goods_id = "";
                    goods_id = "";
                    goods_id_title = "";
                    categories_id = "";
                    switch ("" + select_level) {
                        case "1":
                            categories_id = map.get("selectMap1_categories_id");
                            break;
                        case "2":
                            categories_id = map.get("selectMap2_categories_id");
                            break;
                        case "3":
                            categories_id = map.get("selectMap3_categories_id");
                            break;
                        case "4":
                            // Level 4 picks a goods item. If goods_id comes back empty and a
                            // category path exists, the deepest category present is used instead.
                            // For example, with selectMap1 and selectMap2 keys but no selectMap3,
                            // categories_id and the title come from selectMap2.
                            target_goods_id = map.get("goods_id");
                            goods_id = map.get("goods_id");
                            goods_id_title = map.get("goods_id_title");
                            if (map.containsKey("selectMap1_categories_id") && StringUtil.isEmpty(goods_id)) {
                                if (map.containsKey("selectMap2_categories_id") && map.containsKey("selectMap3_categories_id")) {
                                    categories_id = map.get("selectMap3_categories_id");
                                    goods_id_title = map.get("selectMap3_categories_title");
                                } else if (map.containsKey("selectMap2_categories_id")) {
                                    categories_id = map.get("selectMap2_categories_id");
                                    goods_id_title = map.get("selectMap2_categories_title");
                                } else {
                                    categories_id = map.get("selectMap1_categories_id");
                                    goods_id_title = map.get("selectMap1_categories_title");
                                }
                            }
                            break;
                    }
                }
            }
        }
        // Reloads after every callback, even one with a null map, using the query fields as they
        // now stand.
        getData(null);

    }

    @Override
    public void onScreenInside() {

    }

}
