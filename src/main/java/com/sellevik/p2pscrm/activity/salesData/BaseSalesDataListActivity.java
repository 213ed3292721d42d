/*
 * Base screen for sales data lists. It shows a month, quarter and year tab bar, a period label and
 * an amount-unit picker, keeps the chosen period and filters in protected fields, and leaves
 * loading and rendering to subclasses through getData and the abstract callbacks. prepareActivity
 * fixes the call order: bind views, read intent data and the default period, build tabs, set the
 * period label, run subclass setup, then request the index configuration. A tab change recomputes
 * the period and calls getData. A pick in the unit or date popup updates the fields and calls
 * moneyPopCallBack or selectYearMonthCallBack. Each click passes through RepeatClickAspect before
 * the shared click body runs.
 */
package com.sellevik.p2pscrm.activity.salesData;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.DatePop;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description: 销售数据列表页的基类
 */

@Deprecated
public abstract class BaseSalesDataListActivity extends BaseActivity {

    //onClick方法的切点信息，交给RepeatClickAspect做防重复点击
    private static final JoinPoint.StaticPart CLICK_STATIC_PART;

    static {
        // Describes onClick(View) as a method-execution join point. It is built once in this
        // static block and reused by every call to onClick.
        Factory factory = new Factory("BaseSalesDataListActivity.java", BaseSalesDataListActivity.class);
        CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.salesData.BaseSalesDataListActivity",
                        "android.view.View", "view", "", "void"), 310);
    }

    /**
     * When this is "2", the period (year, month, season, date_type) and the parent category come
     * from the launching intent instead of the current date.
     */
    protected String krrp_type = "";

    protected LinearLayout mLlBaseTopBg;
    protected View mEmptyView;
    protected LinearLayout mLlCrmTab;
    protected TabLayout mTbCrmSaleDataDepartment;
    protected SmartRefreshLayout mSmrCrmSalesDepartment;
    protected P2PSRecyclerView mPrcl_crm_sales_data;
    private int tabPosition = 0;//当前选中的是哪一个tab
    protected IconTextView mIctvCrmSalesDepartmentUnit;
    protected IconTextView mIctvCrmSalesDepartmentYear;

    protected String index_type = "1";//指标类型（1金额，2数量）
    private DatePop mDatePop;
    protected int date_type = 1; //1年，2季度，3月
    protected String year = "";//年
    protected String month = "";//月
    protected String season = "";//季度
    protected String goods_id = "";//商品id
    protected String goods = "";//商品名称
    protected String categories_id = "";//品类的id
    protected String parent_categories_id = "";//父品类的id
    protected String department_id = "";//部门id
    protected String target_id = "";
    protected String goods_type;//根据指标类型写入的商品类型
    /**
     * Holds the id of the unit row last picked in the unit popup ("1" for 元, "2" for 万元). It stays
     * null until the user picks one.
     */
    String moneyType;//金额类型
    /**
     * A new popup is built and assigned here on every click of the unit view.
     */
    ListPopup titleListPopup;
    int unitSelectIndex = 0;//当前选中的金额单位下标

    @Override
    public int bindLayoutID() {
        return R.layout.activity_sales_data_department_list;
    }

    @Override
    public void prepareActivity() {
        // initView must run before initData, because initData changes the visibility of the unit
        // view.
        setImmersiveStatusBar(this, true);
        initView();

        initData();
        configTab();
        configView();
        onActivity();

        //获取销售指标配置
        getSaleIndexConfig(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without intent extras, the defaults above stay in place and only getData(null) runs.
        Bundle data = getIntentData();
        if (data != null) {
            String tabTitle = data.getString("title");
            index_type = data.getString("index_type");//指标类型（1金额，2数量）
            krrp_type = data.getString("isKrrp", "");
            // tabPosition is still 0 here, so this sets date_type 3 and the current year and month
            // as defaults. The block below then overwrites them when krrp_type is "2".
            getCurrentTypeYear();
            if ("2".equals(krrp_type)) {
                year = data.getString("year", "");
                month = data.getString("month", "");
                season = data.getString("season", "");
                parent_categories_id = data.getString("parent_categories_id", "");//父品类的id
                date_type = StringUtil.parseInt(data.getString("date_type", ""));
            }
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), tabTitle, getString(R.string.icon_screen_white), "", mLlBaseTopBg);

            // Quantity indexes ("2") hide the unit picker. If the extra is missing, index_type is
            // null, the comparison fails, and the picker stays visible.
            if ("2".equals(this.index_type)) {
                mIctvCrmSalesDepartmentUnit.setVisibility(View.GONE);
            } else {
                mIctvCrmSalesDepartmentUnit.setVisibility(View.VISIBLE);
            }
        }
        // Passing null means there is no refresh layout to finish. This first load runs before the
        // tabs exist and before onActivity.
        getData(null);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        //tablayout部分
        mLlCrmTab = (LinearLayout) f(R.id.ll_crm_tab);
        mTbCrmSaleDataDepartment = (TabLayout) f(R.id.tb_crm_sale_data_department);
        //smartRefreshLayout
        mSmrCrmSalesDepartment = (SmartRefreshLayout) f(R.id.smr_crm_sales_department);
        //recyclerView
        mPrcl_crm_sales_data = (P2PSRecyclerView) f(R.id.prcl_crm_sales_data);
        //日期选择和单位选择
        mIctvCrmSalesDepartmentYear = (IconTextView) f(R.id.ictv_crm_sales_department_year);
        mIctvCrmSalesDepartmentUnit = (IconTextView) f(R.id.ictv_crm_sales_department_unit);
        //配置监听
        setClickListener(this, mIctvCrmSalesDepartmentUnit, mIctvCrmSalesDepartmentYear);
    }

    /**
     * 配置View
     */
    private void configView() {
        // The listener does nothing, so a load-more gesture starts no request from this class.
        mSmrCrmSalesDepartment.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
        // In intent-driven mode, getYMD builds the label from the intent period and highlights the
        // matching tab. Otherwise the label reflects tab 0, the current month.
        if ("2".equals(krrp_type)) {
            String year = getYMD();
            mIctvCrmSalesDepartmentYear.setText(year);
        } else {
            //先默认月的展示
            String year = getCurrentTypeYear();
            mIctvCrmSalesDepartmentYear.setText(year);
        }

    }

    /**
     * 配置Tab头部信息
     */
    private void configTab() {
        List<TabLayout.Tab> tabList = new ArrayList<>();

        String[] titles = {"单月", "季度", "年份"};
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = mTbCrmSaleDataDepartment.newTab();
            View view = View.inflate(this, R.layout.tab_item_layout, null);
            TextView textView = view.findViewById(R.id.tv_app_home_tab);
            TextView textViewUnread = view.findViewById(R.id.tv_app_home_tab_unread);
            // The first tab starts blue because it is the one selected after the tabs are added.
            // The listener below keeps the colours in sync after that.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.blue_base));
            } else {
                textView.setTextColor(getResources().getColor(R.color.base_text_black_color));
            }

            // 15dp is converted to pixels, so the size is set with COMPLEX_UNIT_PX.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dip2px(mContext, 15));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setText(titles[i]);
            tab.setCustomView(view);
            tabList.add(tab);
        }

        int titleNoSelected = getResources().getColor(R.color.base_text_black_color);
        int titleSelected = getResources().getColor(R.color.blue_base);
        mTbCrmSaleDataDepartment.removeAllTabs();
        mTbCrmSaleDataDepartment.setTabTextColors(
                titleNoSelected,
                titleSelected
        );
        mTbCrmSaleDataDepartment.setTabMode(TabLayout.MODE_SCROLLABLE);
        //TabLayout动画效果Indicator
        mTbCrmSaleDataDepartment.setUnboundedRipple(true);//TabLayout  水波纹效果
        mTbCrmSaleDataDepartment.setTabIndicatorFullWidth(false);//Indicator不占满整个tab的宽度
        mTbCrmSaleDataDepartment.setSelectedTabIndicator(R.drawable.indicator_tab);//给予Indicator 你所需要的宽度
        mTbCrmSaleDataDepartment.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));
        for (int i = 0; i < tabList.size(); i++) {
            mTbCrmSaleDataDepartment.addTab(tabList.get(i));
        }
        // The listener is attached only after the tabs are added, so the automatic selection of
        // the first tab does not start a second getData.
        mTbCrmSaleDataDepartment.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabTitle = tab.getCustomView().findViewById(R.id.tv_app_home_tab);
                tabTitle.setTextColor(ResUtils.getColor(R.color.blue_base));
                // tabPosition must be set before getCurrentTypeYear, which reads it to choose
                // month, quarter or year.
                tabPosition = tab.getPosition();
                String year = getCurrentTypeYear();
                mIctvCrmSalesDepartmentYear.setText(year);
                getData(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTitle = tab.getCustomView().findViewById(R.id.tv_app_home_tab);
                tabTitle.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 根据当前选中的tab，把当前的年、季度或月写入查询条件，并返回显示的文字
     */
    private String getCurrentTypeYear() {
        // Records which quarter the current month falls in, from 0 to 3. It stays -1 if the month
        // string matches none of the cases.
        int k = -1;
        String date = DayUtils.getCurrDate();//当前系统日期
        String[] dates = date.split("-");
        // The tab index maps to the query date_type in reverse: tab 0 gives 3 (month), tab 1 gives
        // 2 (quarter), tab 2 gives 1 (year). The fields cleared for each type are set to "".
        switch (tabPosition) {
            case 0:
                date_type = 3;
                year = dates[0];
                month = dates[1];
                season = "";
                return year + "年" + month + "月";
            case 1:
                date_type = 2;
                year = dates[0];
                month = "";
                String currentMonth = dates[1];
                // This expects a two-digit month. For example, "05" gives k 1 and season "2", so
                // the label becomes the year plus "年Q2".
                switch (currentMonth) {
                    case "01":
                    case "02":
                    case "03":
                        k = 0;
                        season = "1";
                        break;
                    case "04":
                    case "05":
                    case "06":
                        k = 1;
                        season = "2";
                        break;
                    case "07":
                    case "08":
                    case "09":
                        k = 2;
                        season = "3";
                        break;
                    case "10":
                    case "11":
                    case "12":
                        k = 3;
                        season = "4";
                        break;
                }
                switch (k) {
                    case 0:
                        season = "1";
                        return dates[0] + "年Q1";
                    case 1:
                        season = "2";
                        return dates[0] + "年Q2";
                    case 2:
                        season = "3";
                        return dates[0] + "年Q3";
                    case 3:
                        season = "4";
                        return dates[0] + "年Q4";
                }
                // Reached only when k is still -1. Control then falls through to the current
                // year-month label at the end of the method.
                break;
            case 2:
                date_type = 1;
                year = dates[0];
                month = "";
                season = "";
                return dates[0] + "年";
            default:
                break;
        }
        return dates[0] + "年" + dates[1] + "月";//默认显示现在的时间
    }

    /**
     * 格式化年月日
     */
    private String getYMD() {

        // This switches on date_type, not tabPosition, so a period passed in by the intent picks
        // which tab is highlighted.
        switch (date_type) {
            case 3:
                selectTab(0);
                return year + "年" + month + "月";
            case 2:
                selectTab(1);
                return year + "年" + "Q" + season;
            case 1:
                selectTab(2);
                return year + "年";
            default:
                return year + "年" + month + "月";
        }
    }

    /**
     * 格式化年月
     */
    private String getYMD2() {
        switch (tabPosition) {
            case 0:
                return year + "年" + month + "月";
            case 1:
                return year + "年" + "Q" + season;
            case 2:
                return year + "年";
            default:
                return year + "年" + month + "月";
        }
    }

    /**
     * This only recolours the tab titles and moves the indicator to tab i. It does not select the
     * tab, so neither tabPosition nor the tab listener changes.
     */
    private void selectTab(int i) {
        for (int j = 0; j < mTbCrmSaleDataDepartment.getTabCount(); j++) {
            TabLayout.Tab tabAt = mTbCrmSaleDataDepartment.getTabAt(j);
            if (tabAt != null) {
                TextView tabTitle = tabAt.getCustomView().findViewById(R.id.tv_app_home_tab);
                if (j == i) {
                    tabTitle.setTextColor(ResUtils.getColor(R.color.blue_base));
                    mTbCrmSaleDataDepartment.setScrollPosition(i, 0, true);
                } else {
                    tabTitle.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                }
            }
        }
    }

    /**
     * 获取数据(由子类实现各自的业务逻辑)
     */
    protected abstract void getData(RefreshLayout refreshLayout);


    /**
     * 供子类在页面准备时执行自己的初始化
     */
    protected abstract void onActivity();

    //选择日期回调
    protected abstract void selectYearMonthCallBack();
    //选择商品金额回调
    protected abstract void moneyPopCallBack();

    /**
     * Shared click body, static so that ClickAroundClosure can call it. It runs only when
     * RepeatClickAspect invokes the closure that onClick builds. BaseActivity's onClick runs
     * first, through superOnClick.
     */
    static final void onClickAroundBody(final BaseSalesDataListActivity activity, View v, JoinPoint point) {
        activity.superOnClick(v);
        // Opens a two-row unit list anchored under the tab bar. The row at unitSelectIndex is
        // shown as selected.
        if (v == activity.mIctvCrmSalesDepartmentUnit) {
            ArrayList<ListPopWindowModel> list = new ArrayList<>();
            activity.titleListPopup = (ListPopup) new XPopup.Builder(activity)
                    .atView(activity.mLlCrmTab)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    })
                    .asCustom(new ListPopup(activity));
            list.clear();
            list.add(new ListPopWindowModel("元", activity.unitSelectIndex == 0, "1"));
            list.add(new ListPopWindowModel("万元", activity.unitSelectIndex == 1, "2"));
            activity.titleListPopup.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, @NonNull Bundle data) {
                    // The row position is stored so that the next popup marks the same unit. The
                    // row's id becomes moneyType, and its content is shown in the label as "单位:"
                    // plus the unit.
                    activity.unitSelectIndex = position;

                    activity.moneyType = data.getString("id");
                    String content = data.getString("content");
                    activity.mIctvCrmSalesDepartmentUnit.setText("单位:" + content);
                    activity.moneyPopCallBack();
                    activity.titleListPopup.dismiss();
                }
            });

            activity.titleListPopup.bindData(list);
            activity.titleListPopup.show();
        }
        // Opens the date picker anchored under the tab bar. It is preset with the current year,
        // month and season, and with date_type as its display mode.
        if (v == activity.mIctvCrmSalesDepartmentYear) {
            activity.mDatePop = (DatePop) new XPopup.Builder(activity)
                    .atView(activity.mLlCrmTab)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    })
                    .asCustom(new DatePop(activity));

            activity.mDatePop.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View v, int position, Object data) {
                    Map<String, Object> map = (Map<String, Object>) data;
                    activity.year = (String) map.get("year");
                    String currentType = (String) map.get("currentType");
                    // A currentType of "3" means a month was picked. Any other type carries a
                    // quarter in the "month" key, possibly prefixed with Q. For example, "Q3"
                    // gives season "3" and an empty month. date_type is not changed here.
                    if ("3".equals(currentType)) {
                        activity.month = (String) map.get("month");
                        activity.season = "";
                    } else {
                        activity.month = "";
                        String season_data = (String) map.get("month");
                        if (season_data.contains("Q")) {
                            activity.season = season_data.replace("Q", "");
                        } else {
                            activity.season = season_data;
                        }
                    }
                    // The label uses the raw "month" value, so a quarter shows as the year plus
                    // "年Q3" and a month as the year plus "年05月".
                    activity.mIctvCrmSalesDepartmentYear.setText(activity.year + "年" + map.get("month") + ("3".equals(currentType) ? "月" : ""));
                    activity.selectYearMonthCallBack();//选择年月的回调
                }
            });
            activity.mDatePop.setSelectYearMonthData(activity.year, activity.month, activity.season);
            activity.mDatePop.setShowType(activity.date_type);
            activity.mDatePop.show();
        }
    }

    //点击先经RepeatClickAspect防重复处理，再执行onClickAroundBody
    @Override
    public void onClick(View v) {
        try {
            // Wraps this call and its view into a join point. The args array order (activity,
            // view, join point) must match the indexes that ClickAroundClosure.run reads.
            JoinPoint point = Factory.makeJP(CLICK_STATIC_PART, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, point};
            aspect.throttleClick(new ClickAroundClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect or click body threw, checked or not, without wrapping
            // it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to the type variable T is unchecked because of erasure. This lets a checked
     * Throwable escape from onClick without a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static click body access to BaseActivity.onClick, which it could not call through
     * super.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }

    //获取销售指标配置
    protected void getSaleIndexConfig(boolean isFirst) {
        // The request carries an empty parameter map, encoded into the form body by
        // BodyUtils.formAesBody.
        Map<String, Object> map = new HashMap<>();
        RequestBody requestBody = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getSaleIndexConfig(requestBody), false, false, new IHttpCallback() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(int code, String Object, String message) {
                // Only code 0 is handled. Errors and other codes leave goods_type unchanged.
                if (code == 0) {
                    // The JSON payload arrives in the third argument, named message.
                    Map<String, Object> map = JsonUtils.jsonToMap(message);
                    if ("1".equals(index_type)) {
                        // goods_type depends on index_type: "1" reads money_goods_type, anything
                        // else reads number_goods_type. Concatenating with "" turns a missing key
                        // into the string "null".
                        goods_type = map.get("money_goods_type") + "";
                    } else {
                        goods_type = map.get("number_goods_type") + "";
                    }

                    // prepareActivity passes true, so the first fetch only stores goods_type.
                    // Subclasses get saleIndexConfig only on later calls made with false.
                    if (!isFirst) {
                        saleIndexConfig(map);
                    }
                }
            }
        });
    }

    /**
     * 获取指标的回调Map
     *
     * @param map
     */
    protected abstract void saleIndexConfig(Map<String, Object> map);
}
