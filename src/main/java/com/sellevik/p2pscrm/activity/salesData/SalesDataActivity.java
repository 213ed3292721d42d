/*
 * Shows a sales-data entry screen with tabs for the money and quantity indexes, plus three rows
 * that each open a list screen. prepareActivity binds the views, reads the title and class from
 * the intent to label the rows, and then requests the index configuration. That configuration's
 * number_index and money_index flags decide which tabs are built, or whether the empty view
 * replaces the content. When a row is clicked, onClick reads the selected tab's text to set
 * index_type and passes it in the navigation bundle. getMoneyNum is a standalone static formatter
 * for amount strings.
 */
package com.sellevik.p2pscrm.activity.salesData;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 销售数据
 *
 */
@Deprecated
public class SalesDataActivity extends BaseActivity {

    private TextView tv_comp_empty_tips;
    private TabLayout mTbCrmSaleData;
    private LinearLayout ll_crm_item_title2;
    private LinearLayout ll_crm_item_title3;
    private LinearLayout ll_crm_item_title1;
    private LinearLayout ll_crm_sales_data;
    private TextView mTv_crm_item_title3;
    private TextView mTv_crm_item_title2;
    private TextView mTv_crm_item_title1;
    /**
     * Class flag from the intent's "class" extra: "0" gives the fixed row labels in configList,
     * and any other value, including null when the extra is missing, builds the first label from
     * title.
     */
    private String cls = "0";
    private View empty_view;
    /**
     * Title text that configList strips of 指标 to build the first row label.
     */
    private String title = "";
    private LinearLayout mLlBaseTopBg;
    /**
     * Index sent to the list screens: 1 for the money tab and 2 for the quantity tab; it keeps its
     * last value when no tab is selected.
     */
    private int index_type = 1;

    @Override
    public void prepareActivity() {
        // Order matters: views must be bound before initData labels them, and the config request
        // fills the tab layout found in initView.
        setImmersiveStatusBar(this, true);
        initView();
        initData();
        getSaleIndexConfig();
    }

