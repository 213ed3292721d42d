/*
 * Shows sales indicator detail as two tables, a yearly column and a monthly column, for a
 * department post, a goods item or a client, chosen by the intent's "from" extra. prepareActivity
 * binds views, copies intent extras into fields, builds the tabs and runs the first query. It then
 * loads the goods list so the goods selector starts with a preset label. getData reads the shared
 * fields, posts to one of three sales endpoints and hands the "year" and "month" lists of the
 * reply to addView. The unit, year and goods popups each change a field and then call getData
 * again, so every filter change means a full reload.
 */
package com.sellevik.p2pscrm.activity.salesData.detail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.salesData.SalesDataActivity;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.popwindow.DatePop;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Every query parameter lives in the fields below. Intent extras fill them once, and the popups
 * change them later, so getData always builds its request from whatever they hold at the moment it
 * runs.
 */
@Deprecated
public class SalesDataDetailActivity2 extends BaseActivity {

    /**
     * These three values are compared with goods_type in getData and with the code returned by
     * getCallBackInt; they are not themselves goods_type values.
     */
    public static final String TYPE_NORMAL = "1";
    public static final String TYPE_NAME = "2";
    public static final String TYPE_CATEGORIES = "3";

    /**
     * Holds "department", "goods" or "client". It picks the endpoint, the reply row to read and
     * whether the tab card shows; anything else goes down the client path in getData.
     */
    private String from;

    /**
     * Holds "1" for amounts or "2" for quantities, and defaults to "1" when the key is absent. It
     * stays null if there is no intent Bundle at all, and every check here treats null like "1".
     */
    private String index_type;
    private String quarter_id = "";// 根据什么类型的当前id查询，默认可能不穿，不传默认是自己的
    /**
     * Holds the JSON id list sent as-is when the summary tab is selected. The single-id list for
     * the post tab is built from quarter_id inside getData instead.
     */
    private String quarter_ids = "";// 根据什么类型的当前id查询，默认可能不穿，不传默认是自己的
    private String goods_id = "";// 如果是产品的，默认可能不穿，不传默认是第一个产品
    private String goods = "";// 如果是产品的，默认可能不穿，不传默认是第一个产品
    private String categories_id = "";// 如果是分类的，默认可能不穿，不传默认是第一个分类
    private String department_name = "";
    private String quarter_name = "";
    private String realname = "";
    private String quarter_code = "";
    private String account_code = "";
    private String client_id = "";
    private String client_code = "";
    private String client_name = "";
    /**
     * initData overwrites this with "" when the extra is absent, and "" acts like "0" because
     * every check only compares with "1".
     */
    private String is_top = "0";// 是否有下级 0 否 1 是

    IconTextView mIctvCrmSalesDepartmentUnit;
    IconTextView mIctvCrmSalesDepartmentYear;
    private View empty_view;
    private LinearLayout ll_crm_sales_data_detail;
    private TextView tv_comp_empty_tips;
    private TextView tv_comp_empty_btn;

    /**
     * Holds the year sent in every request. It starts at the current year and is replaced by the
     * year picked in DatePop.
     */
    String year = "" + TimeUtils.getCurrentYear();
    /**
     * initData may set this to ""; getData turns every value other than "2" into "1" before
     * sending it.
     */
    private String date_type = "1";

    // 1 - 元  2- 万元
    String moneyType = "1";

    // 传的时候要根据 goods_type判断
    private String goods_type = "";

