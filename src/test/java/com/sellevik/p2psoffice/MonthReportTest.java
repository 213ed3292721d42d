/*
 * Exercises the monthly-report screens: MonthListActivity, MonthSelfActivity with its summary
 * editor, and MonthFillActivity for plans per day. Each is checked by the parameters the backend
 * received and by what it shows. TIME gives every month reply its last, current and next months,
 * and month() builds an info reply for any account from it. setUp registers the plan-list reply
 * that all tests share. Tests that depend on the mode set dayType before opening: "2" with the
 * list and "1" with the user's own month.
 */
package com.sellevik.p2psoffice;

import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2psoffice.OfficeScreens.officeTab;
import static com.sellevik.p2psoffice.OfficeScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psoffice.activity.report.month.MonthFillActivity;
import com.sellevik.p2psoffice.activity.report.month.MonthListActivity;
import com.sellevik.p2psoffice.activity.report.month.MonthSelfActivity;
import com.sellevik.p2psoffice.activity.report.week.ContentActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Map;

/** Monthly reports: the list, one person's month and its key-work text, the day plans of a month. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MonthReportTest {

    /**
     * Navigation block: last, now and next each name a year and month, and now also carries the
     * period text shown beside the month. The left arrow is expected to ask for last.month, 10.
     */
    private static final String TIME = "\"time\":{\"last\":{\"year\":2026,\"month\":10},\"now\":{\"year\":2026,\"month\":11,"
            + "\"period\":\"11.01-11.30\"},\"next\":{\"year\":2026,\"month\":12}}";
    /**
     * A day that already has a plan, with content, address and the province, city and area ids,
     * all of which must survive an edit.
     */
    private static final String PLANNED_DAY = "{\"can_report\":\"1\",\"month_connect\":\"拜访人民医院\","
            + "\"month_address\":\"上海市浦东新区\",\"province_id\":\"31\",\"city_id\":\"3101\",\"area_id\":\"310115\"}";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // An empty own summary dated on the month's first day, plus one planned day. The summary
        // save later sends this content's report_date.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/monthReportPlanList", "{\"content\":{\"report_content\":\"\","
                + "\"report_date\":\"2026-11-01\"},\"plan\":[{\"report_date\":\"2026-11-02\",\"month_connect\":\"拜访人民医院\"}]}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds an info reply for the given account and name. The counters 18, 12, 4 and 2 are all
     * different, so each TextView check can only match its own field.
     */
    private String month(int account, String name) {
        return "{" + TIME + ",\"can_report\":\"1\",\"url\":\"${base}company/month.html\",\"next_account_id\":\"\","
                + "\"list\":{\"crm_report_id\":61,\"account_id\":" + account + ",\"realname\":\"" + name + "\",\"success_num\":18,"
                + "\"visit_num\":12,\"co_visit_num\":4,\"activity_num\":2}}";
    }

    @Test
    public void theListOpensAPersonsMonth() {
        BaseApplication.getInstance().dayType = "2";
        // The reply has a self_report id and two people. The endpoint path is spelled exactly as
        // the screen requests it.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/monthReoprtList", "{" + TIME + ",\"can_report\":\"1\","
                + "\"self_report\":{\"crm_report_id\":60},\"list\":[{\"account_id\":30,\"realname\":\"李四\"},"
                + "{\"account_id\":31,\"realname\":\"王五\"}]}");
        MonthListActivity list = open(MonthListActivity.class, officeTab(3030300, "工作月报"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("[2026-11][11.01-11.30]") && rows.contains("[李四]") && rows.contains("[王五]"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_report_content).getVisibility());

        backend.put(BackendStandIn.COMPANY, "crm/phone/report/monthReportInfo", month(30, "李四"));
        AppTestSupport.tap(list, "李四");
        MonthSelfActivity self = follow(list, MonthSelfActivity.class);
        Map<String, Object> asked = sent(backend, "crm/phone/report/monthReportInfo");
        assertEquals("30", asked.get("target_account_id"));
        // The first info request asks for the device's current month (Calendar.MONTH counts from
        // zero, hence + 1), not for the now month of TIME.
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1), asked.get("month"));
        String page = shown(self);
        assertTrue(page, page.contains("[李四的月报]") && page.contains("[2026-11]"));
        assertEquals("18", ((TextView) self.findViewById(R.id.tv_all_count)).getText().toString());
        assertEquals("12", ((TextView) self.findViewById(R.id.tv_task_count)).getText().toString());
        assertEquals("4", ((TextView) self.findViewById(R.id.tv_xf_count)).getText().toString());
        assertEquals("2", ((TextView) self.findViewById(R.id.tv_activity_count)).getText().toString());
        assertEquals("someone else's month is not written here", View.GONE, self.findViewById(R.id.ll_report_content).getVisibility());

        // The arrows move by the months the server names.
        tap(self.findViewById(R.id.img_left));
        // After one tap the request carries last.month from TIME, 10, so the arrow follows the
        // reply, not the calendar.
        assertEquals("10", sent(backend, "crm/phone/report/monthReportInfo").get("month"));
    }

    @Test
    public void theMonthSummaryButtonDoesNothingWhileTheListHasNotLoaded() {
        // Nothing is registered for the list endpoint here, so the list has no data and tapping
        // the summary text must start no activity.
        MonthListActivity list = open(MonthListActivity.class, officeTab(3030300, "工作月报"));
        AppTestSupport.tap(list, "填写月总结");
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void theOwnMonthsKeyWorkTextAndDayPlansAreSavedUnderItsMonth() {
        // Account 12 in the reply matches the target_account_id the screen sends for the user's
        // own month.
        BaseApplication.getInstance().dayType = "1";
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/monthReportInfo", month(12, "张三"));
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/savelMonthReportContent", "{}");
        MonthSelfActivity self = open(MonthSelfActivity.class, officeTab(3030300, "工作月报"));
        assertEquals("12", sent(backend, "crm/phone/report/monthReportInfo").get("target_account_id"));
        assertEquals(View.VISIBLE, self.findViewById(R.id.ll_report_content).getVisibility());

        // The editor refuses empty text with the month's message. The nine-character text is then
        // saved, so no ten-character minimum applies here, unlike the day summary.
        AppTestSupport.tap(self, "填写月总结");
        ContentActivity editor = follow(self, ContentActivity.class);
        AppTestSupport.tap(editor, "保存");
        assertEquals("月工作重点不能为空", toast());
        ((EditText) editor.findViewById(R.id.ed_hint)).setText("完成新医院开发两家");
        AppTestSupport.tap(editor, "保存");
        Map<String, Object> saved = sent(backend, "crm/phone/report/savelMonthReportContent");
        assertEquals("完成新医院开发两家", saved.get("report_content"));
        // report_date comes from the plan-list content, not from the info reply.
        assertEquals("2026-11-01", saved.get("report_date"));

        // Opened without a month, the own month plans days of this month.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/monthReportPlanInfo", PLANNED_DAY);
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/saveMonthReportPlan", "{}");
        AppTestSupport.tap(self, "月度重点工作");
        MonthFillActivity fill = follow(self, MonthFillActivity.class);
        // The month's first day moved forward to the first Monday on or after it. Being
        // effectively final lets the lambda below read it.
        String monday = LocalDate.now().withDayOfMonth(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY)).toString();
        // The plan request comes some time after the fill screen opens, so the test polls for it
        // instead of reading once.
        AppTestSupport.waitUntil(() -> monday.equals(sent(backend, "crm/phone/report/monthReportPlanInfo").get("report_date")));
        AppTestSupport.tap(fill, "保存");
        assertEquals(monday, sent(backend, "crm/phone/report/saveMonthReportPlan").get("report_date"));
    }

    @Test
    public void aDayPlanNeedsContentAndPlaceAndKeepsItsPlaceWhenEdited() {
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/common/regionList", "{\"regionList\":[]}");
        // The day's plan is empty, so content and place are both missing and saving reaches both
        // checks in turn.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/monthReportPlanInfo", "{\"can_report\":\"1\",\"month_connect\":\"\"}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/saveMonthReportPlan", "{}");
        Bundle extras = new Bundle();
        // The month is given as its first day. That day is a Sunday, so the calendar moves on to
        // the next day, the first Monday, and requests its plan.
        extras.putString("date", "2026-11-01");
        MonthFillActivity fill = open(MonthFillActivity.class, extras);
        assertTrue("the calendar jumps to the first Monday of the month", AppTestSupport.waitUntil(() ->
                "2026-11-02".equals(sent(backend, "crm/phone/report/monthReportPlanInfo").get("report_date"))));

        // Content is checked before place: the place toast appears only once content is set, and
        // neither refusal sends a save.
        AppTestSupport.tap(fill, "保存");
        assertEquals("请填写工作内容", toast());
        ((EditText) fill.findViewById(R.id.ed_content)).setText("拜访中心医院");
        AppTestSupport.tap(fill, "保存");
        assertEquals("请填写工作地点", toast());
        assertNull(backend.last("crm/phone/report/saveMonthReportPlan"));

        // A day that already has a plan: changing its content keeps its place.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/monthReportPlanInfo", PLANNED_DAY);
        ((com.sellevik.p2pswidget.calendar.calendar.EmuiCalendar) fill.findViewById(R.id.calendar_visit_list)).jumpDate("2026-11-03");
        AppTestSupport.waitUntil(() -> "上海市浦东新区".equals(((TextView) fill.findViewById(R.id.tv_address)).getText().toString()));
        assertEquals("拜访人民医院", ((EditText) fill.findViewById(R.id.ed_content)).getText().toString());
        ((EditText) fill.findViewById(R.id.ed_content)).setText("拜访人民医院和中心医院");
        AppTestSupport.tap(fill, "保存");
        // The save uses the day jumped to and the edited content, and keeps the reply's address
        // and area id.
        Map<String, Object> saved = sent(backend, "crm/phone/report/saveMonthReportPlan");
        assertEquals("2026-11-03", saved.get("report_date"));
        assertEquals("拜访人民医院和中心医院", saved.get("month_connect"));
        assertEquals("上海市浦东新区", saved.get("month_address"));
        assertEquals("310115", saved.get("area_id"));
    }
}
