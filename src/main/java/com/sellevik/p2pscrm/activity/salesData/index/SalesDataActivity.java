/*
 * Shows a sales-index menu screen. It reads a title and class from the launching intent, decides
 * whether this is the company index (class 0), builds money and quantity tabs, and labels three
 * statistic rows whose icons and captions depend on that decision. For the company index, tab
 * setup waits until a global-setting request completes, and that request also supplies
 * quarter_goods_type. Row clicks pass through RepeatClickAspect, then the click body reads the
 * selected tab to pick index_type and routes to one of four screens with a bundle of string
 * extras. getMoneyNum is a separate static formatter for money strings.
 */
package com.sellevik.p2pscrm.activity.salesData.index;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//指标
@Route(path = "/p2pscrm/activity/salesData/SalesData")
public class SalesDataActivity extends BaseActivity {

    /**
     * Static description of the onClick(View) execution, built once in the static block below and
     * shared by every click's join point.
     */
    private static final JoinPoint.StaticPart ON_CLICK_STATIC_PART;

    static {
        Factory factory = new Factory("SalesDataActivity.java", SalesDataActivity.class);
        ON_CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.salesData.index.SalesDataActivity",
                        "android.view.View", "view", "", "void"), 285);
    }

    private LinearLayout mLlBaseTopBg;
    private TabLayout mTbCrmSaleData;
    private LinearLayout ll_crm_item_title3, ll_crm_item_title2, ll_crm_item_title1, ll_crm_sales_data;
    private TextView mTv_crm_item_title1, mTv_crm_item_title2, mTv_crm_item_title3;
    private ImageView mIv_title1, mIv_title2, mIv_title3;
    private View empty_view;

    /**
     * Screen class read from the intent: 0 means company index, and a title of 医院指标 forces 2. It
     * is passed on as a string extra.
     */
    private int cls = 0;
    /**
     * quarter_goods_type stays null until a global-setting response with status 0 is parsed, so a
     * click before that forwards null.
     */
    private String title = "", quarter_goods_type;
    /**
     * Set once in initData as cls == 0. It selects the row captions, the tab setup path and the
     * click routes.
     */
    private boolean isCompIndex = false;
    private TextView tv_comp_empty_tips;
    /**
     * 1 for the money tab and 2 otherwise. It keeps its last value when no tab is selected,
     * starting at 1.
     */
    private int index_type = 1;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Views must be bound before initData, because initData configures the tabs and captions
        // on them.
        initView();
        initData();
    }


    private void initView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mTbCrmSaleData = f(R.id.tb_crm_sale_data);
        ll_crm_item_title3 = f(R.id.ll_crm_item_title3);
        ll_crm_item_title2 = f(R.id.ll_crm_item_title2);
        ll_crm_item_title1 = f(R.id.ll_crm_item_title1);
        ll_crm_sales_data = f(R.id.ll_crm_sales_data);

        mTv_crm_item_title1 = f(R.id.tv_crm_item_title1);
        mTv_crm_item_title2 = f(R.id.tv_crm_item_title2);
        mTv_crm_item_title3 = f(R.id.tv_crm_item_title3);

        mIv_title1 = f(R.id.iv_title1);
        mIv_title2 = f(R.id.iv_title2);
        mIv_title3 = f(R.id.iv_title3);

        empty_view = f(R.id.empty_view);
        tv_comp_empty_tips = f(R.id.tv_comp_empty_tips);
        // The shared empty layout's button is hidden, and its tip reads 暂无数据 on this screen.
        f(R.id.tv_comp_empty_btn).setVisibility(View.GONE);
        tv_comp_empty_tips.setText("暂无数据");


        // Only the three rows get this activity as click listener, so only they reach onClick.
        setClickListener(this, ll_crm_item_title3, ll_crm_item_title2, ll_crm_item_title1);

    }

    private void initData() {
        // Without intent extras nothing is configured: no tabs are built and the row captions are
        // not set.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            title = bundle.getString("title");
            // getInt returns 0 when the extra is absent, which selects the company index.
            cls = bundle.getInt("class");
            if ("医院指标".equals(title)) {
                cls = 2;
            }
            isCompIndex = cls == 0;
            if (isCompIndex) {
                // The company index defers configTab to the request's onCompleted, so the tabs
                // appear after quarter_goods_type has had its chance to be stored.
                globalSetting();
            } else {
                // Both flags are "1", so the tabs are 金额指标 then 数量指标.
                configTab("1", "1");
            }
            initGeneralToolbar(IconUtils.getTopBgForCls2("-1", 2), title, mLlBaseTopBg);

            configList();
        }

    }

    private void configList() {
        if (isCompIndex) {
            mIv_title1.setBackgroundResource(R.drawable.icon_statistics_post);
            mTv_crm_item_title1.setText("按岗位统计");
            mIv_title2.setBackgroundResource(R.drawable.icon_department);
            mTv_crm_item_title2.setText("按部门统计");
            mIv_title3.setBackgroundResource(R.drawable.icon_product);
            mTv_crm_item_title3.setText("按产品统计");
        } else {
            mIv_title1.setBackgroundResource(R.drawable.icon_terminal);
            // Strips 指标 from the title; for example, 医院指标 gives the caption 按医院统计.
            String end = title.replace("指标", "");
            mTv_crm_item_title1.setText("按" + end + "统计");
            mIv_title2.setBackgroundResource(R.drawable.icon_statistics_post);
            mTv_crm_item_title2.setText("按岗位统计");
            mIv_title3.setBackgroundResource(R.drawable.icon_department);
            mTv_crm_item_title3.setText("按部门统计");
        }

    }

    private void globalSetting() {
        // Requests global setting "45" through the base class. Only a status 0 response updates
        // quarter_goods_type, and onError does nothing.
        globalSetting("45", new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String result) {
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    quarter_goods_type = JsonUtils.getMapStr(map, "quarter_goods_type");
                }
            }

            @Override
            public void onCompleted() {
                configTab("1", "1");
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    private void configTab(String number_index, String money_index) {

        List<Tab> tabs = new ArrayList<>();
        String[] tabListData = getTabList(number_index, money_index);
        // When no index is enabled, the list is hidden and the empty view is shown; the loop below
        // then adds no tabs.
        if (tabListData.length == 0) {
            ll_crm_sales_data.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.GONE);
            ll_crm_sales_data.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < tabListData.length; i++) {
            Tab tab = mTbCrmSaleData.newTab();
            View tabView = View.inflate(this, R.layout.tab_item_layout, null);
            TextView tvTabName = tabView.findViewById(R.id.tv_app_home_tab);
            TextView tvTabUnread = tabView.findViewById(R.id.tv_app_home_tab_unread);
            // The first tab starts in the selected color because TabLayout selects the first tab
            // added to an empty layout. After that, the listener recolors tabs as the selection
            // changes.
            if (i == 0) {
                tvTabName.setTextColor(getResources().getColor(R.color.blue_base));
            } else {
                tvTabName.setTextColor(getResources().getColor(R.color.base_text_black_color));
            }
            tvTabName.setTextSize(15);
            tvTabName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvTabName.setText(tabListData[i]);
            tab.setCustomView(tabView);


            tabs.add(tab);
        }

        int unSelectColor = getResources().getColor(R.color.base_text_black_color);
        int selectColor = getResources().getColor(R.color.blue_base);

        // Clears tabs left from an earlier call before adding the new ones, so a second configTab
        // replaces the tabs rather than appending to them.
        mTbCrmSaleData.removeAllTabs();
        mTbCrmSaleData.setTabTextColors(unSelectColor, selectColor);
        mTbCrmSaleData.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTbCrmSaleData.setUnboundedRipple(true);
        mTbCrmSaleData.setTabIndicatorFullWidth(false);
        mTbCrmSaleData.setSelectedTabIndicator(R.drawable.indicator_tab);
        mTbCrmSaleData.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));
        for (int i = 0; i < tabs.size(); i++) {
            mTbCrmSaleData.addTab(tabs.get(i));
        }
        //给tabLayout设置监听事件,修改tab字体颜色
        mTbCrmSaleData.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Every tab built above has a custom view containing tv_app_home_tab, so this
                // lookup finds the name label.
                TextView tvTabName = tab.getCustomView().findViewById(R.id.tv_app_home_tab);
                tvTabName.setTextColor(ResUtils.getColor(R.color.blue_base));
            }

            @Override
            public void onTabUnselected(Tab tab) {
                TextView tvTabName = tab.getCustomView().findViewById(R.id.tv_app_home_tab);
                tvTabName.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

    }

    /**
     * Order is always money first, then quantity, and only a flag exactly equal to "1" enables its
     * tab. Example: number_index "1" and money_index "0" give [数量指标].
     */
    private String[] getTabList(String number_index, String money_index) {
        String[] tabListData;
        List<String> list = new ArrayList<>();

        if ("1".equals(money_index)) {
            list.add("金额指标");
        }
        if ("1".equals(number_index)) {
            list.add("数量指标");
        }
        tabListData = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            tabListData[i] = list.get(i);
        }
        return tabListData;
    }

    /**
     * Fetches which indexes are enabled and rebuilds the tabs from the response.
     */
    protected void getSaleIndexConfig() {
        RequestBody body = BodyUtils.formAesBody(new HashMap<>());
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getSaleIndexConfig(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String result) {
                if (status == 0) {
                    //获取指标配置
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    // A missing key concatenates to "null", which is not "1", so that tab is left
                    // out.
                    String number_index = map.get("number_index") + "";
                    String money_index = map.get("money_index") + "";
                    configTab(number_index, money_index);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    // Clicks are routed through RepeatClickAspect to throttle repeated taps
    @Override
    public void onClick(View v) {
        try {
            // The join point bundles the static part with this activity as both this and target,
            // and the clicked view as the argument.
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_STATIC_PART, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match SalesDataActivity$AjcClosure1.run, which reads the activity,
            // view and join point from indices 0, 1 and 2.
            Object[] state = {this, v, joinPoint};
            // onClick_aroundBody0 runs only if throttleClick invokes this closure.
            aspect.throttleClick(new SalesDataActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice is rethrown unchanged through sneakyThrow, so checked
            // exceptions need no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Holds the real click handling. It is static, with the activity passed in, so the closure's
     * run can call it.
     */
    static final void onClick_aroundBody0(SalesDataActivity activity, View v, JoinPoint joinPoint) {
        // The base class click handling runs first for every click that gets through the aspect.
        activity.callSuperOnClick(v);
        Bundle bundle = new Bundle();


        // If no tab is selected, for example when both indexes are disabled, tab is null and
        // index_type keeps its previous value.
        Tab tab = activity.mTbCrmSaleData.getTabAt(activity.mTbCrmSaleData.getSelectedTabPosition());
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView tvTabName = customView.findViewById(R.id.tv_app_home_tab);
                tvTabName.setTextColor(ResUtils.getColor(R.color.blue_base));
                // Any tab text other than 金额指标 maps to 2, so the quantity tab sends "2".
                activity.index_type = "金额指标".equals(tvTabName.getText() + "") ? 1 : 2;
            }
        }


        // All extras, including the numeric ones, are passed as strings.
        bundle.putString("index_type", activity.index_type + "");
        bundle.putString("class", activity.cls + "");

        // These row checks are separate ifs, but v can equal at most one row field, so each click
        // leads to at most one navigation.
        if (v == activity.ll_crm_item_title1) {
            bundle.putString("title", activity.mTv_crm_item_title1.getText() + "");

            // Company routes are row 1 to quarter, row 2 to department and row 3 to goods, each
            // with quarter_goods_type. Otherwise, row 1 goes to file type, row 2 to quarter and
            // row 3 to department, with no quarter_goods_type.
            if (activity.isCompIndex) {
                bundle.putString("quarter_goods_type", activity.quarter_goods_type);
                bundle.putString("from", "quarter_index");
                activity.navigateTo("/p2pscrm/activity/salesData/index/QuarterIndex", bundle);
            } else {
                bundle.putString("from", "file_type");
                activity.navigateTo("/p2pscrm/activity/salesData/index/FileTypeIndex", bundle);
            }
        }

        if (v == activity.ll_crm_item_title2) {
            bundle.putString("title", activity.mTv_crm_item_title2.getText() + "");

            if (activity.isCompIndex) {
                bundle.putString("quarter_goods_type", activity.quarter_goods_type);
                bundle.putString("from", "department_index");
                activity.navigateTo("/p2pscrm/activity/salesData/index/DepartmentIndex", bundle);
            } else {
                bundle.putString("from", "quarter_index");
                activity.navigateTo("/p2pscrm/activity/salesData/index/QuarterIndex", bundle);
            }
        }
        if (v == activity.ll_crm_item_title3) {
            bundle.putString("title", activity.mTv_crm_item_title3.getText() + "");

            if (activity.isCompIndex) {
                bundle.putString("from", "goods_index");
                bundle.putString("quarter_goods_type", activity.quarter_goods_type);
                activity.navigateTo("/p2pscrm/activity/salesData/index/GoodsIndex", bundle);
            } else {
                bundle.putString("from", "department_index");
                activity.navigateTo("/p2pscrm/activity/salesData/index/DepartmentIndex", bundle);
            }
        }


    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_sales_data;
    }


    /**
     * Formats a numeric string with thousands separators: unit "2" drops decimals, and any other
     * unit keeps two. Example: num "1234", isMillion "2", unit "1" gives "1,234.00"; with unit "2"
     * it gives "1,234".
     */
    public static String getMoneyNum(String num, String isMillion, String unit) {
        String _num = StringUtil.checkValTo0(num);

        if ("2".endsWith(isMillion)) {
            // Whole numbers are padded to two decimals before parsing; for example, "1234" becomes
            // "1234.00".
            if (!_num.contains(".")) {
                if (StringUtil.isEmpty(_num)) {
                    _num = "0.00";
                } else {
                    _num += ".00";
                }
            }
            double v = StringUtil.parseDouble(_num);
            String tip = "#,##0.00";
            if ("2".equals(unit)) {
                tip = "#,##0";
            }
            DecimalFormat format = new DecimalFormat(tip);
            // The value goes through a double here, so digits beyond double precision are rounded
            // before formatting.
            _num = format.format(new BigDecimal(v));
        } else {


            String tip = "#,##0.00";
            if ("2".equals(unit)) {
                tip = "#,##0";
            }
            DecimalFormat format = new DecimalFormat(tip);
            // This path parses the string directly. A non-numeric _num makes new BigDecimal throw
            // NumberFormatException, which is not caught here.
            _num = format.format(new BigDecimal(_num));
        }


        String result = _num + "";
        // A zero result is shown as "-". For example, "0" with unit "1" formats to "0.00" and
        // returns "-", and with unit "2" it formats to "0" and also returns "-".
        if ("0".equals(result) || "0.0".equals(result) || "0.00".equals(result)) {
            result = "-";
        }
        return result + "";

    }

    /**
     * The cast to T is erased, so the throwable is thrown as it is. The RuntimeException return
     * type only lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static click body reach BaseActivity.onClick, which it cannot call through super
     * itself.
     */
    private void callSuperOnClick(View v) {
        super.onClick(v);
    }

}
