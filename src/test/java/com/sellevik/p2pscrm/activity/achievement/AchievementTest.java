/*
 * Robolectric tests of the sales achievement screens. They cover the menu leading to department,
 * terminal and product results, the product pie chart, a department's month total with its goods
 * detail, and the product list's unit and month filters. Each test stubs the saleindex endpoints
 * on a fresh backend, opens screens through the SalesScreens helpers, and checks both the texts
 * shown and the parameters sent. Requests are expected to carry the first day of the current month
 * unless a month has been picked.
 */
package com.sellevik.p2pscrm.activity.achievement;

import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.next;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.open;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.root;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.sent;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.shown;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.tap;
import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.achievement.detail.AchievementDepartmentActivity;
import com.sellevik.p2pscrm.activity.achievement.list.AchievementDepartmentListActivity;
import com.sellevik.p2pscrm.activity.achievement.list.AchievementListActivity;
import com.sellevik.p2pscrm.activity.achievement.list.AchievementProductListActivity;
import com.sellevik.p2pscrm.activity.achievement.list.AchievementTerminalListActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Achievement by product (pie of purchases), by department (month totals and goods detail). */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    private static final String BY_GOODS = "jurisdiction/phone/saleindex/saleIndexByGoodsPage";
    private static final String DEPARTMENTS = "jurisdiction/phone/saleindex/saleDepartmentPage";
    /**
     * Three goods whose amounts add to 1200.5 + 800 + 0 = 2000.5, shown as the total ¥ 2,000.50.
     * The rates drive the pie slices, and the product with zero sales gets no slice.
     */
    private static final String GOODS = "[{\"name\":\"阿司匹林\",\"configuration_money\":\"1200.5\",\"rate\":\"60.02\"},"
            + "{\"name\":\"布洛芬\",\"configuration_money\":\"800\",\"rate\":\"39.98\"},"
            + "{\"name\":\"维生素C\",\"configuration_money\":\"0\",\"rate\":\"0\"}]";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The default month_date: the current year and month formatted as yyyy-MM, followed by -01.
     */
    private static String thisMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date()) + "-01";
    }

    /**
     * Opens the menu with the extras the work tab gives it, and checks the title and all three
     * entries before any test taps one.
     */
    private static AchievementListActivity menu() {
        Bundle extras = new Bundle();
        extras.putInt("module_int", 3021300);
        extras.putString("title", "业绩");
        AchievementListActivity menu = open(AchievementListActivity.class, extras);
        shown(root(menu), "业绩", "部门达成", "终端达成", "产品达成");
        return menu;
    }

    @Test
    public void theProductShareOfThisMonthsPurchasesIsAPieOfTheGoodsWithSales() {
        backend.put(BackendStandIn.COMPANY, BY_GOODS, GOODS);
        AchievementListActivity menu = menu();
        tap(root(menu), "产品达成");
        Intent intent = next();
        assertEquals("产品业绩达成", intent.getStringExtra("title"));
        AchievementProductListActivity products = open(AchievementProductListActivity.class, intent);
        String page = shown(root(products), "产品业绩达成", "进货金额总计：¥ 2,000.50", "阿司匹林", "布洛芬", "维生素C");
        // The header must show only the money total, with no product-count label ahead of it.
        assertFalse("no count label before the money total: " + page, page.contains("产品总数"));
        assertEquals(thisMonth(), sent(backend, BY_GOODS).get("month_date"));

        PieChart pie = products.findViewById(R.id.pie_chart);
        PieData data = pie.getData();
        IPieDataSet slices = data.getDataSet();
        // Three goods arrive but only two have sales, so the data set has two entries. Entry 0 is
        // the first goods with y 60.02, and entry 1 carries its row map as data.
        assertEquals("a product without sales has no slice", 2, slices.getEntryCount());
        PieEntry first = slices.getEntryForIndex(0);
        assertEquals(60.02f, first.getY(), 0.001f);
        assertEquals("布洛芬", ((Map<?, ?>) slices.getEntryForIndex(1).getData()).get("name"));
        // The formatter labels a slice with its value, two decimals and a percent sign, so 60.02
        // becomes 60.02%.
        assertEquals("60.02%", slices.getValueFormatter().getPieLabel(first.getY(), first));

        // Highlighting x 1 with callListener true fires the chart's selection listener. That
        // listener is expected to put the slice's name into the selected-product text.
        pie.highlightValue(new Highlight(1, 39.98f, 0), true);
        assertEquals("布洛芬", ((TextView) products.findViewById(R.id.tv_piechart_select_product)).getText().toString());
    }

    @Test
    public void aDepartmentsMonthTotalOpensItsGoodsForTheSameMonth() {
        // department_id is a number here, and the detail request is expected to send it as the
        // string "5".
        backend.put(BackendStandIn.COMPANY, DEPARTMENTS, "[{\"department_id\":5,\"department_name\":\"华东一区\","
                + "\"realname\":\"李四\",\"quarter_name\":\"经理\",\"configuration_money\":\"12345.6\"}]");
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/saleindex/saleDepartmentInfo", "{\"totalCount\":1,"
                + "\"department\":{\"department_name\":\"华东一区\",\"realname\":\"李四\",\"quarter_name\":\"经理\",\"purchase\":\"320\","
                + "\"configuration_money\":\"12345.6\"},\"list\":[{\"goods_name\":\"阿司匹林\",\"goods_spec\":\"10mg\",\"purchase\":\"320\","
                + "\"unit\":\"盒\",\"configuration_money\":\"12345.6\"}]}");
        AchievementListActivity menu = menu();
        tap(root(menu), "部门达成");
        AchievementDepartmentListActivity departments = open(AchievementDepartmentListActivity.class, next());
        // 12345.6 is expected with a grouping separator and two decimals: ￥12,345.60.
        shown(root(departments), "部门业绩达成", "￥12,345.60");
        Map<String, Object> asked = sent(backend, DEPARTMENTS);
        assertEquals(thisMonth(), asked.get("month_date"));
        // The list asks for all departments (is_all "1") in the default month.
        assertEquals("1", asked.get("is_all"));

        // Tapping a department's total opens its detail, which must request the same month and
        // that department's id.
        tap(root(departments), "￥12,345.60");
        Intent intent = next();
        AchievementDepartmentActivity detail = open(AchievementDepartmentActivity.class, intent);
        // Purchase and unit are expected joined as 320(盒). The count for totalCount 1 must be one
        // text, not a prefix and a suffix in separate views.
        String page = shown(root(detail), "部门业绩达成详情", "共1条数据", "阿司匹林", "10mg", "320(盒)", "￥12,345.60");
        assertFalse("the count is said once: " + page, page.contains("[共]") || page.contains("[条]"));
        Map<String, Object> info = sent(backend, "jurisdiction/phone/saleindex/saleDepartmentInfo");
        assertEquals("5", info.get("target_department_id"));
        assertEquals(thisMonth(), info.get("month_date"));
    }

    @Test
    public void theTerminalListSaysHowManyRowsItHolds() {
        // The terminal screen loads a total and a page, but only the page's totalCount and rows
        // are asserted here.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/saleindex/saleIndexByClientTotal", "{\"purchase\":\"30\"}");
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/saleindex/saleClientPage", "{\"totalCount\":2,\"list\":["
                + "{\"client_name\":\"仁济医院\",\"purchase\":\"20\",\"unit\":\"盒\"},"
                + "{\"client_name\":\"华山医院\",\"purchase\":\"10\",\"unit\":\"盒\"}]}");
        AchievementListActivity menu = menu();
        tap(root(menu), "终端达成");
        AchievementTerminalListActivity terminals = open(AchievementTerminalListActivity.class, next());
        String page = shown(root(terminals), "共2条数据", "仁济医院", "华山医院");
        assertFalse("the count is said once: " + page, page.contains("[共]") || page.contains("[条]"));
    }

    @Test
    public void aUnitSwitchRescalesTheTotalWithoutAskingAgainAndAFailureIsShown() {
        backend.put(BackendStandIn.COMPANY, BY_GOODS, GOODS);
        Bundle extras = new Bundle();
        extras.putString("title", "产品业绩达成");
        AchievementProductListActivity products = open(AchievementProductListActivity.class, extras);
        shown(root(products), "进货金额总计：¥ 2,000.50");
        // The request count before the unit switch. The switch must rescale the shown total
        // without sending a new request.
        int asked = backend.requests().size();

        // Unit 2 is ten thousand: 2,000.50 / 10,000 = 0.20005, which is shown with two decimals as
        // 0.20.
        HashMap<String, String> unit = new HashMap<>();
        unit.put("money_unit", "2");
        unit.put("money_unit_title", "万元");
        unit.put("money_unit_select", "2");
        products.onScreenSelected(new HashMap<>(), unit);
        shown(root(products), "进货金额总计：¥ 0.20");
        idle(500);
        assertEquals(asked, backend.requests().size());

        // A year and month pick, by contrast, reloads the goods with month_date set to the first
        // day of that month.
        HashMap<String, String> month = new HashMap<>();
        month.put("year", "2025");
        month.put("month", "03");
        products.onScreenSelected(new HashMap<>(), month);
        waitUntil(() -> "2025-03-01".equals(sent(backend, BY_GOODS).get("month_date")));
        assertEquals("2025-03-01", sent(backend, BY_GOODS).get("month_date"));

        // A reply with status 1 is a failure, and its msg is expected as a toast when the
        // department list opens.
        backend.put(BackendStandIn.COMPANY, DEPARTMENTS, "{\"status\":1,\"msg\":\"无权查看部门业绩\"}");
        Bundle dep = new Bundle();
        dep.putString("title", "部门业绩达成");
        open(AchievementDepartmentListActivity.class, dep);
        waitUntil(() -> ShadowToast.showedToast("无权查看部门业绩"));
        assertTrue(ShadowToast.showedToast("无权查看部门业绩"));
    }
}