    private void initView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mTbCrmSaleData = (TabLayout) f(R.id.tb_crm_sale_data);
        ll_crm_item_title3 = (LinearLayout) f(R.id.ll_crm_item_title3);
        ll_crm_item_title2 = (LinearLayout) f(R.id.ll_crm_item_title2);
        ll_crm_item_title1 = (LinearLayout) f(R.id.ll_crm_item_title1);
        ll_crm_sales_data = (LinearLayout) f(R.id.ll_crm_sales_data);
        mTv_crm_item_title1 = (TextView) f(R.id.tv_crm_item_title1);
        mTv_crm_item_title2 = (TextView) f(R.id.tv_crm_item_title2);
        mTv_crm_item_title3 = (TextView) f(R.id.tv_crm_item_title3);
        empty_view = f(R.id.empty_view);
        tv_comp_empty_tips = (TextView) f(R.id.tv_comp_empty_tips);
        // The empty view here only shows a message, so its action button is hidden.
        f(R.id.tv_comp_empty_btn).setVisibility(View.GONE);
        tv_comp_empty_tips.setText("暂无数据");
        setClickListener(this, ll_crm_item_title3,ll_crm_item_title2,ll_crm_item_title1);
    }

    private void initData() {
        Bundle intentData = getIntentData();
        // Without intent extras, the toolbar and row labels are left unset.
        if (intentData != null) {
            String title = intentData.getString("title");
            cls = intentData.getString("class");
            initGeneralToolbar(IconUtils.getTopBgForCls2("-1", 2),title,mLlBaseTopBg);
            configList();
        }
    }

    private void configList() {
        if ("0".equals(cls)) {
            mTv_crm_item_title1.setText("按岗位统计");
            mTv_crm_item_title2.setText("按部门统计");
            mTv_crm_item_title3.setText("按产品统计");
        } else {
            // For a title such as 终端指标, the first label becomes 按终端统计.
            String titleTop = title;
            titleTop = titleTop.replace("指标", "");
            mTv_crm_item_title1.setText("按" + titleTop + "统计");
            mTv_crm_item_title2.setText("按部门统计");
            mTv_crm_item_title3.setText("按产品统计");
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_sales_data;
    }

    /** 配置Tab */
    private void configTab(String number_index,String money_index) {
        List<TabLayout.Tab> tabs = new ArrayList<>();
        String[] array = getTabList(number_index,money_index);
        //数量和金额均无时隐藏指标
        if(array.length == 0){
            ll_crm_sales_data.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        }else{
            empty_view.setVisibility(View.GONE);
            ll_crm_sales_data.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < array.length; i++) {
            TabLayout.Tab tab = mTbCrmSaleData.newTab();
            View inflate = View.inflate(this, R.layout.tab_item_layout, null);
            TextView tv_app_home_tab = (TextView) inflate.findViewById(R.id.tv_app_home_tab);
            TextView tv_app_home_tab_unread = (TextView) inflate.findViewById(R.id.tv_app_home_tab_unread);
            // The first tab is added first and becomes selected, so it starts in the selected blue
            // while the others start black.
            if(i == 0){
                tv_app_home_tab.setTextColor(getResources().getColor(R.color.blue_base));
            }else{
                tv_app_home_tab.setTextColor(getResources().getColor(R.color.base_text_black_color));
            }
            tv_app_home_tab.setTextSize(15);
            tv_app_home_tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_app_home_tab.setText(array[i]);
            tab.setCustomView(inflate);
            tabs.add(tab);
        }
        int textColorPrimary = getResources().getColor(R.color.base_text_black_color);
        int colorPrimary = getResources().getColor(R.color.blue_base);
        // Clearing before adding keeps repeated calls from stacking duplicate tabs.
        mTbCrmSaleData.removeAllTabs();
        mTbCrmSaleData.setTabTextColors(textColorPrimary, colorPrimary);
        mTbCrmSaleData.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTbCrmSaleData.setUnboundedRipple(true);
        mTbCrmSaleData.setTabIndicatorFullWidth(false);
        mTbCrmSaleData.setSelectedTabIndicator(R.drawable.indicator_tab);
        mTbCrmSaleData.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));
        for (int i = 0; i < tabs.size(); i++) {
            mTbCrmSaleData.addTab(tabs.get(i));
        }
        // Custom tab views do not pick up setTabTextColors, so this listener recolors the label
        // text whenever the selection changes.
        this.mTbCrmSaleData.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = (TextView) view.findViewById(R.id.tv_app_home_tab);
                textView.setTextColor(ResUtils.getColor(R.color.blue_base));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tv_app_home_tab);
                textView.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    private String[] getTabList(String number_index,String money_index){
        List<String> list = new ArrayList<>();
        {
            // The money tab is always listed before the quantity tab; for example, money_index "1"
            // and number_index "1" give [金额指标, 数量指标]. A flag string of "null" from a missing key
            // counts as off.
            if("1".equals(money_index)){
                list.add("金额指标");
            }
            if("1".equals(number_index)){
                list.add("数量指标");
            }
        }
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i);
        }
        return strings;
    }

    // 获取销售指标配置
    protected void getSaleIndexConfig() {
        // No parameters are sent, but the request body is still built through
        // BodyUtils.formAesBody.
        HashMap<String, Object> params = new HashMap<String, Object>();
        RequestBody requestBody = BodyUtils.formAesBody(params);

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getSaleIndexConfig(requestBody), false, false, new IHttpCallback() {
            @Override
            public void onNext(int state, String message, String data) {
                // Only state 0 builds tabs; other states and errors are ignored, leaving the tab
                // bar empty.
                if (state == 0) {
                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(data);
                    // Prefixing "" turns a missing key into the string "null", which getTabList
                    // treats as off.
                    configTab(""+stringObjectMap.get("number_index"),""+stringObjectMap.get("money_index"));
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = new Bundle();
        // The selected tab's label decides index_type: 金额指标 gives 1, and anything else gives 2.
        TabLayout.Tab tabAt = mTbCrmSaleData.getTabAt(mTbCrmSaleData.getSelectedTabPosition());
        if (tabAt != null) {
            View customView = tabAt.getCustomView();
            if (customView != null) {
                TextView tvAppHomeTab = customView.findViewById(R.id.tv_app_home_tab);
                // Re-applies blue to the selected tab's text before navigating.
                tvAppHomeTab.setTextColor(ResUtils.getColor(R.color.blue_base));

                String tabName = "" + tvAppHomeTab.getText();
                index_type = "金额指标".equals(tabName) ? 1: 2;
            }
        }
        bundle.putString("index_type",""+index_type);
        // Each row opens a different list route, and the title string set here is what the target
        // screen receives.
        if (v == ll_crm_item_title3) {
            bundle.putString("title", "按部门查看");
            navigateTo("/p2pscrm/activity/salesData/SalesDataDepartmentList", bundle );
        }
        if (v == ll_crm_item_title2) {
            bundle.putString("title", "按产品查看");
            // isKrrp is added only for the goods list, and only when AppConfig.isKrrp() is true.
            if( AppConfig.isKrrp()){
                bundle.putString("isKrrp", "1");
            }
            navigateTo("/p2pscrm/activity/salesData/SalesDataGoodsList", bundle );
        }
        if (v == ll_crm_item_title1) {
            bundle.putString("title", "按终端查看");
            navigateTo("/p2pscrm/activity/salesData/SalesDataTerminalList", bundle );
        }
    }

    /**
     * Formats an amount string for display and returns "-" when the formatted result is zero.
     */
    public static String getMoneyNum(String money,String money_status,String money_bit){
        money = StringUtil.checkValTo0(money);
        String moeny_num = "";
        // money_status 为 2 时按两位小数展示
        String money_num = "0";
        // "2".endsWith(money_status) is true for "2" and also for "", since every string ends with
        // the empty string; in this branch two decimals are always shown.
        if("2".endsWith(money_status)){
            if(!money.contains(".")){
                // Whole numbers get ".00" appended before parsing, so "0" becomes "0.00".
                money = StringUtil.isEmpty(money)? "0.00": (money+".00");
            }
            double ft = StringUtil.parseDouble(money);
            String format1 = "#,##0.00";
            // money_bit "2" drops the thousands separators: 1234.5 formats as "1,234.50" by
            // default and as "1234.50" with money_bit "2".
            if("2".equals(money_bit)){
                format1 = "###0.00";
            }
            DecimalFormat format = new DecimalFormat(format1);
            moeny_num = format.format(new BigDecimal(ft));
        }else{
            // Without the two-decimal status, amounts become whole numbers with separators,
            // rounded half-even by DecimalFormat, so 1234.56 gives "1,235"; money_bit "2" still
            // forces two decimals. new BigDecimal throws NumberFormatException on text that is not
            // a number.
            String format = "#,###";
            if("2".equals(money_bit)){
                format = "###0.00";
            }
            moeny_num = new DecimalFormat(format).format(new BigDecimal(money));
        }
        money_num = "" + moeny_num;
        // Zero in any of the produced shapes is shown as "-"; for example, money "0" with status
        // "2" formats to "0.00" and returns "-".
        if("0".equals(money_num) || "0.0".equals(money_num) || "0.00".equals(money_num)){
            money_num = "-";
        }
        return ""+money_num;
    }
}
