package com.sellevik.p2pscrm.activity.visit;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.text;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.support.AppTestSupport.up;
import static com.sellevik.p2pscrm.activity.visit.VisitScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.CrmActScreens;
import com.sellevik.p2pscrm.activity.visit.create.CreateVisitActivity;
import com.sellevik.p2pscrm.activity.visit.detail.VisitDetailActivity;
import com.sellevik.p2pscrm.activity.visit.detail.VisitPlanActivity;
import com.sellevik.p2pscrm.activity.visit.detail.child.PlanContentActivity;
import com.sellevik.p2pscrm.activity.visit.edit.BatchEditVisitActivity;
import com.sellevik.p2pscrm.activity.visit.edit.EditVisitActivity;
import com.sellevik.p2pscrm.activity.visit.list.CollectionListActivity;
import com.sellevik.p2pscrm.activity.visit.list.CollectionTaskActivity;
import com.sellevik.p2pscrm.activity.visit.list.VisitListActivity;
import com.sellevik.p2pscrm.activity.visit.score.BatchScoreActivity;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Visit tasks: the task list, the visit detail and plan, editing and batch scoring. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class VisitTasksTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        logIn(backend);
    }

    @After
    public void tearDown() {
        closeAll();
        backend.stop();
    }

    /** The extras the CRM tab's icon for 走访 (module 3010100) hands to NavigateUtils, which adds type "visit". */
    private static Bundle visitIcon() {
        Bundle bundle = new Bundle();
        bundle.putInt("module_int", 3010100);
        bundle.putInt("parent_module_int", 3010000);
        bundle.putString("title", "拜访");
        bundle.putInt("class", 0);
        bundle.putString("type", "visit");
        return bundle;
    }

    private static final String TASKS = "{\"totalCount\":2,\"statement\":{\"is_create\":1,\"finish_count\":1},\"list\":["
            + "{\"id\":7,\"cls\":5,\"doctor_id\":0,\"client_name\":\"仁济医院\",\"qz_client_name\":\"仁济医院\",\"level\":\"三甲\","
            + "\"real_visit_date\":\"2024-05-06\",\"realname\":\"张三\",\"quarter_name\":\"医药代表\",\"proposal_count\":0,"
            + "\"can_cancel\":1,\"progress\":{\"progress_type\":1}},"
            + "{\"id\":8,\"cls\":5,\"doctor_id\":5,\"doctor_name\":\"李医生\",\"doctor_title\":\"主任\",\"standard_name\":\"心内科\","
            + "\"client_name\":\"华山医院\",\"real_visit_date\":\"2024-05-07\",\"realname\":\"张三\",\"quarter_name\":\"医药代表\","
            + "\"progress\":{\"progress_type\":3},\"custom\":[{\"type\":4,\"title\":\"拜访总结\",\"custom_value\":\"介绍新品\",\"is_show\":1}]}]}";

    private VisitListActivity openList() {
        return openList(TASKS);
    }

    private VisitListActivity openList(String tasks) {
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitPage", tasks);
        backend.put(BackendStandIn.COMPANY, "crm/phone/home/getCalendarStat", "{\"dateList\":[{\"date\":\"2024-05-06\",\"total_count\":2}]}");
        return route("/p2pscrm/activity/visit/list/visitlist", visitIcon());
    }

    @Test
    public void theTaskListShowsTheDaysTasksAndOpensEachByItsProgress() {
        VisitListActivity list = openList();
        Map<String, Object> asked = sent(backend, "crm/phone/visit/visitPage");
        assertEquals("1", asked.get("type"));
        assertEquals("1", String.valueOf(asked.get("page")).replace(".0", ""));
        assertEquals("1", param(backend, "crm/phone/home/getCalendarStat", "type"));
        String shown = shown(list);
        for (String value : new String[]{"[仁济医院(三甲)]", "[李医生(主任   心内科)]", "[任务 2]", "[已完成 1]", "[介绍新品]"}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }
        // progress 1 (planned) opens the plan, 3 (done) the detail, each with the task id.
        AppTestSupport.tap(list, "仁济医院(三甲)");
        assertEquals("7", started(list, VisitPlanActivity.class).getStringExtra("id"));
        AppTestSupport.tap(list, "李医生(主任   心内科)");
        assertEquals("8", started(list, VisitDetailActivity.class).getStringExtra("id"));
    }

    /** A finger held on the shown text for a second, then lifted. */
    private static void holdOn(Activity activity, String shownText) {
        View view = text(activity, shownText);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        AppTestSupport.idle(1000);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppTestSupport.idle(300);
    }

    @Test
    public void aLongPressOnATaskOffersItsCancelAndOpensNothing() {
        VisitListActivity list = openList();
        AppTestSupport.passRepeatClickGuard();
        holdOn(list, "仁济医院(三甲)");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog), texts(dialog).contains("拜访取消后，拜访列表中将不可见，是否确认？"));
        assertNull("the release after a long press opens no task", Shadows.shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aTaskIsCancelledByLongPressAndTheListSwitchesToAssistVisitsAndOffersCreation() {
        VisitListActivity list = openList();
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/cancel", "{\"status\":1,\"msg\":\"已执行的任务不能取消\"}");
        up(text(list, "仁济医院(三甲)"), R.id.cv_item_crm_visit_list).performLongClick();
        AppTestSupport.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog), texts(dialog).contains("拜访取消后，拜访列表中将不可见，是否确认？"));
        int loads = count(backend, "crm/phone/visit/visitPage");
        CrmActScreens.inDialog("确定");
        assertEquals("7", param(backend, "crm/phone/visit/cancel", "id"));
        assertEquals("已执行的任务不能取消", toast());
        assertEquals("a refused cancel keeps the list", loads, count(backend, "crm/phone/visit/visitPage"));

        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/cancel", "{}");
        up(text(list, "仁济医院(三甲)"), R.id.cv_item_crm_visit_list).performLongClick();
        AppTestSupport.idle(300);
        CrmActScreens.inDialog("确定");
        assertEquals(loads + 1, count(backend, "crm/phone/visit/visitPage"));

        // The title switches the list to assist visits.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitPage", "{\"totalCount\":0,\"statement\":{\"is_create\":1},\"list\":[]}");
        tap(list.findViewById(R.id.toolbar_title));
        AppTestSupport.tap(list, "协访");
        assertEquals("2", param(backend, "crm/phone/visit/visitPage", "type"));
        assertEquals("2", param(backend, "crm/phone/home/getCalendarStat", "type"));
        assertFalse(shown(list), shown(list).contains("仁济医院"));

        // The more button offers creating an assist visit.
        CrmActScreens.menu(list.findViewById(R.id.toolbar_rightbutton), "创 建 协 访");
        Bundle create = started(list, CreateVisitActivity.class).getExtras();
        assertEquals("assist", create.getString("type"));
    }

    @Test
    public void collectedTasksAreListedForTheMonthAndOpenTheirVisit() {
        Bundle none = new Bundle();
        CollectionListActivity hub = route("/p2pscrm/activity/visit/list/collectionlist", none);
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/collectionList", TASKS);
        AppTestSupport.tap(hub, "任务收藏");
        CollectionTaskActivity collected = follow(hub, CollectionTaskActivity.class);
        Map<String, Object> asked = sent(backend, "crm/phone/visit/collectionList");
        LocalDate now = LocalDate.now();
        assertEquals(String.valueOf(now.getYear()), asked.get("year"));
        assertEquals(String.valueOf(now.getMonthOfYear()), asked.get("month"));
        assertTrue(shown(collected), shown(collected).contains("[仁济医院(三甲)]") && shown(collected).contains("[李医生(主任   心内科)]"));
        AppTestSupport.tap(collected, "李医生(主任   心内科)");
        assertEquals("8", started(collected, VisitDetailActivity.class).getStringExtra("id"));
    }

    private static String texts(Dialog dialog) {
        return AppTestSupport.texts(dialog.getWindow().getDecorView());
    }

    private static final String PLAN = "{\"id\":7,\"visit_id\":7,\"cls\":5,\"client_id\":11,\"client_name\":\"仁济医院\",\"client_text\":\"医院\","
            + "\"type\":1,\"quarter_id\":9,\"doctor_id\":0,\"level\":\"三甲\",\"location\":\"上海\",\"address\":\"浦东大道1号\","
            + "\"real_visit_date\":\"2024-05-06\",\"visit_date\":\"2024-05-06\",\"task_code\":\"V001\",\"create_template_id\":3,"
            + "\"visit_name\":\"王五\",\"visit_quarter_name\":\"医药代表\",\"visit_department_name\":\"华东二区\",\"assist_info\":[],"
            + "\"create_name\":\"王五\",\"is_leader\":1,\"is_follow_visit\":1,\"progress\":{\"progress_type\":1},"
            + "\"create_custom\":[{\"crm_template_field_id\":31,\"type\":3,\"custom_value\":\"新品介绍\"}]}";

    @Test
    public void aPlanShowsItsTaskAndTakesTheLeadersSuggestionAndAFollowVisit() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitDetail", PLAN);
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/createVisitModule", "{\"template_id\":3,\"field\":[{\"id\":31,\"template_id\":3,\"type\":3,\"title\":\"拜访目的\"}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/proposal/proposalList", "[{\"crm_proposal_id\":1,\"realname\":\"赵六\","
                + "\"quarter_name\":\"大区经理\",\"submit_time\":\"2024-05-06 09:00\",\"content\":\"先拜访科主任\"}]");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/setting/globalSetting", "{\"config\":5}");
        Bundle extras = new Bundle();
        extras.putString("id", "7");
        extras.putString("title", "拜访详情");
        VisitPlanActivity plan = route("/p2pscrm/activity/visit/detail/VisitPlan", extras);
        assertEquals("7", param(backend, "crm/phone/visit/visitDetail", "visit_id"));
        tap(plan.findViewById(R.id.ictv_crm_visit_detail_expand));
        String shown = shown(plan);
        for (String value : new String[]{"[2024-05-06 拜访]", "[仁济医院]", "[地址：上海 浦东大道1号]", "[拜访编号：V001]",
                "[王五 医药代表 华东二区]", "[先拜访科主任]"}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }

        // A leader's suggestion must reach the configured minimum length.
        backend.put(BackendStandIn.COMPANY, "crm/phone/proposal/leavingProposal", "{}");
        AppTestSupport.tap(plan, "点评建议");
        ((EditText) plan.findViewById(R.id.et_popup_content)).setText("好");
        tap(plan.findViewById(R.id.ptv_popup_right));
        assertEquals("建议不能少于5字", toast());
        assertNull(backend.last("crm/phone/proposal/leavingProposal"));
        ((EditText) plan.findViewById(R.id.et_popup_content)).setText("请带上新品资料");
        tap(plan.findViewById(R.id.ptv_popup_right));
        Map<String, Object> suggestion = sent(backend, "crm/phone/proposal/leavingProposal");
        assertEquals("7", suggestion.get("task_id"));
        assertEquals("请带上新品资料", suggestion.get("content"));
        assertEquals(2, count(backend, "crm/phone/proposal/proposalList"));

        // With a follow-up template the follow visit starts from its plan content.
        tap(plan.findViewById(R.id.tv_follow));
        Bundle follow = started(plan, PlanContentActivity.class).getExtras();
        assertEquals("7", follow.getString("id"));
        assertEquals("5", follow.getString("cls"));
        assertEquals("3", follow.getString("create_template_id"));
    }

    private static final String DONE = "{\"id\":8,\"visit_id\":8,\"cls\":5,\"client_id\":11,\"client_name\":\"仁济医院\","
            + "\"client_text\":\"医院\",\"type\":1,\"quarter_id\":9,\"doctor_id\":0,\"template_id\":5,\"template_name\":\"常规拜访\","
            + "\"create_template_id\":0,\"real_visit_date\":\"2024-05-07\",\"visit_date\":\"2024-05-07\",\"task_code\":\"V002\","
            + "\"score\":0,\"is_score\":1,\"is_leader\":1,\"is_scored\":0,\"is_collection\":0,\"visit_name\":\"王五\","
            + "\"progress\":{\"progress_type\":3},\"custom\":[{\"crm_template_field_id\":51,\"type\":4,\"custom_value\":\"介绍了新品\"}]}";

    @Test
    public void aDoneVisitShowsItsReportAndIsCollectedAndScored() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitDetail", DONE);
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/templateField", "[{\"id\":51,\"template_id\":5,\"type\":4,\"title\":\"拜访总结\"}]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/proposal/proposalList", "[]");
        Bundle extras = new Bundle();
        extras.putString("id", "8");
        extras.putString("title", "拜访详情");
        VisitDetailActivity detail = route("/p2pscrm/activity/visit/detail/VisitDetail", extras);
        assertEquals("5", param(backend, "crm/phone/visit/templateField", "template_id"));
        tap(detail.findViewById(R.id.ictv_crm_visit_detail_expand));
        String shown = shown(detail);
        for (String value : new String[]{"[2024-05-07 拜访]", "[仁济医院]", "[拜访编号：V002]", "拜访总结", "[介绍了新品]", "王五"}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }

        // The toolbar star collects the visit, a second tap takes it back.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/collectionSet", "{}");
        tap(detail.findViewById(R.id.toolbar_rightbutton));
        assertEquals("8", param(backend, "crm/phone/visit/collectionSet", "visit_id"));
        assertEquals("拜访任务收藏成功！", toast());
        tap(detail.findViewById(R.id.toolbar_rightbutton));
        assertEquals("已取消收藏！", toast());

        // A superior scores it; with nothing left to score the visit reloads with its score.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/score", "{}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/getScoreId", "[]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitDetail", DONE.replace("\"score\":0", "\"score\":80")
                .replace("\"is_scored\":0", "\"is_scored\":1"));
        AppTestSupport.tap(detail, "评分");
        tap(detail.findViewById(R.id.cb_widget_score_80));
        tap(detail.findViewById(R.id.ptv_popup_next));
        Map<String, Object> score = sent(backend, "crm/phone/visit/score");
        assertEquals("8", score.get("visit_id"));
        assertEquals("80", score.get("score"));
        assertEquals("2024-05-07", param(backend, "crm/phone/visit/getScoreId", "visit_date"));
        assertEquals("暂无可评分任务", toast());
        assertTrue(shown(detail), AppTestSupport.waitUntil(() -> shown(detail).contains("[80]")));
        assertFalse(detail.findViewById(R.id.ll_crm_visit_detail_score).isShown());
    }

    @Test
    public void theRepSeesTheSuperiorsScoreAndCommentsOnTheirOwnVisit() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitDetail", DONE.replace("\"quarter_id\":9", "\"quarter_id\":3")
                .replace("\"score\":0", "\"score\":80").replace("\"is_scored\":0", "\"is_scored\":1")
                .replace("\"is_leader\":1", "\"is_leader\":0").replace("\"is_score\":1", "\"is_score\":0"));
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/templateField", "[{\"id\":51,\"template_id\":5,\"type\":4,\"title\":\"拜访总结\"}]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/proposal/proposalList", "[{\"crm_proposal_id\":2,\"realname\":\"赵六\","
                + "\"quarter_name\":\"大区经理\",\"submit_time\":\"2024-05-08 09:00\",\"content\":\"下次带上样品\"}]");
        Bundle extras = new Bundle();
        extras.putString("id", "8");
        extras.putString("title", "拜访详情");
        VisitDetailActivity detail = route("/p2pscrm/activity/visit/detail/VisitDetail", extras);
        assertEquals("8", param(backend, "crm/phone/proposal/proposalList", "task_id"));
        String shown = shown(detail);
        assertTrue(shown, shown.contains("[80]") && shown.contains("[上级点评]") && shown.contains("[下次带上样品]"));
        assertFalse("no scoring or suggesting on one's own visit", detail.findViewById(R.id.ll_crm_visit_bottom_view).isShown());
    }

    @Test
    public void aPlannedVisitIsMovedToAnotherDate() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitDetail", PLAN.replace("\"quarter_id\":9", "\"quarter_id\":3"));
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/createVisitModule", "{\"template_id\":3,\"field\":[]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/proposal/proposalList", "[]");
        Bundle extras = new Bundle();
        extras.putString("id", "7");
        extras.putString("title", "拜访详情");
        VisitPlanActivity plan = route("/p2pscrm/activity/visit/detail/VisitPlan", extras);
        // Only the rep's own visit can be edited: the toolbar offers 编辑.
        tap(plan.findViewById(R.id.toolbar_rightbutton));
        EditVisitActivity edit = follow(plan, EditVisitActivity.class);
        assertTrue(shown(edit), shown(edit).contains("[2024-05-06]"));

        taskDates(backend);
        AppTestSupport.tap(edit, "2024-05-06");
        assertTrue("opening the popup picks nothing", shown(edit).contains("[2024-05-06]"));
        String day = pickNextMonthsSecond(edit);
        assertTrue(shown(edit), shown(edit).contains("[" + day + "]"));

        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitSave", "{\"status\":1,\"msg\":\"该日期已有拜访\"}");
        tap(edit.findViewById(R.id.toolbar_rightbutton));
        assertEquals("该日期已有拜访", toast());
        assertFalse(edit.isFinishing());
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitSave", "{\"status\":0,\"msg\":\"修改成功\"}");
        tap(edit.findViewById(R.id.toolbar_rightbutton));
        Map<String, Object> saved = sent(backend, "crm/phone/visit/visitSave");
        assertEquals("7", saved.get("id"));
        assertEquals(day, saved.get("visit_time"));
        assertEquals("11", saved.get("client_id"));
        assertTrue(edit.isFinishing());
    }

    /** Picks an entry of the list's more menu and opens the screen it asks for on the subordinates' visits. */
    private <T extends Activity> T fromListMenu(VisitListActivity list, String entry, Class<T> expected) {
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitPage", SUBORDINATES);
        CrmActScreens.menu(list.findViewById(R.id.toolbar_rightbutton), entry);
        return follow(list, expected);
    }

    private static final String SUBORDINATES = "{\"list\":["
            + "{\"id\":21,\"cls\":5,\"doctor_id\":0,\"client_name\":\"仁济医院\",\"real_visit_date\":\"2024-05-07\",\"realname\":\"王五\","
            + "\"quarter_name\":\"医药代表\",\"progress\":{\"progress_type\":3}},"
            + "{\"id\":22,\"cls\":5,\"doctor_id\":0,\"client_name\":\"华山医院\",\"real_visit_date\":\"2024-05-07\",\"realname\":\"钱七\","
            + "\"quarter_name\":\"医药代表\",\"progress\":{\"progress_type\":3}}]}";

    @Test
    public void severalVisitsAreScoredAtOnce() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/scoreGroup", "{}");
        // A superior's list offers batch scoring in its more menu.
        VisitListActivity list = openList(TASKS.replace("\"is_create\":1", "\"is_create\":1,\"is_batch_score\":1"));
        String day = param(backend, "crm/phone/visit/visitPage", "visit_date");
        BatchScoreActivity batch = fromListMenu(list, "批量评分", BatchScoreActivity.class);
        Map<String, Object> asked = sent(backend, "crm/phone/visit/visitPage");
        assertEquals("0", asked.get("is_score"));
        assertEquals("3", asked.get("status"));
        assertEquals(day, asked.get("visit_date"));
        assertTrue(shown(batch), shown(batch).contains("仁济医院") && shown(batch).contains("华山医院"));
        tap(batch.findViewById(R.id.tv_ok));
        assertEquals("请先选择", toast());

        AppTestSupport.tap(batch, "仁济医院");
        AppTestSupport.tap(batch, "华山医院");
        tap(batch.findViewById(R.id.tv_ok));
        tap(batch.findViewById(R.id.cb_widget_score_60));
        tap(batch.findViewById(R.id.ptv_popup_submit));
        Map<String, Object> scored = sent(backend, "crm/phone/visit/scoreGroup");
        List<String> ids = java.util.Arrays.asList(String.valueOf(scored.get("visit_ids")).split(","));
        assertTrue(ids.toString(), ids.size() == 2 && ids.contains("21") && ids.contains("22"));
        assertEquals("60", scored.get("score"));
        assertTrue(batch.isFinishing());
    }

    @Test
    public void chosenVisitsAreMovedToOneDate() {
        BatchEditVisitActivity batch = fromListMenu(openList(), "批量修改时间", BatchEditVisitActivity.class);
        assertEquals("1", param(backend, "crm/phone/visit/visitPage", "flag").replace(".0", ""));
        tap(batch.findViewById(R.id.ptv_crm_batch_edit_visit));
        assertEquals("请选择", toast());
        tap(up(text(batch, "仁济医院"), R.id.cv_item_crm_visit_list));
        assertTrue(shown(batch), shown(batch).contains("已选择1家"));

        taskDates(backend);
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitEditor", "{}");
        tap(batch.findViewById(R.id.ptv_crm_batch_edit_visit));
        assertNull("opening the popup moves nothing", backend.last("crm/phone/visit/visitEditor"));
        String day = pickNextMonthsSecond(batch);
        List<Map<String, Object>> moved = JsonUtils.jsonToList2(String.valueOf(sent(backend, "crm/phone/visit/visitEditor").get("data_json")));
        assertEquals(1, moved.size());
        assertEquals("21", String.valueOf(moved.get(0).get(day)));
        assertTrue(batch.isFinishing());
    }
}
