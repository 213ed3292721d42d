/*
 * Drives the daily-report screens under Robolectric against a local backend that answers fixed
 * JSON per endpoint path, then checks what the screens show and which parameters they sent. Each
 * test opens DayListActivity through officeTab, then follows the activity that the list starts:
 * DaySelfActivity, FilterActivity or ContentActivity. A reply is registered with backend.put
 * before the tap that triggers its request, so it is ready when the screen asks. setUp stores
 * company and user and fixes the team-list mode, and tearDown stops the backend, so each test
 * begins with only the setUp replies.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.FilterActivity;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psoffice.activity.report.DayListActivity;
import com.sellevik.p2psoffice.activity.report.DaySelfActivity;
import com.sellevik.p2psoffice.activity.report.week.ContentActivity;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Daily reports: the team list, one person's day, the day summary. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DayReportTest {

    /**
     * Path of the list request, shared by the replies registered here and by the param, sent and
     * count lookups of what the list sent.
     */
    private static final String LIST = "crm/phone/report/reportDayList";
    private BackendStandIn backend;
    /**
     * Taken once per test instance. The list's first request is expected to carry it, and the
     * fixture rows use it as their report_date so they match the day on screen.
     */
    private final String today = ToolsUtils.getDay(0);

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // checkDayReport said "team list" (not "own report"), as NavigateUtils routes module 3030100.
        BaseApplication.getInstance().dayType = "2";
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/setting/globalSetting", "{\"is_open\":\"1\",\"top_open\":\"1\"}");
        // Two rows for today. Report 71 (account 12, empty content) is the user's own row: the
        // list shows it as not filled in, and the summary test saves to it. Report 72 (account 30,
        // quarter 4) has content, comment and praise counts and is unread.
        backend.put(BackendStandIn.COMPANY, LIST, "{\"setting\":{\"set_summary\":\"1\",\"set_read\":\"1\",\"set_proposal\":\"1\"},\"list\":["
                + "{\"crm_report_id\":71,\"account_id\":12,\"quarter_id\":3,\"realname\":\"张三\",\"report_date\":\"" + today + "\","
                + "\"report_content\":\"\",\"task_num\":4,\"success_num\":3,\"overdue_num\":1,\"top_sort\":\"0\",\"is_read\":\"1\"},"
                + "{\"crm_report_id\":72,\"account_id\":30,\"quarter_id\":4,\"realname\":\"李四\",\"report_date\":\"" + today + "\","
                + "\"report_content\":\"拜访了人民医院\",\"task_num\":2,\"success_num\":2,\"overdue_num\":0,\"top_sort\":\"1\","
                + "\"is_read\":\"0\",\"can_read\":\"1\",\"proposal_num\":2,\"praise_num\":1}]}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens the list with the extras the office tab gives module 3030100. Every test here starts
     * from this screen.
     */
    private DayListActivity openList() {
        return open(DayListActivity.class, officeTab(3030100, "工作日报"));
    }

    @Test
    public void theTeamListLeadsToAPersonsDayWhichIsMarkedRead() {
        DayListActivity list = openList();
        String rows = shown(list);
        // shown returns the screen's texts as bracketed pieces in order, so this row's counters
        // must appear exactly as task 4, done 3, overdue 1.
        assertTrue(rows, rows.contains("[张三的日报][任务：][4][  完成：][3][  逾期：][1]"));
        assertTrue(rows, rows.contains("[李四的日报]") && rows.contains("[拜访了人民医院][已有2人评论][已有1人点赞]"));
        assertTrue("own row without a summary", rows.contains("[未填写]"));
        // The first load asks for today with type "0".
        assertEquals(today, param(backend, LIST, "report_date"));
        assertEquals("0", param(backend, LIST, "type"));
        // The summary area is visible on the list, unlike the GONE check on another person's day
        // below.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_report_content).getVisibility());

        // Opening the day screen asks for the report info and marks the report read, so these
        // replies must be in place before the tap.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/dayReportSetting", "{\"config\":\"1\"}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/readReprotDay", "{}");
        // Info for report 72: two tasks of types "1" and "5", which the page labels as visit and
        // attendance, and one proposal keyed by its id.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/reportDayInfo", "{\"list\":{\"crm_report_id\":72,\"account_id\":30,"
                + "\"realname\":\"李四\",\"report_date\":\"" + today + "\",\"report_content\":\"拜访了人民医院\",\"count\":2,"
                + "\"success_num\":2,\"overdue_num\":0,\"is_read\":\"0\"},"
                + "\"taskList\":[{\"task_type\":\"1\",\"title\":\"拜访 王医生\",\"time\":\"09:00\",\"progress\":{\"progress_name\":\"已完成\"}},"
                + "{\"task_type\":\"5\",\"title\":\"上班打卡\",\"time\":\"08:30\",\"progress\":{\"progress_name\":\"正常\"}}],"
                + "\"actual_map\":[],\"plan_map\":[],\"proposal\":{\"5\":{\"crm_proposal_id\":5,\"account_id\":20,\"realname\":\"王经理\","
                + "\"quarter_name\":\"经理\",\"content\":\"继续保持\",\"create_time\":\"10:00\"}}}");
        AppTestSupport.tap(list, "李四的日报");
        DaySelfActivity day = follow(list, DaySelfActivity.class);

        Map<String, Object> asked = sent(backend, "crm/phone/report/reportDayInfo");
        // The day request uses the tapped row's account_id 30 and quarter_id 4, not its report id
        // 72, plus the row's date.
        assertEquals("30", asked.get("target_account_id"));
        assertEquals("4", asked.get("target_quarter_id"));
        assertEquals(today, asked.get("report_date"));
        String page = shown(day);
        assertTrue(page, page.contains("[李四的日报]"));
        assertTrue(page, page.contains("[拜访][拜访 王医生][已完成][09:00]") && page.contains("[考勤][上班打卡][正常][08:30]"));
        assertTrue(page, page.contains("[指导意见(1)]") && page.contains("[王经理]") && page.contains("[继续保持]"));
        // The report was unread (is_read "0"), so opening it sends its id 72 to readReprotDay.
        assertEquals("72", param(backend, "crm/phone/report/readReprotDay", "crm_report_id"));
        assertEquals("someone else's summary is not editable", View.GONE, day.findViewById(R.id.ll_report_content).getVisibility());
    }

    @Test
    public void theFilterScreensResultNarrowsTheList() {
        // One filter of type "2" on field is_read. Its option ids "", "0" and "1" are the values
        // sent, so picking the unread option must send "0".
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/common/screenClient", "{\"screenList\":[{\"type\":\"2\","
                + "\"field\":\"is_read\",\"title\":\"阅读状态\",\"optionsList\":[{\"id\":\"\",\"value\":\"全部\"},"
                + "{\"id\":\"0\",\"value\":\"未读\"},{\"id\":\"1\",\"value\":\"已读\"}]}]}");
        DayListActivity list = openList();
        tap(list.mTvRightButton);
        FilterActivity filter = follow(list, FilterActivity.class);
        // The filter grid appears only after FilterActivity has loaded, so the test waits for
        // gv_screen before tapping a tab.
        AppTestSupport.waitUntil(() -> filter.findViewById(com.sellevik.p2psbase.R.id.gv_screen) != null);
        AppTestSupport.tapTab(filter.getWindow().getDecorView(), "其他");
        AppTestSupport.tap(filter, "未读");
        AppTestSupport.tap(filter, "确定");
        // Confirming reloads the list with is_read "0" and keeps today's report_date.
        assertEquals("the filter's pick reaches the list's request", "0", param(backend, LIST, "is_read"));
        assertEquals(today, param(backend, LIST, "report_date"));

        // A person and a month picked in the filter: the list asks for that person's month.
        HashMap<String, String> person = new HashMap<>();
        // Scene "1" picks a person: account_id goes out as target_account_id. A year-month
        // report_date such as "2026-11" is split into year 2026 and month 11.
        person.put("scene", "1");
        person.put("account_id", "30");
        person.put("target_id", "4");
        person.put("report_date", "2026-11");
        // The list reloads on an Event with code 258 carrying this map. idle(1000) lets the reload
        // reach the backend before sent is read.
        EventBusUtil.sendEvent(new Event<>(258, person));
        AppTestSupport.idle(1000);
        Map<String, Object> asked = sent(backend, LIST);
        assertEquals("30", asked.get("target_account_id"));
        assertEquals("2026", asked.get("year"));
        assertEquals("11", asked.get("month"));
        assertNull("a month is asked without a day", asked.get("report_date"));

        // A department replaces the person.
        HashMap<String, String> department = new HashMap<>();
        // Scene "2" picks a department: target_id goes out as target_department_id.
        // target_account_id is cleared to "" rather than kept at 30, and a full date brings
        // report_date back.
        department.put("scene", "2");
        department.put("target_id", "5");
        department.put("report_date", today);
        EventBusUtil.sendEvent(new Event<>(258, department));
        AppTestSupport.idle(1000);
        asked = sent(backend, LIST);
        assertEquals("5", asked.get("target_department_id"));
        assertEquals("", asked.get("target_account_id"));
        assertEquals(today, asked.get("report_date"));
    }

    @Test
    public void theOwnSummaryNeedsTenCharactersAndIsSavedForTheOwnReport() {
        DayListActivity list = openList();
        AppTestSupport.tap(list, "填写总结");
        ContentActivity content = follow(list, ContentActivity.class);
        EditText field = content.findViewById(R.id.ed_hint);

        // Two saves are refused before any request is made. Empty text fails first, then the
        // six-character sample fails the ten-character minimum, so saveReportContent has no
        // request yet.
        AppTestSupport.tap(content, "保存");
        assertEquals("日总结内容不能为空", toast());
        field.setText("拜访两家医院");
        AppTestSupport.tap(content, "保存");
        assertEquals("日报总结不能低于10个字", toast());
        assertNull(backend.last("crm/phone/report/saveReportContent"));

        // A reply with status 1 counts as a refusal: its msg is toasted and the editor stays open.
        // The new text has 17 characters, so it passes the length rule.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/saveReportContent", "{\"status\":1,\"msg\":\"已超过填写时间\"}");
        field.setText("上午拜访人民医院，下午拜访中心医院");
        AppTestSupport.tap(content, "保存");
        assertEquals("已超过填写时间", toast());
        assertFalse("a refused summary keeps the editor open", content.isFinishing());

        backend.put(BackendStandIn.COMPANY, "crm/phone/report/saveReportContent", "{}");
        // The list's request count is recorded here so the reload after a successful save can be
        // detected.
        int loads = AppTestSupport.count(backend, LIST);
        AppTestSupport.tap(content, "保存");
        Map<String, Object> saved = sent(backend, "crm/phone/report/saveReportContent");
        // The save goes to report 71, the user's own row from setUp.
        assertEquals("71", saved.get("crm_report_id"));
        assertEquals("上午拜访人民医院，下午拜访中心医院", saved.get("report_content"));
        assertTrue(content.isFinishing());
        assertTrue("the list reloads after the save", AppTestSupport.count(backend, LIST) > loads);
    }

    @Test
    public void aFailedLoadEmptiesTheListAndShowsTheMessage() {
        DayListActivity list = openList();
        // The failing reply replaces the list reply after the first load, so only the reload from
        // the left arrow fails.
        backend.put(BackendStandIn.COMPANY, LIST, "{\"status\":1,\"msg\":\"无权查看\"}");
        tap(list.findViewById(R.id.img_left));
        // One tap on img_left moves the requested day back by one.
        assertEquals(ToolsUtils.getDay(-1), param(backend, LIST, "report_date"));
        assertEquals("无权查看", toast());
        // No row title remains, so a failed load clears the rows already shown instead of keeping
        // them.
        assertFalse(shown(list).contains("的日报]"));
    }
}
