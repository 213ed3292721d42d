/*
 * Drives the compliance visit-list and purchase report screens against a BackendStandIn that
 * returns canned JSON for each company and path, then checks both what each screen shows and what
 * each request carried. Each test stores a reply with put before it opens the screen that asks for
 * it. Screens are opened through SalesScreens with the extras their caller would give, and the
 * test follows the started intent to the detail screen. setUp stores a company and a user before
 * any screen opens, and tearDown stops the backend after each test.
 */
package com.sellevik.p2pscrm.activity.report;

import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.next;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.open;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.root;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.sent;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.shown;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.tap;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** Monthly compliance (visit-list) and market-research (purchase) reports, their details and confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static final String C = BackendStandIn.COMPANY;
    /**
     * Both report kinds post their confirmation to this one path, and the tests tell them apart by
     * the id key in the request: crm_compliance_report_id or purchase_report_id.
     */
    private static final String CONFIRM = "crm/phone/visit/confirmComplianceReport";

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
     * Builds the extras a home card passes, module_int and title; the list screen shows the title
     * as its heading.
     */
    private static Bundle titled(int module, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("module_int", module);
        bundle.putString("title", title);
        return bundle;
    }

    /**
     * Builds the complianceReportInfo reply, with only is_confirm and quarter_id varying.
     * task_json is a JSON string nested inside the JSON, which is why its quotes are escaped
     * twice; it holds one client entry whose num is 2. The first test shows the confirm row with
     * quarter_id 3 and expects it hidden with 4.
     */
    private static String detail(String confirmed, int quarter) {
        return "{\"is_confirm\":\"" + confirmed + "\",\"realname\":\"张三\",\"quarter_name\":\"医药代表\",\"area\":\"上海\","
                + "\"phone\":\"13800000000\",\"client_number\":12,\"month_date\":\"2026-11\",\"task_number\":20,"
                + "\"client_task_number\":9,\"coverage_rate\":\"75%\",\"quarter_id\":" + quarter + ","
                + "\"task_json\":\"{\\\"1\\\":{\\\"client_name\\\":\\\"仁济医院\\\",\\\"num\\\":2}}\"}";
    }

    @Test
    public void aVisitListOfTheMonthIsConfirmedByItsOwnRepresentative() {
        backend.put(C, "crm/phone/visit/complianceReportPage", "{\"list\":[{\"crm_compliance_report_id\":\"71\","
                + "\"report_name\":\"11月拜访清单\",\"month_date\":\"2026-11\",\"realname\":\"张三\",\"is_confirm\":\"0\"}]}");
        backend.put(C, "crm/phone/visit/complianceReportInfo", detail("0", 3));
        ComplianceReportListActivity list = open(ComplianceReportListActivity.class, titled(3080200, "合规报告"));
        shown(root(list), "合规报告", "11月拜访清单", "清单时间：2026-11", "姓名：张三");
        Map<String, Object> asked = sent(backend, "crm/phone/visit/complianceReportPage");
        // The list asks for the first day of the current month, so the expected value is built
        // from today's clock as yyyy-MM plus "-01" and the test holds in any month.
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date()) + "-01", asked.get("month_date"));
        // The list's first request filters with is_confirm "0", matching the unconfirmed row
        // served above.
        assertEquals("0", asked.get("is_confirm"));

        tap(root(list), "11月拜访清单");
        Intent intent = next();
        assertEquals("71", intent.getStringExtra("id"));
        ComplianceReportDetailActivity detail = open(ComplianceReportDetailActivity.class, intent);
        shown(root(detail), "拜访清单详情", "张三", "医药代表", "上海", "13800000000", "12", "2026-11", "20", "9", "75%",
                "仁济医院", "2", "确认清单");
        assertEquals("71", sent(backend, "crm/phone/visit/complianceReportInfo").get("crm_compliance_report_id"));

        backend.put(C, CONFIRM, "{}");
        // Counting list requests before confirming lets the later wait tell a fresh reload apart
        // from the list's first load.
        int listLoads = count("crm/phone/visit/complianceReportPage");
        tap(root(detail), "确认清单");
        // Confirming goes through a dialog, so the test polls until the latest dialog is showing
        // before it taps OK in that dialog's window.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("71", sent(backend, CONFIRM).get("crm_compliance_report_id"));
        // After the confirm reply the list is requested again, and the wait ends once the count
        // rises above the earlier value.
        waitUntil(() -> count("crm/phone/visit/complianceReportPage") > listLoads);
        assertTrue("the list is asked again", count("crm/phone/visit/complianceReportPage") > listLoads);

        // With quarter_id 4 the same intent now opens a report from another post. Waiting for the
        // client name ensures the new reply was rendered before visibility is checked.
        backend.put(C, "crm/phone/visit/complianceReportInfo", detail("0", 4));
        ComplianceReportDetailActivity other = open(ComplianceReportDetailActivity.class, intent);
        shown(root(other), "仁济医院");
        assertEquals("another post's list is not ours to confirm", View.GONE,
                other.findViewById(R.id.ll_mine_confirm_visit_list).getVisibility());
    }

    /**
     * Counts every recorded request to path, so each repeated load of the same list adds one.
     */
    private int count(String path) {
        return (int) backend.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void aMarketResearchReportShowsItsSummaryAndListAndIsConfirmed() {
        backend.put(C, "crm/phone/visit/purchaseReportPage", "{\"list\":[{\"purchase_report_id\":\"81\","
                + "\"report_name\":\"11月采购清单\",\"month_date\":\"2026-11\",\"realname\":\"张三\",\"is_confirm\":\"0\"}]}");
        // purchase_json nests the level counts, the per-goods flow and the per-client flow.
        // all_level 3 and three_level 2 appear as "3家" and "2家" on the summary tab, and the client
        // flow appears only on the second tab.
        backend.put(C, "crm/phone/visit/purchaseReportInfo", "{\"is_confirm\":\"0\",\"realname\":\"张三\",\"quarter_name\":\"医药代表\","
                + "\"area\":\"上海\",\"phone\":\"13800000000\",\"client_number\":12,\"quarter_id\":3,\"month_date\":\"2026-11\","
                + "\"sum_money\":\"1200\",\"purchase_json\":\"{\\\"level_list\\\":{\\\"all_level\\\":3,\\\"three_level\\\":2,"
                + "\\\"two_level\\\":1,\\\"one_level\\\":0,\\\"else_level\\\":0},\\\"goods_flow\\\":{\\\"1\\\":{\\\"goods_name\\\":\\\"阿司匹林\\\","
                + "\\\"number\\\":20,\\\"money\\\":1200}},\\\"client_goods_flow\\\":{\\\"1\\\":{\\\"client_name\\\":\\\"仁济医院\\\","
                + "\\\"goods_name\\\":\\\"阿司匹林\\\",\\\"number\\\":20,\\\"money\\\":1200}}}\"}");
        MarketResearchReportListActivity list = open(MarketResearchReportListActivity.class, titled(3080500, "市场调研报告"));
        shown(root(list), "市场调研报告", "11月采购清单", "姓名：张三");
        tap(root(list), "11月采购清单");
        MarketResearchReportDetailActivity detail = open(MarketResearchReportDetailActivity.class, next());
        shown(root(detail), "采购清单详情", "张三", "医药代表", "汇总数据", "调研清单", "总调研终端", "3家", "调研三级终端", "2家",
                "总采购金额", "1200", "阿司匹林", "20");
        assertEquals("81", sent(backend, "crm/phone/visit/purchaseReportInfo").get("purchase_report_id"));

        // The client row is on the list tab, so it is checked only after switching tabs.
        AppTestSupport.tapTab(root(detail), "调研清单");
        shown(root(detail), "仁济医院", "阿司匹林");

        backend.put(C, CONFIRM, "{}");
        tap(root(detail), "确认");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("81", sent(backend, CONFIRM).get("purchase_report_id"));
        // Unlike the visit list, confirming a purchase report closes the detail screen, so the
        // test waits for isFinishing rather than for a reload.
        waitUntil(detail::isFinishing);
        assertTrue(detail.isFinishing());
    }
}
