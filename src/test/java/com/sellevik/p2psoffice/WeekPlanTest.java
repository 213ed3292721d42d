/*
 * Robolectric tests of weekly plans. The week's list shows one row per person, and only rows that
 * have a plan open that person's plan screen. The plan screen shows plan items and proposals, and
 * accepts a suggestion or a confirmation through a popup field. Every reply carries the same
 * last/now/next week block. The tests check which week each arrow asks for, and that a
 * confirmation sends the list back to the backend for a reload.
 */
package com.sellevik.p2psoffice;

import static com.sellevik.support.AppTestSupport.count;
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

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psoffice.activity.report.weekPlan.WeekPlanListActivity;
import com.sellevik.p2psoffice.activity.report.weekPlan.WeekPlanSelfActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Weekly plans: the week's list by status, one person's plan with suggestions and confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class WeekPlanTest {

    /**
     * The list path, read back for the arrow's report_date and counted to prove a reload.
     */
    private static final String LIST = "crm/phone/report/weekPlanList";
    /**
     * The week block shared by the list and plan replies. The now week's month, week and period
     * make the header [12月第2周][12.07-12.13]. The next date is what the right arrow asks for, and
     * the last week's number, 5, is what the left arrow asks for.
     */
    private static final String TIME = "\"time\":{\"last\":{\"date\":\"2026-11-30\",\"year\":2026,\"month\":11,\"week\":5},"
            + "\"now\":{\"date\":\"2026-12-07\",\"year\":2026,\"month\":12,\"week\":2,\"period\":\"12.07-12.13\"},"
            + "\"next\":{\"date\":\"2026-12-14\",\"year\":2026,\"month\":12,\"week\":3}}";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Set before any screen opens. It is the same value that a checkDayReport reply of type 2
        // sets on the home page, where it leads to the team list.
        BaseApplication.getInstance().dayType = "2";
        // The first row has a report id and counts, so it can be opened. The second row has zero
        // counts, status 0 and no crm_report_id; it is the row that must refuse to open.
        backend.put(BackendStandIn.COMPANY, LIST, "{" + TIME + ",\"list\":["
                + "{\"crm_report_id\":81,\"account_id\":30,\"quarter_id\":4,\"realname\":\"李四\",\"year\":2026,\"month\":12,\"week\":2,"
                + "\"plan_count\":6,\"purpose_count\":4,\"plan_status\":1},"
                + "{\"account_id\":31,\"quarter_id\":5,\"realname\":\"王五\",\"plan_count\":0,\"purpose_count\":0,\"plan_status\":0}]}");
        // The statement marks both is_confirm and is_proposal as 1. With this reply the second
        // test can tap the suggestion and confirmation buttons.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/weekPlanInfo", "{\"crm_report_id\":81,\"quarter_id\":4,\"realname\":\"李四\","
                + "\"plan_count\":6," + TIME + ",\"next_account_id\":\"\",\"statement\":{\"is_confirm\":1,\"is_proposal\":1},"
                + "\"plan_list\":[{\"report_date\":\"12-08\",\"name\":\"人民医院 王医生\",\"type_desc\":\"拜访\",\"purpose_desc\":\"产品推广\"}]}");
        // One proposal, so the section heading reads (1).
        backend.put(BackendStandIn.COMPANY, "crm/phone/proposal/proposalList", "[{\"crm_proposal_id\":3,\"realname\":\"王经理\","
                + "\"quarter_name\":\"经理\",\"content\":\"多安排新客户\",\"submit_time\":\"12-07\"}]");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Taps the first person's row by name and returns the plan screen that the tap started.
     */
    private WeekPlanSelfActivity openPlanFromList(WeekPlanListActivity list) {
        AppTestSupport.tap(list, "李四");
        return follow(list, WeekPlanSelfActivity.class);
    }

    @Test
    public void theListOpensAPlanButNotAMissingOne() {
        WeekPlanListActivity list = open(WeekPlanListActivity.class, officeTab(3030400, "周计划"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("[12月第2周][12.07-12.13]") && rows.contains("[李四]") && rows.contains("[王五]"));

        // A row without a plan only shows a toast; the following assertion proves no activity was
        // started.
        AppTestSupport.tap(list, "王五");
        assertEquals("该人员未做周计划", toast());
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());

        WeekPlanSelfActivity plan = openPlanFromList(list);
        // The plan request carries the tapped row's account_id 30, crm_report_id 81 and week 2.
        Map<String, Object> asked = sent(backend, "crm/phone/report/weekPlanInfo");
        assertEquals("30", asked.get("target_account_id"));
        assertEquals("81", asked.get("crm_report_id"));
        assertEquals("2", asked.get("week"));
        String page = shown(plan);
        assertTrue(page, page.contains("[李四的周计划]") && page.contains("[12月第2周]"));
        assertTrue(page, page.contains("[12-08]") && page.contains("[人民医院 王医生]") && page.contains("[拜访]") && page.contains("[产品推广]"));
        assertTrue(page, page.contains("[计划建议内容（1）]") && page.contains("[多安排新客户]"));
        // The type may come back parsed as a number, for example 7.0. The .0 is stripped so that
        // either form compares equal to 7.
        assertEquals("7", String.valueOf(sent(backend, "crm/phone/proposal/proposalList").get("type")).replace(".0", ""));

        // The right arrow reloads the list with the next week's date taken from the week block.
        tap(list.findViewById(R.id.img_right));
        assertEquals("2026-12-14", sent(backend, LIST).get("report_date"));
    }

    /**
     * The popup's input field is looked up from the activity window's decor view.
     */
    private static EditText popupField(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(R.id.et_popup_content);
    }

    @Test
    public void aSuggestionNeedsTenCharactersAndAConfirmationRefreshesTheList() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/proposal/leavingProposal", "{}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/weekPlanConfirm", "{}");
        WeekPlanListActivity list = open(WeekPlanListActivity.class, officeTab(3030400, "周计划"));
        WeekPlanSelfActivity plan = openPlanFromList(list);

        AppTestSupport.tap(plan, "指导");
        // Three characters, under the ten-character minimum, so a toast is shown and the following
        // null check proves nothing was sent.
        popupField(plan).setText("多拜访");
        AppTestSupport.tap(plan, "确定");
        assertEquals("不能少于10个字符", toast());
        assertNull(backend.last("crm/phone/proposal/leavingProposal"));
        // Twelve characters, which is enough, so the suggestion is sent with the report id as
        // task_id.
        popupField(plan).setText("周三下午增加一家社区医院");
        AppTestSupport.tap(plan, "确定");
        Map<String, Object> said = sent(backend, "crm/phone/proposal/leavingProposal");
        assertEquals("81", said.get("task_id"));
        assertEquals("周三下午增加一家社区医院", said.get("content"));

        // The list load count is taken before confirming, so a larger count afterwards can only
        // come from the reload that the confirmation causes.
        int loads = count(backend, LIST);
        AppTestSupport.tap(plan, "确认");
        // Two characters: unlike a suggestion, a confirmation has no minimum length.
        popupField(plan).setText("同意");
        AppTestSupport.tap(plan, "确定");
        Map<String, Object> confirmed = sent(backend, "crm/phone/report/weekPlanConfirm");
        assertEquals("81", confirmed.get("crm_report_id"));
        assertEquals("a short confirmation is allowed", "同意", confirmed.get("confirm_content"));
        assertTrue("the list reloads after a confirmation", count(backend, LIST) > loads);
    }

    @Test
    public void afterReplyingToAManagersProposalTheWeekArrowsStayOnThePlanShown() {
        // The plan reply has an empty statement. The proposal comes from account 40, the author
        // the reply must address.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/weekPlanInfo", "{\"crm_report_id\":81,\"quarter_id\":3,"
                + "\"realname\":\"李四\"," + TIME + ",\"statement\":{}}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/proposal/proposalList", "[{\"crm_proposal_id\":3,\"account_id\":40,"
                + "\"quarter_id\":6,\"realname\":\"王经理\",\"content\":\"多安排新客户\"}]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/proposal/leavingProposal", "{}");
        WeekPlanSelfActivity plan = openPlanFromList(open(WeekPlanListActivity.class, officeTab(3030400, "周计划")));

        AppTestSupport.tap(plan, "回复");
        EditText reply = plan.findViewById(R.id.clet_crm_suggest_reply);
        reply.setText("本周补上两家");
        // Sends through the keyboard's send action rather than a button, then idles so the request
        // can go out.
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppTestSupport.idle(1200);
        assertEquals("40", AppTestSupport.param(backend, "crm/phone/proposal/leavingProposal", "reply_account_id"));

        // After the reply, the left arrow still asks for the plan's own person, account 30, not
        // the proposal author 40. It asks for week 5, the last week in the block.
        tap(plan.findViewById(R.id.img_left));
        assertEquals("30", AppTestSupport.param(backend, "crm/phone/report/weekPlanInfo", "target_account_id"));
        assertEquals("5", AppTestSupport.param(backend, "crm/phone/report/weekPlanInfo", "week"));
    }
}
