package com.sellevik.p2pscomp.home;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;


import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.activity.dashboard.JXDashboardActivity;
import com.sellevik.s2p.HomePageActivity;
import com.sellevik.s2p.fragment.home.DashboardFragment;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The p2pscomp cards of the home dashboard. The dashboard tab of the home page (DashboardFragment) asks for the
 * module list and builds one card per module; each card fills itself from the module map or from its own request.
 * (The tab's own chain — failed list, class-less plan cards, work statistics — is tested in s2p's DashboardCardsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    private BackendStandIn backend;
    private ActivityController<HomePageActivity> host;
    private DashboardFragment dashboard;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        backend.put(BackendStandIn.COMPANY, "crm/phone/hrjz_exam_score/dashboard", "{\"row\":{}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the home page and turns to its dashboard tab, as the user does. */
    private void open(String statList) {
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/dashboardList", "{\"statList\":" + statList + "}");
        Bundle extras = new Bundle();
        extras.putString("homeData", "{\"status\":0,\"data\":{\"is_show_dashboard\":1,\"commonModuleList\":[],"
                + "\"homeModuleShowList\":[],\"crmList\":[],\"workList\":[]}}");
        host = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(BaseApplication.getGlobalContext(), HomePageActivity.class).putExtras(extras)).setup().visible();
        idle(300);
        AppTestSupport.tapTab(host.get().getWindow().getDecorView(), "仪表盘");
        dashboard = host.get().mHomeFragment.dashboardFragment;
        idle(3000);
    }

    /** The card views, in the order they are shown. */
    private List<View> cards() {
        ViewGroup container = dashboard.getView().findViewById(com.sellevik.s2p.R.id.ll_dashboard_container);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            ViewGroup wrapper = (ViewGroup) container.getChildAt(i);
            for (int j = 0; j < wrapper.getChildCount(); j++) {
                cards.add(wrapper.getChildAt(j));
            }
        }
        return cards;
    }

    private List<String> sentTypes(String path) {
        List<String> types = new ArrayList<>();
        for (BackendStandIn.Request r : backend.requests()) {
            if (r.path.equals(path)) {
                types.add("" + JsonUtils.jsonToMap(r.json).get("type"));
            }
        }
        return types;
    }

    @Test
    public void eachModuleGetsItsCardInTheServersOrderFilledFromItsOwnData() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/todayWork", "{\"statement\":{\"total_count\":10,\"finish_count\":4,"
                + "\"sign_count\":3,\"work_count\":2,\"child_count\":1,\"finish_rate\":\"40\"}}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/weekPlanStat", "{\"weekResult\":{\"current_plan_count\":5,"
                + "\"current_no_plan_count\":1,\"next_plan_count\":2,\"next_no_plan_count\":6}}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/examScore", "{\"season\":{\"is_publish\":1,\"score\":\"88\",\"season\":\"2\","
                + "\"quarter_id\":\"3\"},\"monthList\":[{\"is_publish\":1,\"month\":\"4\",\"score\":\"91\",\"quarter_id\":\"3\"},"
                + "{\"is_publish\":0,\"month\":\"5\",\"score\":\"77\",\"quarter_id\":\"3\"}]}");
        open("[{\"home_module_id\":34,\"home_module_name\":\"考试成绩\"},{\"home_module_id\":4,\"home_module_name\":\"今日工作\"},"
                + "{\"home_module_id\":6,\"home_module_name\":\"拜访覆盖率\",\"client_text\":\"医院\",\"client_count\":12,"
                + "\"client_total_count\":30,\"rate\":\"40\",\"cls\":\"1\"},{\"home_module_id\":5,\"home_module_name\":\"周计划\"}]");

        List<View> cards = cards();
        assertEquals(4, cards.size());
        String exam = texts(cards.get(0));
        assertTrue(exam, exam.contains("[4月分数][91]") && exam.contains("[考核周期分数][88]"));
        assertTrue("an unpublished month shows no score: " + exam, exam.contains("[5月分数]") && !exam.contains("77"));
        assertTrue(texts(cards.get(1)), texts(cards.get(1)).startsWith("[今日工作][4][ / ][10]"));
        String coverage = texts(cards.get(2));
        assertTrue(coverage, coverage.startsWith("[医院拜访覆盖率][40]") && coverage.contains("[医院总数][30]")
                && coverage.contains("[12]"));
        String week = texts(cards.get(3));
        assertTrue(week, week.contains("[5][本周已制定计划][1][本周未制定计划][2][下周已制定计划][6][下周未制定计划]"));
        // No plan/task module: no indicators are asked for.
        assertNull(backend.last("crm/phone/visit/taskIndexPage"));
    }

    @Test
    public void planAndTaskIndicatorsAreFetchedTypeByTypeAndShownAsCards() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/taskIndexPage", "[{\"type\":\"1\",\"cls\":\"1\",\"cls_name\":\"医院\","
                + "\"reach_rate\":\"87.6%\",\"index_number\":10,\"client_task_count\":9}]");
        open("[{\"home_module_id\":26,\"cls\":\"1\"},{\"home_module_id\":27}]");

        assertEquals("plan indicators first, then task indicators", java.util.Arrays.asList("1", "2"),
                sentTypes("crm/phone/visit/taskIndexPage"));
        assertTrue(backend.last("crm/phone/visit/taskIndexPage").json.contains("-01\""));
        // Module 26 and the two fetched indicators (one per type) are shown; module 27 has no cls and is dropped.
        List<View> cards = cards();
        assertEquals(3, cards.size());
        String indicator = texts(cards.get(1));
        assertTrue(indicator, indicator.startsWith("[医院拜访指标达成率][87.6]") && indicator.contains("[目标拜访量][10]")
                && indicator.contains("[9]"));
    }

    @Test
    public void theSalesModulesShareOneCardWhoseGoodsPickerReloadsTheFigures() {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/goods/getGoodsList", "{\"goodsList\":[{\"goods_id\":\"1\",\"name\":\"阿司匹林\","
                + "\"spec\":\"10mg\"},{\"goods_id\":\"2\",\"name\":\"布洛芬\",\"spec\":\"5mg\"}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/warningAnalysis", "{\"client_warning_num\":2,\"rate\":\"12.5\","
                + "\"client_buy_in_num\":\"6\",\"purchase_current\":\"100\",\"rate_hb\":\"-3\",\"rate_tb\":\"5\"}");
        open("[{\"home_module_id\":11,\"home_module_name\":\"终端销售\"},{\"home_module_id\":13,\"home_module_name\":\"流失分析\"}]");

        List<View> cards = cards();
        assertEquals("11 and 13 make one card", 1, cards.size());
        View sales = cards.get(0);
        assertEquals(View.VISIBLE, sales.findViewById(R.id.ll_client_sale).getVisibility());
        assertEquals(View.VISIBLE, sales.findViewById(R.id.ll_analysis).getVisibility());
        assertTrue(texts(sales), texts(sales).contains("[阿司匹林 10mg]") && texts(sales).contains("[12.50%]"));
        Map<String, Object> sent = JsonUtils.jsonToMap(backend.last("crm/phone/dashboard/warningAnalysis").json);
        assertEquals("1", sent.get("goods_id"));

        AppTestSupport.tap(sales, "阿司匹林 10mg");
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the goods picker opens", pop);
        AppTestSupport.tap(pop.getContentView(), "布洛芬 5mg");
        assertEquals("2", JsonUtils.jsonToMap(backend.last("crm/phone/dashboard/warningAnalysis").json).get("goods_id"));
        assertTrue(texts(sales), texts(sales).contains("[布洛芬 5mg]"));
    }

    @Test
    public void duringAReloadACardOnlyAsksToWaitAndAfterwardsOpensItsDetail() {
        open("[{\"home_module_id\":30,\"home_module_name\":\"医院拜访\",\"rate\":\"50\",\"total_count\":8,\"finish_count\":4}]");
        List<View> cards = cards();
        assertTrue(texts(cards.get(0)), texts(cards.get(0)).contains("[拜访目标数][8]"));

        // A pull to refresh reloads the whole dashboard; until it is done a tap only asks to wait.
        pull(dashboard.getView().findViewById(com.sellevik.s2p.R.id.srl_app_home_dashboard));
        // Clicked at once: tap's two-second wait would let the reload finish first. The tap below reaches it by its text.
        cards.get(0).findViewById(R.id.cv_click).performClick();
        assertEquals("请等待数据加载完成", AppTestSupport.toast());
        assertNull(Shadows.shadowOf(host.get()).getNextStartedActivity());
        idle(3000);

        AppTestSupport.tap(cards().get(0), "拜访目标数");
        Intent jx = Shadows.shadowOf(host.get()).getNextStartedActivity();
        assertEquals(JXDashboardActivity.class.getName(), jx.getComponent().getClassName());
        assertEquals(30, ((Number) ((Map<?, ?>) jx.getExtras().getSerializable("map")).get("home_module_id")).intValue());
    }

    private static void pull(View layout) {
        AppTestSupport.drag(layout, 10, 200, 600, 900);
    }
}
