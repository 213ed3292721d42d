/*
 * Robolectric tests of weekly reports. They cover the team list, one person's week seen by a
 * superior who comments and rates, and the owner writing their own summary. The constructor builds
 * a week block whose now date is this calendar week's Monday, so the current-week behaviour holds
 * whatever day the tests run. The week helper builds the report reply, and each test adds its own
 * flags to it. A single globalSetting reply supplies both the list flags and the minimum comment
 * length of 10.
 */
package com.sellevik.p2psoffice;

import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2psoffice.OfficeScreens.officeTab;
import static com.sellevik.p2psoffice.OfficeScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psoffice.activity.report.week.ContentActivity;
import com.sellevik.p2psoffice.activity.report.week.WeekListActivity;
import com.sellevik.p2psoffice.activity.report.week.WeekSelfActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Map;

/** Weekly reports: the team list, one person's week with its summary, comments and rating. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class WeekReportTest {

    private static final String INFO = "crm/phone/report/weekReportInfo";
    private BackendStandIn backend;
    /**
     * Set once per test instance in the constructor, before setUp runs.
     */
    private final String monday;
    private final String time;

    public WeekReportTest() {
        Calendar c = Calendar.getInstance();
        // The first day of the week is set before the day, so on a Sunday the date moves back six
        // days to that week's Monday, not forward to the next one.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(c.getTime());
        // The last and next dates lie far outside any real run, so only the now date can match the
        // current week.
        time = "{\"last\":{\"date\":\"2000-01-03\",\"year\":2000,\"month\":1,\"week\":1},"
                + "\"now\":{\"date\":\"" + monday + "\",\"year\":2026,\"month\":12,\"week\":2,\"period\":\"12.07-12.13\"},"
                + "\"next\":{\"date\":\"2099-01-05\",\"year\":2099,\"month\":1,\"week\":1}}";
    }

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // One reply serves the three settings read through globalSetting: list flags, minimum comment length,
        // and the summary switch (anything but "2" is on).
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/setting/globalSetting", "{\"is_open\":\"1\",\"top_open\":\"1\",\"size\":10}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/weekReportProposalSetting", "{\"config\":\"1\"}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds the weekReportInfo reply for one account and name, with report id 91 and task count
     * 5. extra is spliced inside the list object. One praise entry shows [1人点赞], and one proposal
     * keyed by its id shows [指导意见(1)].
     */
    private String week(int account, String name, String extra) {
        return "{\"list\":{\"crm_report_id\":91,\"account_id\":" + account + ",\"realname\":\"" + name + "\",\"count\":5,"
                + "\"plan_count\":3,\"temporary_count\":2,\"success_num\":4,\"overdue_num\":1,\"report_plan\":\"下周拜访5家\"" + extra + "},"
                + "\"time\":" + time + ",\"content\":{\"content_type\":\"1\"},\"url\":\"${base}company/week.html\","
                + "\"praise\":[{\"account_id\":20,\"realname\":\"王经理\"}],"
                + "\"proposal\":{\"8\":{\"crm_proposal_id\":8,\"account_id\":20,\"realname\":\"王经理\",\"quarter_name\":\"经理\","
                + "\"content\":\"重点跟进中心医院\",\"create_time\":\"周五\"}}}";
    }

    @Test
    public void theTeamListOpensAPersonsWeekWithItsTemplateSummary() {
        BaseApplication.getInstance().dayType = "2";
        // is_content 0 means no summary yet, so the list's own content row offers [填写周总结].
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/weekReportList", "{\"time\":" + time + ","
                + "\"content\":{\"content_type\":\"1\",\"is_content\":\"0\",\"crm_report_id\":90},\"list\":["
                + "{\"account_id\":30,\"quarter_id\":4,\"realname\":\"李四\",\"year\":2026,\"month\":12,\"week\":2,\"count\":5,"
                + "\"plan\":3,\"temporary\":2,\"success\":4,\"overdue\":1,\"report_content\":\"完成月度目标\",\"top_sort\":\"0\"}]}");
        WeekListActivity list = open(WeekListActivity.class, officeTab(3030200, "工作周报"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("[12月第2周][12.07-12.13]"));
        assertTrue(rows, rows.contains("[李四的周报]") && rows.contains("[完成月度目标]"));
        assertEquals("填写周总结", ((android.widget.TextView) list.findViewById(R.id.ll_report_content).findViewById(R.id.tv_content)).getText().toString());

        // Template fields and custom values are paired by crm_template_field_id and joined as
        // title:value lines, giving [目标:10家\n难点:人手不足].
        backend.put(BackendStandIn.COMPANY, INFO, week(30, "李四", ",\"week_summary\":{\"template_field\":[{\"id\":1,\"title\":\"目标\"},"
                + "{\"id\":2,\"title\":\"难点\"}],\"custom\":[{\"crm_template_field_id\":1,\"type\":\"13\",\"custom_value\":\"10家\"},"
                + "{\"crm_template_field_id\":2,\"type\":\"1\",\"custom_value\":\"人手不足\"}]}"));
        AppTestSupport.tap(list, "李四的周报");
        WeekSelfActivity self = follow(list, WeekSelfActivity.class);

        // The report request carries the tapped row's account 30, quarter 4 and its year, month
        // and week.
        Map<String, Object> asked = sent(backend, INFO);
        assertEquals("30", asked.get("target_account_id"));
        assertEquals("4", asked.get("target_quarter_id"));
        assertEquals("2026", asked.get("year"));
        assertEquals("12", asked.get("month"));
        assertEquals("2", asked.get("week"));
        String page = shown(self);
        assertTrue(page, page.contains("[李四的周报]"));
        assertTrue(page, page.contains("[目标:10家\n难点:人手不足]") && page.contains("[下周拜访5家]"));
        assertTrue(page, page.contains("[指导意见(1)]") && page.contains("[重点跟进中心医院]") && page.contains("[1人点赞]"));
        assertEquals("5", ((android.widget.TextView) self.findViewById(R.id.tv_task_all)).getText().toString());
        // The summary row is hidden when the week shown belongs to someone else.
        assertEquals("someone else's week is not written here", View.GONE, self.findViewById(R.id.ll_report_content).getVisibility());
    }

    @Test
    public void aSuperiorsCommentMustReachTheMinimumAndTheRatingIsSaved() {
        // is_have_judge 1 with an empty judge means a rating can be given but has not been yet, so
        // the rating icon is expected to be visible.
        backend.put(BackendStandIn.COMPANY, INFO, week(30, "李四", ",\"is_have_judge\":\"1\",\"judge\":\"\""));
        backend.put(BackendStandIn.COMPANY, "crm/phone/proposal/leavingProposal", "{}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/judge", "{}");
        // The extras the list row passes. type 0 opens another person's week, with the comment bar
        // shown.
        android.os.Bundle row = new android.os.Bundle();
        row.putString("account_id", "30");
        row.putString("quarter_id", "4");
        row.putString("year", "2026");
        row.putString("month", "12");
        row.putString("week", "2");
        row.putString("type", "0");
        WeekSelfActivity self = open(WeekSelfActivity.class, row);
        EditText comment = self.findViewById(R.id.ed_send);
        assertEquals(View.VISIBLE, self.findViewById(R.id.ll_proposal).getVisibility());

        comment.setText("很好");
        // 4 is the value of EditorInfo.IME_ACTION_SEND. Two characters is under the size 10 from
        // globalSetting, so the comment is refused.
        comment.onEditorAction(4);
        AppTestSupport.idle(500);
        assertEquals("评论不能少于10字", toast());
        assertNull(backend.last("crm/phone/proposal/leavingProposal"));

        // Eighteen characters, above the minimum, so the comment is sent as type 5 against report
        // 91.
        comment.setText("本周拜访量达标，下周重点跟进中心医院");
        comment.onEditorAction(4);
        AppTestSupport.idle(1000);
        Map<String, Object> said = sent(backend, "crm/phone/proposal/leavingProposal");
        assertEquals("91", said.get("task_id"));
        assertEquals("5", said.get("type"));
        assertEquals("本周拜访量达标，下周重点跟进中心医院", said.get("content"));
        // An empty pid marks a top-level comment, not a reply to an earlier one.
        assertEquals("", said.get("pid"));

        View judge = self.findViewById(R.id.img_judge);
        assertEquals(View.VISIBLE, judge.getVisibility());
        // Opens the rating dialog, picks its first image and confirms. This sends judge 1 for the
        // report and makes the rating detail icon appear.
        tap(judge);
        tap(self.getWindow().getDecorView().findViewById(R.id.iv_widget_dialog_img1));
        AppTestSupport.tap(self, "确定");
        assertEquals("91", param(backend, "crm/phone/report/judge", "crm_report_id"));
        assertEquals("1", param(backend, "crm/phone/report/judge", "judge"));
        assertEquals(View.VISIBLE, self.findViewById(R.id.img_judge_detail).getVisibility());
    }

    @Test
    public void theOwnerWritesThisWeeksSummaryThroughTheEditor() {
        // dayType 1 together with the office-tab extras opens the user's own week; the following
        // check confirms an empty target_account_id is sent.
        BaseApplication.getInstance().dayType = "1";
        // is_content 0 and an empty report_content make the write prompt appear.
        backend.put(BackendStandIn.COMPANY, INFO, week(12, "张三", ",\"is_content\":\"0\",\"report_content\":\"\""));
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/saveWeekReportContent", "{}");
        WeekSelfActivity self = open(WeekSelfActivity.class, officeTab(3030200, "工作周报"));
        assertEquals("", param(backend, INFO, "target_account_id"));
        assertEquals(View.VISIBLE, self.findViewById(R.id.ll_report_content).getVisibility());
        assertEquals("填写周总结", ((android.widget.TextView) self.findViewById(R.id.ll_report_content).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("the owner gets no comment bar", View.GONE, self.findViewById(R.id.ll_proposal).getVisibility());

        AppTestSupport.tap(self, "填写周总结");
        ContentActivity editor = follow(self, ContentActivity.class);
        // Saving with nothing entered only shows a toast.
        AppTestSupport.tap(editor, "保存");
        assertEquals("周总结内容不能为空", toast());
        ((EditText) editor.findViewById(R.id.ed_hint)).setText("  本周完成拜访12家  ");
        AppTestSupport.tap(editor, "保存");

        Map<String, Object> saved = sent(backend, "crm/phone/report/saveWeekReportContent");
        // content_type comes from the reply's content object, and year, month and week come from
        // its now week.
        assertEquals("1", saved.get("content_type"));
        assertEquals("本周完成拜访12家", saved.get("content"));
        assertEquals("2026", saved.get("year"));
        assertEquals("12", saved.get("month"));
        assertEquals("2", saved.get("week"));
    }
}