    private LinearLayout mLlBaseTopBg;
    private LinearLayout mLl_crm_month;
    private LinearLayout mLl_crm_year;
    private TabLayout mTbCrmSaleDataDepartment;
    private TextView mTvCrmSalesLocation;
    private TextView mTvCrmSalesQuarter;
    private IconTextView mIctvCrmSalesGoods;
    /**
     * Bound to the view id tv_item_year_title2. addView rewrites its text to the month or quarter
     * header depending on the date labels it receives.
     */
    private TextView tv_item_year_title;
    private TextView tv_item_target_amount_title;
    private TextView tv_item_target_amount_title2;
    private TextView tv_item_amount_completed_title;
    private TextView tv_item_amount_completed_title2;
    private TextView tv_item_completed_rate_title;
    private TextView tv_item_completed_rate_title2;
    private TextView tv_item_annual_completion_title;
    private TextView tv_item_annual_completion_title2;
    private TextView tv_item_completed_amount_title;
    private TextView tv_item_completed_amount_title2;
    private TextView tv_item_completed_rate2_title;
    private TextView tv_item_completed_rate2_title2;
    private TextView tv_item_growth_rate_title;
    private TextView tv_item_growth_rate_title2;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_sales_data_detail;
    }


    /**
     * The order matters: views must be bound before initData writes to them, and initData already
     * starts the first sales query through configTab. getGoods(false) only fills the goods list
     * and label without opening the popup.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        getGoods(false);
    }

    private void findView() {
        mLlBaseTopBg = this.<LinearLayout>f(R.id.ll_base_top_bg);
        mLl_crm_year = this.<LinearLayout>f(R.id.ll_crm_year);
        mLl_crm_month = this.<LinearLayout>f(R.id.ll_crm_month);
        mTbCrmSaleDataDepartment = this.<TabLayout>f(R.id.tb_crm_sale_data_department);
        mTvCrmSalesLocation = this.<TextView>f(R.id.tv_crm_sales_location);
        mTvCrmSalesQuarter = this.<TextView>f(R.id.tv_crm_sales_quarter);
        mIctvCrmSalesDepartmentUnit = this.<IconTextView>f(R.id.ictv_crm_sales_department_unit);
        mIctvCrmSalesDepartmentYear = this.<IconTextView>f(R.id.ictv_crm_sales_department_year);
        mIctvCrmSalesGoods = this.<IconTextView>f(R.id.ictv_crm_sales_goods);
        tv_item_year_title = this.<TextView>f(R.id.tv_item_year_title2);
        tv_item_target_amount_title = this.<TextView>f(R.id.tv_item_target_amount_title);
        tv_item_target_amount_title2 = this.<TextView>f(R.id.tv_item_target_amount_title2);
        tv_item_amount_completed_title = this.<TextView>f(R.id.tv_item_amount_completed_title);
        tv_item_amount_completed_title2 = this.<TextView>f(R.id.tv_item_amount_completed_title2);
        tv_item_completed_rate_title = this.<TextView>f(R.id.tv_item_completed_rate_title);
        tv_item_completed_rate_title2 = this.<TextView>f(R.id.tv_item_completed_rate_title2);
        tv_item_annual_completion_title = this.<TextView>f(R.id.tv_item_annual_completion_title);
        tv_item_annual_completion_title2 = this.<TextView>f(R.id.tv_item_annual_completion_title2);
        tv_item_completed_amount_title = this.<TextView>f(R.id.tv_item_completed_amount_title);
        tv_item_completed_amount_title2 = this.<TextView>f(R.id.tv_item_completed_amount_title2);
        tv_item_completed_rate2_title = this.<TextView>f(R.id.tv_item_completed_rate2_title);
        tv_item_completed_rate2_title2 = this.<TextView>f(R.id.tv_item_completed_rate2_title2);
        tv_item_growth_rate_title = this.<TextView>f(R.id.tv_item_growth_rate_title);
        tv_item_growth_rate_title2 = this.<TextView>f(R.id.tv_item_growth_rate_title2);
        empty_view = this.f(R.id.empty_view);
        ll_crm_sales_data_detail = this.f(R.id.ll_crm_sales_data_detail);
        tv_comp_empty_btn = this.f(R.id.tv_comp_empty_btn);
        tv_comp_empty_tips = this.f(R.id.tv_comp_empty_tips);
        tv_comp_empty_tips.setText("暂无数据");
        tv_comp_empty_btn.setVisibility(View.GONE);
        setClickListener(this,
                mIctvCrmSalesDepartmentUnit,
                mIctvCrmSalesDepartmentYear,
                mIctvCrmSalesGoods
        );
    }

    private void initData() {
        // When there is no Bundle, the fields keep their initializers and no toolbar is set up,
        // but configView and configTab still run.
        Bundle b = getIntentData();
        if (b != null) {
            String title = b.getString("title");
            index_type = b.getString("index_type", "1");
            quarter_ids = b.getString("quarter_ids", "");
            quarter_id = b.getString("quarter_id", "");
            goods_id = b.getString("goods_id", "");
            goods = b.getString("goods", "");
            categories_id = b.getString("categories_id", "");
            department_name = b.getString("department_name", "");
            quarter_name = b.getString("quarter_name", "");
            realname = b.getString("realname", "");
            quarter_code = b.getString("quarter_code", "");
            account_code = b.getString("account_code", "");
            is_top = b.getString("is_top", "");
            date_type = b.getString("date_type", "");
            goods_type = b.getString("goods_type", "");
            client_id = b.getString("client_id", "");
            client_name = b.getString("client_name", "");
            client_code = b.getString("client_code", "");
            from = b.getString("from", "");

            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2),
                    title,
                    getString(R.string.empty),
                    "",
                    mLlBaseTopBg);
        }
        // configView must run before configTab. configTab can hide the tab card again when only
        // one tab exists, which overrides the visibility set here for department mode.
        configView();
        configTab();
    }

    private void configView() {

        // Shows the current year directly, which matches the initial value of the year field.
        mIctvCrmSalesDepartmentYear.setText(TimeUtils.getCurrentYear() + "年");

        if ("department".equals(from)) {
            f(R.id.cv_crm_sales_detail_tb).setVisibility(View.VISIBLE);
        } else if ("goods".equals(from) || "client".equals(from)) {
            f(R.id.cv_crm_sales_detail_tb).setVisibility(View.GONE);
        }

        // In quantity mode the six headers of both tables are relabelled, and the unit selector is
        // hidden because the yuan or 10k-yuan choice only changes how amounts are shown.
        if ("2".equals(index_type)) {
            setExcelTitle(tv_item_target_amount_title,
                    tv_item_amount_completed_title,
                    tv_item_completed_rate_title,
                    tv_item_completed_amount_title,
                    tv_item_completed_rate2_title,
                    tv_item_growth_rate_title);
            setExcelTitle(tv_item_target_amount_title2,
                    tv_item_amount_completed_title2,
                    tv_item_completed_rate_title2,
                    tv_item_completed_amount_title2,
                    tv_item_completed_rate2_title2,
                    tv_item_growth_rate_title2);
            mIctvCrmSalesDepartmentUnit.setVisibility(View.GONE);
        } else {
            mIctvCrmSalesDepartmentUnit.setVisibility(View.VISIBLE);
        }
        isShowGoodsPop();
    }

    /**
     * Writes the quantity wording into six header views. It is called once for each table header
     * row, so both tables get the same labels.
     */
    private void setExcelTitle(TextView tv_item_target_amount_title,
                               TextView tv_item_amount_completed_title,
                               TextView tv_item_completed_rate_title,
                               TextView tv_item_completed_amount_title,
                               TextView tv_item_completed_rate2_title,
                               TextView tv_item_growth_rate_title) {
        tv_item_target_amount_title.setText("目标量");
        tv_item_amount_completed_title.setText("完成量");
        tv_item_completed_rate_title.setText("完成率");
        tv_item_completed_amount_title.setText("同比完成量");
        tv_item_completed_rate2_title.setText("同比完成率");
        tv_item_growth_rate_title.setText("同比增长率");
    }

    /**
     * Builds one custom tab view per label from getTabStr. The first tab is coloured as selected
     * by hand, because the listener that recolours tabs is attached only after all tabs are added.
     * With no labels in department mode the table area is swapped for the empty view, and with
     * exactly one label the tab card is hidden.
     */
    private void configTab() {
        List<TabLayout.Tab> tabs = new ArrayList<>();
        String[] tabContentStr = getTabStr();
        if (tabContentStr.length == 0 && "department".equals(from)) {
            ll_crm_sales_data_detail.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        } else {
            ll_crm_sales_data_detail.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
        }
        if (tabContentStr.length == 1) {
            f(R.id.cv_crm_sales_detail_tb).setVisibility(View.GONE);
        }
        for (int i = 0; i < tabContentStr.length; i++) {
            TabLayout.Tab tab = mTbCrmSaleDataDepartment.newTab();  //创建Tab按钮
            View tabView = View.inflate(this, R.layout.tab_item_layout, null);
            TextView tv_app_home_tab = tabView.findViewById(R.id.tv_app_home_tab);
            TextView tv_app_home_tab_unread = tabView.findViewById(R.id.tv_app_home_tab_unread);
            if (i == 0) {
                tv_app_home_tab.setTextColor(getResources().getColor(R.color.blue_base));
            } else {
                tv_app_home_tab.setTextColor(getResources().getColor(R.color.base_text_black_color));
            }
            tv_app_home_tab.setTextSize(15);
            tv_app_home_tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_app_home_tab.setText(tabContentStr[i]);
            tab.setCustomView(tabView);

            tabs.add(tab);
        }

        int bgColor = getResources().getColor(R.color.base_text_black_color);
        int bgSelectedColor = getResources().getColor(R.color.blue_base);

        // Clears tabs left from any earlier call before the new set is added, so labels cannot
        // appear twice.
        mTbCrmSaleDataDepartment.removeAllTabs();// 一定要remove掉不然会有重复
        mTbCrmSaleDataDepartment.setTabTextColors(bgColor, bgSelectedColor);
        mTbCrmSaleDataDepartment.setTabMode(TabLayout.MODE_SCROLLABLE); // 滑动模式
        mTbCrmSaleDataDepartment.setUnboundedRipple(true);  // 水波纹不受Tab边界限制
        mTbCrmSaleDataDepartment.setTabIndicatorFullWidth(false);  // 设置name和指示器是否同宽
        mTbCrmSaleDataDepartment.setSelectedTabIndicator(R.drawable.indicator_tab);
        mTbCrmSaleDataDepartment.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));

        for (int i1 = 0; i1 < tabs.size(); i1++) {
            mTbCrmSaleDataDepartment.addTab(tabs.get(i1));
        }

        // Selecting a tab stores its label in tabSelectStr and reloads. getData then reads the
        // selected tab again to choose between the single-id list and the quarter_ids extra.
        mTbCrmSaleDataDepartment.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {// 选中Tab时调用
                View customView = tab.getCustomView();
                TextView tv_app_home_tab = customView.findViewById(R.id.tv_app_home_tab);
                tv_app_home_tab.setTextColor(ResUtils.getColor(R.color.blue_base));
                tabSelectStr = "" + tv_app_home_tab.getText();
                getData(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {// 取消选择的时候调用
                View customView = tab.getCustomView();
                TextView tv_app_home_tab = customView.findViewById(R.id.tv_app_home_tab);
                tv_app_home_tab.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {// 当Tab被重新选择的时候调用

            }
        });

        // Explicit first load. The listener was attached after the tabs, so building the tabs does
        // not start a request by itself.
        getData(null);
    }

    /**
     * Holds the label of the last tab chosen through the listener and starts as "". onNext uses it
     * to decide whether the target header reads as a summary target.
     */
    private String tabSelectStr = "";

    /**
     * The tab set depends on is_top and on whether quarter_id is usable, meaning neither empty nor
     * "-". For example is_top "1" with quarter_id "-" gives only "下属汇总指标", and is_top "0" with
     * quarter_id "-" gives no tabs.
     */
    private String[] getTabStr() {
        if ("1".equals(is_top)) {// 是否有下级 0 否 1 是
            if (!StringUtil.isEmpty(quarter_id) && !"-".equals(quarter_id)) {
                return new String[]{"岗位指标", "下属汇总指标"};
            } else {
                return new String[]{"下属汇总指标"};
            }
        } else {
            if (StringUtil.isEmpty(quarter_id) || "-".equals(quarter_id)) {
                return new String[]{};
            } else {
                return new String[]{"岗位指标"};
            }
        }
    }

    /**
     * The goods selector is shown only in quantity mode. In department mode it stays hidden when
     * is_top is "1", so a top-level post cannot switch goods.
     */
    private void isShowGoodsPop() {
        if ("2".equals(index_type)) {
            if ("department".equals(from)) {// 角色详情，只有顶级不能点击
                if ("1".equals(is_top)) {
                    return;
                }
            }
            mIctvCrmSalesGoods.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取服务器数据
     */
    final void getData(final RefreshLayout refreshLayout) {
        // Wraps quarter_id in a one-element list, so quarter_id "12" becomes the JSON array ["12"]
        // once serialized below.
        List<String> list = new ArrayList<>(Arrays.asList(quarter_id));
        // Normalises date_type to "1" or "2" and keeps the result in the field; for example ""
        // becomes "1".
        boolean is1 = "2".equals(date_type);
        date_type = is1 ? "2" : "1";
        Observable<String> salesInfor = null;
        Map<String, Object> map = new HashMap<String, Object>();
        String quarter_ids = JsonUtils.gsonString(list);
        if ("department".equals(from)) {// 指标数据

            // Reads the currently selected tab instead of the tabSelectStr field. Only "岗位指标"
            // sends the single-id list; any other label sends the quarter_ids extra, and if no tab
            // view exists the single-id list is kept.
            TabLayout.Tab tabAt = mTbCrmSaleDataDepartment.getTabAt(mTbCrmSaleDataDepartment.getSelectedTabPosition());
            if (tabAt != null) {
                View customView = tabAt.getCustomView();
                if (customView != null) {
                    TextView tv_app_home_tab = customView.findViewById(R.id.tv_app_home_tab);
                    tv_app_home_tab.setTextColor(ResUtils.getColor(R.color.blue_base));
                    String tabSelectStr = "" + tv_app_home_tab.getText();
                    if ("岗位指标".equals(tabSelectStr)) {
                        quarter_ids = JsonUtils.gsonString(list);
                    } else {
                        quarter_ids = this.quarter_ids;
                    }
                }
            }

            map.put("quarter_ids", quarter_ids);
            map.put("goods_id", StringUtil.checkVal(goods_id));
            map.put("goods", StringUtil.checkVal(goods));
            // The category id goes through checkValTo0 while the goods values go through checkVal,
            // so these two helpers may send different placeholders for a missing value.
            map.put("categories_id", StringUtil.checkValTo0(categories_id));
            map.put("year", year);
            map.put("date_type", date_type);
            map.put("index_type", index_type);
            map.put("department_name", department_name);
            map.put("quarter_name", quarter_name);
            map.put("realname", realname);
            map.put("quarter_code", quarter_code);
            map.put("account_code", account_code);
            LogUtils.normal(JsonUtils.gsonString(map));
            RequestBody body = BodyUtils.formAesBody(map);
            salesInfor = ApiFactory.getInstance()
                    .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).saleIndexByDepartmentInfo(body);
        } else if ("goods".equals(from)) {// 产品数据
            // Exactly one goods filter key is sent: goods_type "1" sends goods, "2" sends
            // goods_id, and any other value, including "", sends categories_id.
            if (TYPE_NORMAL.equals(goods_type)) {
                map.put("goods", StringUtil.checkVal(goods));
            } else if (TYPE_NAME.equals(goods_type)) {
                map.put("goods_id", StringUtil.checkValTo0(goods_id));
            } else {
                map.put("categories_id", StringUtil.checkValTo0(categories_id));
            }
            map.put("name", goods);
            map.put("year", year);
            map.put("date_type", date_type);// 2 全年 /
            // 1 按月
            map.put("index_type", index_type);// 1 销售额
            // 指标 2
            // 销售量指标
            LogUtils.normal(JsonUtils.gsonString(map));

            RequestBody body = BodyUtils.formAesBody(map);
            salesInfor = ApiFactory.getInstance()
                    .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).saleIndexByGoodsInfo(body);
        } else {
            // This branch covers "client" and every other "from" value not matched above, and it
            // sends the client identifiers together with the same single goods filter used for
            // goods mode.
            map.put("client_id", StringUtil.checkVal(client_id));
            map.put("year", year);
            map.put("date_type", date_type);// 2 全年 /
            // 1 按月
            map.put("index_type", index_type);// 1 销售额
            // 指标 2
            // 销售量指标
            map.put("client_name", client_name);
            map.put("client_code", client_code);
            map.put("realname", realname);
            map.put("account_code", account_code);
            if (TYPE_NORMAL.equals(goods_type)) {
                map.put("goods", StringUtil.checkVal(goods));
            } else if (TYPE_NAME.equals(goods_type)) {
                map.put("goods_id", StringUtil.checkValTo0(goods_id));
            } else {
                map.put("categories_id", StringUtil.checkValTo0(categories_id));
            }
            LogUtils.normal(JsonUtils.gsonString(map));

            RequestBody body = BodyUtils.formAesBody(map);
            salesInfor = ApiFactory.getInstance()
                    .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).saleIndexByClientInfo(body);
        }

        // The second argument is true only when no refresh layout was passed, which is every call
        // made in this class. All three callbacks finish the refresh layout when one is supplied.
        baseAPiFactory(salesInfor, refreshLayout == null, false, new IHttpCallback() {
            @Override
            public void onCompleted() {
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
            public void onNext(int resultCode, String resultBody, String totalJson) {
                // Only result code 0 touches the screen. The reply map holds "list" with "year"
                // and "month" arrays, plus one row map chosen by "from" that configQuarter reads
                // for the header labels.
                if (resultCode == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(totalJson);
                    Map<String, Object> listData = (Map<String, Object>) map.get("list");
                    if ("goods".equals(from)) {
                        goodsRow = (Map<String, Object>) map.get("goodsRow");
                    } else if ("client".equals(from)) {
                        clientRow = (Map<String, Object>) map.get("clientRow");
                    } else {
                        quarterRow = (Map<String, Object>) map.get("quarterRow");
                    }
                    ArrayList<Map<String, Object>> dataListYear = (ArrayList<Map<String, Object>>) listData.get("year");
                    ArrayList<Map<String, Object>> dataListMonth = (ArrayList<Map<String, Object>>) listData.get("month");

                    configQuarter();

                    // The summary wording is used only when the last tab picked through the
                    // listener was "下属汇总指标". Both tables use the same rule, written once with the
                    // condition negated.
                    if ("1".equals(index_type)) {
                        tv_item_target_amount_title.setText(
                                "下属汇总指标".equals(tabSelectStr) ? "汇总目标金额" : "目标金额"
                        );
                        tv_item_target_amount_title2.setText(
                                !"下属汇总指标".equals(tabSelectStr) ? "目标金额" : "汇总目标金额"
                        );
                    } else {
                        tv_item_target_amount_title.setText(
                                "下属汇总指标".equals(tabSelectStr) ? "汇总目标量" : "目标量"
                        );
                        tv_item_target_amount_title2.setText(
                                !"下属汇总指标".equals(tabSelectStr) ? "目标量" : "汇总目标量"
                        );
                    }

                    // Type 1 fills the yearly column and type 2 the monthly column; addView clears
                    // each column before filling it.
                    addView(dataListYear, 1); // 左边年度数据
                    addView(dataListMonth, 2);// 右边月度数据
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 添加数据
     */
    private void addView(ArrayList<Map<String, Object>> dataList, int type) {

        // Clears the target column first, so each reload replaces the rows instead of adding to
        // them.
        if (type == 1) {// 左面
            mLl_crm_year.removeAllViews();
        } else {
            mLl_crm_month.removeAllViews();
        }
        // One inflated row per entry. Money fields are formatted through
        // SalesDataActivity.getMoneyNum using moneyType and index_type, and rate fields are shown
        // as the raw value converted to text.
        for (int i = 0; i < dataList.size(); i++) {
            View view = View.inflate(this, R.layout.sales_info, null);
            LinearLayout ll_item_sales_info_title = (LinearLayout) view.findViewById(R.id.ll_item_sales_info_title);
            LinearLayout ll_item_sales = (LinearLayout) view.findViewById(R.id.ll_item_sales);
            TextView tv_item_year = (TextView) view.findViewById(R.id.tv_item_year);
            TextView tv_item_target_amount = (TextView) view.findViewById(R.id.tv_item_target_amount);
            TextView tv_item_amount_completed = (TextView) view.findViewById(R.id.tv_item_amount_completed);
            TextView tv_item_completed_rate = (TextView) view.findViewById(R.id.tv_item_completed_rate);
            TextView tv_item_completed_amount = (TextView) view.findViewById(R.id.tv_item_completed_amount);
            TextView tv_item_annual_completion = (TextView) view.findViewById(R.id.tv_item_annual_completion);
            TextView tv_item_completed_rate2 = (TextView) view.findViewById(R.id.tv_item_completed_rate2);
            TextView tv_item_growth_rate = (TextView) view.findViewById(R.id.tv_item_growth_rate);

            String year = "" + dataList.get(i).get("date");
            String index_number = dataList.get(i).get("index_number") + "";
            String complete_number = dataList.get(i).get("complete_number") + "";
            String last_complate_number = dataList.get(i).get("last_complate_number") + "";

            // Strips the date suffix for display. "-年" is removed; a label with "月" such as "3月"
            // becomes "3" and the header turns into "月份"; a label with "季" becomes its number and
            // the header turns into "季度".
            if (year.contains("年")) {
                year = year.replace("-年", "");
            }

            if (year.contains("月")) {
                tv_item_year_title.setText("月份");
                year = year.replace("月", "");
            }
            if (year.contains("季")) {
                tv_item_year_title.setText("季度");
                year = year.replace("季", "");
            }
            tv_item_year.setText(year);
            tv_item_target_amount.setText(SalesDataActivity.getMoneyNum(index_number, moneyType, index_type));
            tv_item_amount_completed.setText(SalesDataActivity.getMoneyNum(complete_number, moneyType, index_type));
            tv_item_completed_rate.setText("" + dataList.get(i).get("complate_rate"));
            tv_item_completed_amount.setText(SalesDataActivity.getMoneyNum(last_complate_number, moneyType, index_type));
            tv_item_annual_completion.setText("" + dataList.get(i).get("year_complate_rate"));
            tv_item_completed_rate2.setText("" + dataList.get(i).get("last_complate_rate"));
            tv_item_growth_rate.setText("" + dataList.get(i).get("growth_rate"));


            // Each inflated row carries its own title strip, which is hidden because the header
            // row above the column serves instead.
            ll_item_sales_info_title.setVisibility(View.GONE);
            ll_item_sales.setVisibility(View.VISIBLE);

            if (type == 1) {// 左面
                mLl_crm_year.addView(view);
            } else {
                mLl_crm_month.addView(view);
            }
        }
    }

    /**
     * The three row maps are filled in onNext, each by its matching "from" mode, and configQuarter
     * reads the one that matches the current mode.
     */
    private Map<String, Object> quarterRow = new HashMap<>();
    private Map<String, Object> goodsRow = new HashMap<>();
    private Map<String, Object> clientRow = new HashMap<>();

    /**
     * In department mode the second line shows realname and quarter_name; goods and client mode
     * only set the location label.
     */
    private void configQuarter() {
        if ("goods".equals(from)) {// 产品数据
            mTvCrmSalesLocation.setText(StringUtil.checkVal2("" + goodsRow.get("name")));
        } else if ("client".equals(from)) {
            mTvCrmSalesLocation.setText(StringUtil.checkVal2("" + clientRow.get("client_name")));
        } else {
            mTvCrmSalesLocation.setText(StringUtil.checkVal2("" + quarterRow.get("department_name")));
            mTvCrmSalesQuarter.setText(StringUtil.checkVal(quarterRow.get("realname") + "  ") + StringUtil.checkVal("" + quarterRow.get("quarter_name")));
        }
    }


    /**
     * Index of the chosen unit, 0 for yuan and 1 for 10k yuan. The unit popup uses it to mark the
     * current entry.
     */
    int unitSelectIndex = 0;// 当前选中的
    private DatePop mDatePop;

    ListPopup titleListPopup;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The unit popup is built once and kept. The model list and click listener are set again
        // on every click so that the current selection is marked.
        if (v == mIctvCrmSalesDepartmentUnit) {
            ArrayList<ListPopWindowModel> models = new ArrayList<>();

            if (titleListPopup == null) {
                titleListPopup = (ListPopup) new XPopup.Builder(this)
                        .atView(mLlBaseTopBg)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {

                            }
                        })
                        .asCustom(new ListPopup(this));
            }

            models.clear();
            // The third argument comes back as the "id" entry of the click Bundle. Picking "万元"
            // therefore sets moneyType to "2" and changes how addView formats amounts.
            models.add(new ListPopWindowModel("元", unitSelectIndex == 0, "1"));
            models.add(new ListPopWindowModel("万元", unitSelectIndex == 1, "2"));

            titleListPopup.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position, @NonNull Bundle data) {
                    unitSelectIndex = position;

                    moneyType = data.getString("id");
                    String category = data.getString("content");

                    mIctvCrmSalesDepartmentUnit.setText("单位:" + category);

                    titleListPopup.dismiss();
                    getData(null);
                }
            });
            titleListPopup.bindData(models);

            titleListPopup.show();
        }

        // DatePop is built once and kept. Picking a year replaces the year field, updates the
        // label and reloads. setShowType(1) is called before each show, along with the current
        // year.
        if (v == mIctvCrmSalesDepartmentYear) {
            if (mDatePop == null) {
                mDatePop = (DatePop) new XPopup.Builder(this)
                        .atView(mLlBaseTopBg)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {

                            }
                        })
                        .asCustom(new DatePop(this));
            }
            mDatePop.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int position, Object obj) {
                    Map<String, String> map = (Map<String, String>) obj;
                    year = map.get("year");
                    mIctvCrmSalesDepartmentYear.setText(year + "年");
                    getData(null);
                }
            });
            mDatePop.setSelectYearMonthData(year, "", "");
            mDatePop.setShowType(1);
            mDatePop.show();
        }

        // Goods already loaded are reused. Otherwise the list is fetched first, and getGoods(true)
        // opens the popup once the reply arrives.
        if (v == mIctvCrmSalesGoods) {
            if (dataGoods != null && dataGoods.size() > 0) {
                showGoodsPop();
            } else {
                getGoods(true);
            }
        }
    }

    private ListPopup goodsPop;

    /**
     * Filled by getGoods and shared with showGoodsPop. A reply without "goodsList" can leave it
     * null, which the check in onClick allows for.
     */
    private ArrayList<Map<String, Object>> dataGoods = new ArrayList<Map<String, Object>>();
    /**
     * Stays -1, marking no entry, until getGoods or a popup click sets it.
     */
    private int goodSelectIndex = -1;// 默认是-1

    /**
     * Maps goods_type to the goods list that is loaded. "" or "2" gives TYPE_NORMAL, "4", "5" or
     * "6" gives TYPE_CATEGORIES, and any other value, such as "1" or "3", gives TYPE_NAME. Note
     * that this code differs from the way getData reads goods_type.
     */
    private String getCallBackInt() {
        if (StringUtil.isEmpty(goods_type)) {
            return "1";
        } else {
            int type = -1;
            switch (goods_type) {
                case "4":
                    type = 0;
                    break;
                case "5":
                    type = 1;
                    break;
                case "6":
                    type = 2;
                    break;
                case "2":
                    type = 3;
                    break;
            }
            if (type == 0 || type == 1 || type == 2) {
                return "3";
            } else if (type == 3) {
                return "1";
            } else {
                return TYPE_NAME;
            }
        }
    }

    private void getGoods(boolean isshow) {
        Observable<String> salesInfor = null;
        HashMap<String, Object> map = new HashMap<>();
        // The code from getCallBackInt picks one of three list endpoints. The categories call also
        // sends a level.
        switch (getCallBackInt()) {
            case TYPE_NORMAL:
                RequestBody body1 = BodyUtils.formAesBody(map);
                salesInfor = ApiFactory.getInstance()
                        .createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsList(body1);
                break;
            case TYPE_NAME:
                RequestBody body2 = BodyUtils.formAesBody(map);
                salesInfor = ApiFactory.getInstance()
                        .createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsNameList(body2);
                break;
            case TYPE_CATEGORIES:
                // Reached only for goods_type "4", "5" or "6", so the parse cannot fail. The level
                // is goods_type minus 3; for example "5" gives level "2".
                map.put("level", "" + (Integer.parseInt(goods_type) - 3));
                RequestBody body3 = BodyUtils.formAesBody(map);
                salesInfor = ApiFactory.getInstance()
                        .createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsCategories(body3);
                break;
        }

        baseAPiFactory(salesInfor, false, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int resultCode, String resultBody, String totalJson) {
                if (resultCode == 0) {
                    // The same mapping is used again to parse the reply. TYPE_NORMAL reads the
                    // "goodsList" key, while the other two treat the whole reply as a list.
                    switch (getCallBackInt()) {
                        case TYPE_NORMAL:
                            dataGoods = (ArrayList<Map<String, Object>>) JsonUtils.jsonToMap(totalJson).get("goodsList");
                            // Looks for the preset goods_id among the loaded items. An item's
                            // goods_id may be a list or a single value. The loop does not stop at
                            // a match, so the last matching item wins. Only list-valued matches
                            // update the label, and they add spec to the name when goods_type is
                            // "2".
                            if (StringUtil.isNotEmpty(goods_id)) {// 如果有默认商品
                                for (int i = 0; i < dataGoods.size(); i++) {
                                    String goods_id = "";
                                    if (dataGoods.get(i).get("goods_id") instanceof ArrayList) {
                                        ArrayList arr = JsonUtils.getArray(dataGoods.get(i), "goods_id");
                                        for (int j = 0; j < arr.size(); j++) {
                                            if (SalesDataDetailActivity2.this.goods_id.equals("" + arr.get(j))) {
                                                // 选中
                                                goodSelectIndex = i;
                                                if (TYPE_NAME.equals(goods_type)) {
                                                    mIctvCrmSalesGoods.setText(StringUtil.checkVal2("" + dataGoods.get(i).get("name") + dataGoods.get(i).get("spec")));
                                                } else {
                                                    mIctvCrmSalesGoods.setText(StringUtil.checkVal2("" + dataGoods.get(i).get("name")));
                                                }
                                            }
                                        }
                                    } else {
                                        goods_id = JsonUtils.getMapStr(dataGoods.get(i), "goods_id");
                                        if (SalesDataDetailActivity2.this.goods_id.equals(goods_id)) {
                                            // 选中
                                            goodSelectIndex = i;
                                        }
                                    }
                                }
                            } else { // 如果没有默认的商品，
                                // With no preset id the first item is marked and labelled. The
                                // size check guards the label only, so an empty list still leaves
                                // goodSelectIndex at 0.
                                goodSelectIndex = 0;
                                if (dataGoods != null && dataGoods.size() > 0) {
                                    if (TYPE_NAME.equals(goods_type)) {
                                        mIctvCrmSalesGoods.setText(StringUtil.checkVal2("" + dataGoods.get(0).get("name") + dataGoods.get(0).get("spec")));
                                    } else {
                                        mIctvCrmSalesGoods.setText(StringUtil.checkVal2("" + dataGoods.get(0).get("name")));
                                    }
                                }
                            }
                            break;
                        case TYPE_NAME:
                        case TYPE_CATEGORIES:
                            dataGoods = JsonUtils.jsonToList(totalJson);
                            // Category lists for goods_type "5" or "6" match on categories_id.
                            // Every other list, including name lists and goods_type "4", matches
                            // goods_id against the id array each item holds.
                            if ("5".equals(goods_type) || "6".equals(goods_type)) {
                                if (StringUtil.isNotEmpty(categories_id)) {// 如果有默认商品
                                    for (int i = 0; i < dataGoods.size(); i++) {
                                        String categories_id = JsonUtils.getMapStr(dataGoods.get(i), "categories_id");
                                        if (SalesDataDetailActivity2.this.categories_id.equals(categories_id)) {
                                            // 选中
                                            goodSelectIndex = i;
                                            mIctvCrmSalesGoods.setText(StringUtil.checkVal2("" + dataGoods.get(i).get("name")));
                                        }
                                    }
                                } else {
                                    // 如果没有默认的商品，
                                    goodSelectIndex = 0;
                                    if (dataGoods != null && dataGoods.size() > 0) {
                                        mIctvCrmSalesGoods.setText(StringUtil.checkVal2("" + dataGoods.get(0).get("name")));
                                    }
                                }
                            } else {
                                if (StringUtil.isNotEmpty(goods_id)) {// 如果有默认商品
                                    for (int i = 0; i < dataGoods.size(); i++) {
                                        ArrayList goods_ids = JsonUtils.getArray(dataGoods.get(i), "goods_id");
                                        // 这里可能有多个goods_id
                                        for (int j = 0; j < goods_ids.size(); j++) {
                                            if (SalesDataDetailActivity2.this.goods_id.equals("" + goods_ids.get(j))) {
                                                // 选中
                                                goodSelectIndex = i;
                                                mIctvCrmSalesGoods.setText(StringUtil.checkVal2("" + dataGoods.get(i).get("name")));
                                            }
                                        }
                                    }
                                } else {
                                    // 如果没有默认的商品，
                                    goodSelectIndex = 0;
                                    if (dataGoods != null && dataGoods.size() > 0) {
                                        mIctvCrmSalesGoods.setText(StringUtil.checkVal2("" + dataGoods.get(0).get("name")));
                                    }
                                }
                            }
                            break;
                    }
                    // Opens the popup only when the load was started by a click. The load made
                    // from prepareActivity just presets the label.
                    if (isshow) {
                        showGoodsPop();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the popup entries from dataGoods on each show and marks the entry at
     * goodSelectIndex.
     */
    private void showGoodsPop() {
        ArrayList<ListPopWindowModel> models = new ArrayList<>();

        for (int i = 0; i < dataGoods.size(); i++) {

            Map<String, Object> goodsInfo = dataGoods.get(i);

            String goods_id;

            // The id carried by each entry depends on the mode: the goods id, the goods name, or
            // the category id. The click handler stores it into the field that getData sends for
            // that mode.
            switch (getCallBackInt()) {
                case TYPE_NORMAL:
                    goods_id = goodsInfo.get("goods_id") + "";
                    break;
                case TYPE_NAME:
                    goods_id = goodsInfo.get("name") + "";
                    break;
                case TYPE_CATEGORIES:
                    goods_id = goodsInfo.get("categories_id") + "";
                    break;
                default:
                    goods_id = goodsInfo.get("goods_id") + "";
                    break;
            }

            String goodsName = JsonUtils.getMapStr(goodsInfo, "name");
            // goods_type "2" items show the name followed by spec, matching the label set in
            // getGoods.
            if (TYPE_NAME.equals(goods_type)) {// 如果是产品名称分类的话
                goodsName = JsonUtils.getMapStr(goodsInfo, "name") + JsonUtils.getMapStr(goodsInfo, "spec");
            }

            models.add(new ListPopWindowModel(goodsName, goodSelectIndex == i, goods_id));
        }

        if (goodsPop == null) {
            goodsPop = (ListPopup) new XPopup.Builder(this)
                    .atView(mLlBaseTopBg)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    })
                    .asCustom(new ListPopup(this));
        }

        // Picking an entry updates the matching field, and in category mode also stores the
        // visible name in goods, then refreshes the label and reloads. Only the fields of the
        // current mode change, so values from the intent stay in the others.
        goodsPop.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                goodSelectIndex = position;
                switch (getCallBackInt()) {
                    case TYPE_NORMAL:
                        goods_id = data.getString("id");
                        break;
                    case TYPE_NAME:
                        goods = data.getString("id");
                        break;
                    case TYPE_CATEGORIES:
                        categories_id = data.getString("id");
                        goods = data.getString("content");
                        break;
                }
                String goodsName = data.getString("content");
                mIctvCrmSalesGoods.setText(goodsName);
                goodsPop.dismiss();
                getData(null);
            }
        });
        goodsPop.bindData(models);
        goodsPop.show();
    }
}
