/*
 * Checks the dashboard tab of HomePageActivity against a BackendStandIn answering company paths.
 * It covers which cards the dashboardList reply produces, the numbers they show and the screens
 * their taps open. openDashboard starts the home page with a homeData extra and taps the "仪表盘"
 * tab, and cards reaches into the fragment for the card container. Each test puts its replies
 * before opening, waits for the text or request it depends on, and reads the container with texts.
 * Failures are checked both for the module list as a whole and for a single card's request.
 */
package com.sellevik.s2p.fragment.home;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.HomePageActivity;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.dashboard.WorkStatisticsInfoActivity;
import com.sellevik.s2p.activity.dashboard.today.TodayWorkNewMapActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** The home dashboard tab: its cards, their data and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class DashboardCardsTest {

    /**
     * Made fresh in setUp and stopped in tearDown, so replies never carry over between tests.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Every test gets an empty row for the exam score dashboard path, so that request is
        // answered if it is made.
        backend.put(BackendStandIn.COMPANY, "crm/phone/hrjz_exam_score/dashboard", "{\"row\":{}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the home page and turns to its dashboard tab, as the user does. */
    private static ActivityController<HomePageActivity> openDashboard() {
        // homeData is the JSON the home page starts from. It sets is_show_dashboard to 1 and
        // leaves every module list empty, so the home tab adds nothing the tests did not put.
        Bundle extras = new Bundle();
        extras.putString("homeData", "{\"status\":0,\"data\":{\"is_show_dashboard\":1,\"commonModuleList\":[],\"homeModuleShowList\":[],\"crmList\":[],\"workList\":[]}}");
        Intent intent = new Intent(BaseApplication.getGlobalContext(), HomePageActivity.class).putExtras(extras);
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().visible();
        // Lets the home page settle before the tab tap, so the tab bar exists to be tapped.
        idle(300);
        AppTestSupport.tapTab(home.get().getWindow().getDecorView(), "仪表盘");
        return home;
    }

    private static ViewGroup cards(HomePageActivity home) {
        // Goes through mHomeFragment.dashboardFragment, so it only works once the dashboard tab
        // has created that fragment's view.
        return home.mHomeFragment.dashboardFragment.getView().findViewById(R.id.ll_dashboard_container);
    }

    /**
     * Waits for the activity to ask for a start, then takes that intent off the queue, so a second
     * call returns the next start, not the same one.
     */
    private static Intent started(Activity activity) {
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theDashboardShowsTodaysWorkAndClientCountsAndOpensTheirScreens() {
        // Module 4 makes the today's work card. Module 7, with cls 1, makes a client count card
        // whose title joins client_text and "数量" into "医院数量".
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/dashboardList", "{\"statList\":["
                + "{\"home_module_id\":4,\"home_module_name\":\"今日工作\"},"
                + "{\"home_module_id\":7,\"home_module_name\":\"数量\",\"cls\":1,\"client_text\":\"医院\",\"client_total_count\":120,"
                + "\"client_last_total_count\":100,\"change_amount\":20}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/todayWork", "{\"statement\":{\"total_count\":10,\"finish_count\":6,"
                + "\"sign_count\":4,\"work_count\":3,\"child_count\":5,\"finish_rate\":\"60\"}}");
        ActivityController<HomePageActivity> home = openDashboard();
        // "[10]" is total_count, so seeing it shows the todayWork reply has been applied; the idle
        // then lets the second card fill in.
        waitUntil(() -> texts(cards(home.get())).contains("[10]"));
        idle(500);

        ViewGroup cards = cards(home.get());
        String shown = texts(cards);
        // The today card reads finish_count 6 over total_count 10, then sign 4, work 3 and child
        // 5. The client card shows last month's 100, this month's 120 and the change of 20, in
        // that order.
        assertTrue(shown, shown.startsWith("[今日工作][6][ / ][10][已完成 / 任务总数][4][签到][3][工作][5][下属][医院数量]"));
        assertTrue(shown, shown.contains("[100][上月医院数][120][本月医院数][20][变化量]"));

        AppTestSupport.tap(cards, "已完成 / 任务总数");
        assertEquals(TodayWorkNewMapActivity.class.getName(), started(home.get()).getComponent().getClassName());
        AppTestSupport.tap(cards, "医院数量");
        Intent clientNumber = started(home.get());
        // The client screen gets the card's row as a Serializable map under "map", so its
        // client_text is the "医院" from the reply.
        assertEquals("com.sellevik.s2p.activity.dashboard.ClientNumberActivity", clientNumber.getComponent().getClassName());
        Map<?, ?> map = (Map<?, ?>) clientNumber.getSerializableExtra("map");
        assertEquals("医院", map.get("client_text"));
    }

    @Test
    public void planCardsWithoutAClassAreDroppedAndWorkStatisticsComeFromThisMonthsFirstPage() {
        // Module 26 carries no cls and its card is dropped, which leaves one child in the
        // container holding only the work statistics card.
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/dashboardList", "{\"statList\":["
                + "{\"home_module_id\":26,\"home_module_name\":\"拜访指标\"},{\"home_module_id\":36,\"home_module_name\":\"工作统计\"}]}");
        // An empty task list for the visit index; its request is still checked below.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/taskIndexPage", "[]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/statistics/workStatisticsList", "{\"is_leader\":\"0\",\"list\":[{\"account_id\":12,"
                + "\"realname\":\"张三\",\"plan_work_day\":22,\"leave_day\":2,\"true_work_day\":19,\"work_day_rate\":\"95%\"}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/statistics/workStatisticsInfo", "[{\"start_date\":\"2024-05-01\","
                + "\"plan_work_day\":22,\"true_work_day\":19,\"leave_day\":2,\"work_day_rate\":\"95%\"}]");
        ActivityController<HomePageActivity> home = openDashboard();
        waitUntil(() -> cards(home.get()).getChildCount() > 0);
        idle(300);

        ViewGroup cards = cards(home.get());
        assertEquals(1, cards.getChildCount());
        assertEquals(1, ((ViewGroup) cards.getChildAt(0)).getChildCount());
        String card = texts(cards);
        // "20天" is not a field of the reply; it equals plan_work_day 22 less leave_day 2. The rate
        // shows as 95 without its percent sign.
        assertTrue(card, card.contains("[工作统计]") && card.contains("[20天]") && card.contains("[19]") && card.contains("[95]"));
        // The list is asked for as JSON with is_self "1" and page "1".
        Map<String, Object> asked = JsonUtils.jsonToMap(backend.last("crm/phone/statistics/workStatisticsList").json);
        assertEquals("1", asked.get("is_self"));
        assertEquals("1", asked.get("page"));
        // taskIndexPage was still requested, with type "1", even though its empty reply made no
        // card.
        assertEquals("1", JsonUtils.jsonToMap(backend.last("crm/phone/visit/taskIndexPage").json).get("type"));

        AppTestSupport.tap(cards, "工作统计");
        Intent info = started(home.get());
        assertEquals(WorkStatisticsInfoActivity.class.getName(), info.getComponent().getClassName());
        // The info screen asks workStatisticsInfo for target_account_id "12", the account_id of
        // the row on the card. Its one-item reply makes one month row.
        ActivityController<WorkStatisticsInfoActivity> screen = Robolectric.buildActivity(WorkStatisticsInfoActivity.class, info).setup().visible();
        waitUntil(() -> ((ViewGroup) screen.get().findViewById(R.id.ll_addview_month)).getChildCount() == 1);
        assertEquals("12", JsonUtils.jsonToMap(backend.last("crm/phone/statistics/workStatisticsInfo").json).get("target_account_id"));
        String row = texts(screen.get().findViewById(R.id.ll_addview_month));
        assertTrue(row, row.contains("[22]") && row.contains("[19]") && row.contains("[95%]"));
    }

    @Test
    public void aFailedModuleListShowsItsMessageAndNoCards() {
        // A reply with status 1 counts as a failure: its msg is toasted and no card is added.
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/dashboardList", "{\"status\":1,\"msg\":\"仪表盘未开通\"}");
        ActivityController<HomePageActivity> home = openDashboard();
        waitUntil(() -> backend.last("crm/phone/dashboard/dashboardList") != null);
        idle(500);
        assertEquals("仪表盘未开通", AppTestSupport.toast());
        assertEquals(0, cards(home.get()).getChildCount());
    }

    @Test
    public void aFailedWorkStatisticsRequestStillShowsTheOtherCards() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/dashboardList", "{\"statList\":["
                + "{\"home_module_id\":4,\"home_module_name\":\"今日工作\"},{\"home_module_id\":36,\"home_module_name\":\"工作统计\"}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/todayWork", "{\"statement\":{\"total_count\":10,\"finish_count\":6,"
                + "\"sign_count\":4,\"work_count\":3,\"child_count\":5,\"finish_rate\":\"60\"}}");
        // Only the statistics request fails here; the today card still renders, the statistics
        // card is left out, and its msg is toasted.
        backend.put(BackendStandIn.COMPANY, "crm/phone/statistics/workStatisticsList", "{\"status\":1,\"msg\":\"统计暂不可用\"}");
        ActivityController<HomePageActivity> home = openDashboard();
        // Waits on the failed request and then on the today card, so the checks run only after
        // both replies have been handled.
        waitUntil(() -> backend.last("crm/phone/statistics/workStatisticsList") != null);
        waitUntil(() -> texts(cards(home.get())).contains("[10]"));
        idle(300);
        String shown = texts(cards(home.get()));
        assertTrue(shown, shown.startsWith("[今日工作][6][ / ][10]") && !shown.contains("工作统计"));
        assertEquals("统计暂不可用", AppTestSupport.toast());
    }
}
