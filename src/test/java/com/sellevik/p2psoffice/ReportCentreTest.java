package com.sellevik.p2psoffice;

import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2psoffice.OfficeScreens.officeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psoffice.activity.report.PostVisitActivity;
import com.sellevik.p2psoffice.activity.report.ReportListActivity;
import com.sellevik.p2psoffice.activity.report.detail.ReportDetailActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** The report centre: the module list and the statistics tables it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ReportCentreTest {

    /**
     * Per-test fake server. A path registered with put keeps giving the same reply until it is put
     * again or stop is called in tearDown.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Two modules, each with its id and name. Each name becomes a tappable row, shown as
        // [name], which the tests tap by that text.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report_center/reportList", "[{\"home_module_id\":14,"
                + "\"home_module_name\":\"岗位拜访统计\"},{\"home_module_id\":42,\"home_module_name\":\"周计划完成率\"}]");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theCentreOpensThePostVisitTableWhichADepartmentFilterNarrows() {
        // Two person rows. The count is shown with a suffix, so a count of 12 appears as [12次].
        backend.put(BackendStandIn.COMPANY, "crm/phone/report_center/quarterStatistical", "[{\"realname\":\"李四\",\"quarter_name\":\"代表\","
                + "\"region_name\":\"上海\",\"count\":12},{\"realname\":\"王五\",\"quarter_name\":\"代表\",\"region_name\":\"杭州\",\"count\":3}]");
        ReportListActivity centre = open(ReportListActivity.class, officeTab(3020200, "报告"));
        assertTrue(shown(centre), shown(centre).contains("[岗位拜访统计]") && shown(centre).contains("[周计划完成率]"));

        AppTestSupport.tap(centre, "岗位拜访统计");
        PostVisitActivity table = follow(centre, PostVisitActivity.class);
        // The table's first load asks with type 1 and the current year. The year is computed at
        // run time, so this check holds in any year.
        Map<String, Object> asked = sent(backend, "crm/phone/report_center/quarterStatistical");
        assertEquals("1", asked.get("type"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), asked.get("year"));
        String rows = shown(table);
        assertTrue(rows, rows.contains("[岗位拜访统计]"));
        assertTrue(rows, rows.contains("[李四][代表][上海][12次]") && rows.contains("[王五][代表][杭州][3次]"));

        // A filter payload with scene 2, target_id 5 and a department name. It is delivered over
        // the event bus just as the filter screen would deliver it.
        HashMap<String, String> department = new HashMap<>();
        department.put("scene", "2");
        department.put("target_id", "5");
        department.put("department_name", "华东一区");
        EventBusUtil.sendEvent(new Event<>(FilterContants.FILTER, department));
        // Lets the reload request go out and its reply render before the request and the label are
        // inspected.
        AppTestSupport.idle(1000);
        asked = sent(backend, "crm/phone/report_center/quarterStatistical");
        assertEquals("the department goes as target_department_id", "5", asked.get("target_department_id"));
        // The department id is sent only under the renamed key, never as target_id as well.
        assertFalse(asked.containsKey("target_id"));
        assertTrue(shown(table), shown(table).contains("[华东一区]"));
    }

    @Test
    public void theActivityTableAndTheStatementDetailUseTheirOwnSources() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/report_center/quarterActivityStatistical", "[{\"realname\":\"李四\","
                + "\"quarter_name\":\"代表\",\"region_name\":\"上海\",\"count\":2}]");
        // Type 3 makes the same screen a different table. It asks quarterActivityStatistical
        // instead of quarterStatistical, with its own title and count header.
        Bundle activities = new Bundle();
        activities.putString("type", "3");
        PostVisitActivity table = open(PostVisitActivity.class, activities);
        assertEquals("3", sent(backend, "crm/phone/report_center/quarterActivityStatistical").get("type"));
        assertTrue(shown(table), shown(table).contains("[岗位活动统计]") && shown(table).contains("[活动次数]") && shown(table).contains("[2次]"));

        // Unlike the plain arrays above, this reply wraps its rows in a list object. num is
        // already a formatted string and is shown as it is.
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/statementTaskList", "{\"list\":[{\"realname\":\"李四\","
                + "\"quarter_name\":\"代表\",\"num\":\"80%\"}]}");
        ReportListActivity centre = open(ReportListActivity.class, officeTab(3020200, "报告"));
        AppTestSupport.tap(centre, "周计划完成率");
        ReportDetailActivity detail = follow(centre, ReportDetailActivity.class);
        // The detail screen opened from the second module asks statementTaskList with type 4.
        assertEquals("4", sent(backend, "crm/phone/dashboard/statementTaskList").get("type"));
        String rows = shown(detail);
        assertTrue(rows, rows.contains("[周计划完成率]") && rows.contains("[李四][代表][80%]"));

        // A reply with status 1 counts as a failure: its msg is shown as a toast and no rows are
        // drawn.
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/statementTaskList", "{\"status\":1,\"msg\":\"统计中，请稍后\"}");
        // Opens the detail directly with the title and module id the centre passes, so the failing
        // reply is the first one this screen gets.
        Bundle again = new Bundle();
        again.putString("title", "周计划完成率");
        again.putString("home_module_id", "42");
        ReportDetailActivity failed = open(ReportDetailActivity.class, again);
        assertEquals("统计中，请稍后", toast());
        assertFalse(shown(failed).contains("[李四]"));
    }

    @Test
    public void theDepartmentAndInOutHospitalTablesShowTheirCounts() {
        // Department rows show the bare count, [25], with no suffix, unlike the person rows.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report_center/departmentStatistical", "[{\"department_name\":\"华东一区\","
                + "\"count\":25},{\"department_name\":\"华东二区\",\"count\":10}]");
        Bundle visits = new Bundle();
        visits.putString("type", "1");
        String rows = shown(open(com.sellevik.p2psoffice.activity.report.DepartmentVisitActivity.class, visits));
        assertEquals("1", sent(backend, "crm/phone/report_center/departmentStatistical").get("type"));
        assertTrue(rows, rows.contains("[华东一区][25]") && rows.contains("[华东二区][10]"));

        backend.put(BackendStandIn.COMPANY, "crm/phone/report_center/hospitalStatistical", "[{\"realname\":\"李四\",\"quarter_name\":\"代表\","
                + "\"region_name\":\"上海\",\"hospital_in_count\":8,\"hospital_out_count\":3}]");
        rows = shown(open(com.sellevik.p2psoffice.activity.report.InsideOutsideActivity.class, new Bundle()));
        // The in-hospital and out-of-hospital counts are joined in one cell, so 8 and 3 appear as
        // [院内:8/院外:3].
        assertTrue(rows, rows.contains("[李四][代表][上海][院内:8/院外:3]"));
    }
}
