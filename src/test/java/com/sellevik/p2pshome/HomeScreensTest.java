/*
 * Robolectric tests for the home page's shortcut screens ('more', the shortcut editor, the
 * home-module editor) and for the travel assistant. Each test seeds backend replies, and sometimes
 * BaseApplication's global homeMap, then checks what the screens show and what they send.
 * Robolectric does not launch started activities by itself, so started() takes the intent an
 * activity asked for and the test builds the next screen from it by hand. Decor views are measured
 * and laid out at 1080 by 4000 before texts are read, so recycler rows are bound. After a save,
 * the tests check both the request body and the grids refreshed from the reloaded home data.
 */
package com.sellevik.p2pshome;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2pshome.activity.HomeContainerActivity;
import com.sellevik.p2pshome.activity.HomeMoreActivity;
import com.sellevik.p2pshome.activity.HomeSettingActivity;
import com.sellevik.p2pshome.activity.TravelAssistantActivity;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.HomePageActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Home shortcuts: 'more', the shortcut editor and the home-module editor; the travel assistant. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * The one hospital module marked is_common 1. It is the only initial shortcut and is also
     * listed under the 客户 group.
     */
    private static final String HOSPITAL = "{\"module_int\":3010100,\"parent_module_int\":3010000,\"module_app_name\":\"医院档案\",\"cls\":1,\"is_common\":1}";
    /**
     * The home data has the shortcuts, a 客户 group of three modules (拜访计划 names the other parent,
     * 2010000), an 办公 group with 日报, and two home modules of which only 待办 is shown. Tests build
     * variants with String.replace, which relies on these exact substrings.
     */
    private static final String HOME = "{\"commonModuleList\":[" + HOSPITAL + "],"
            + "\"crmList\":[{\"module_int\":3010000,\"module_app_name\":\"客户\",\"submenuList\":[" + HOSPITAL + ","
            + "{\"module_int\":3020100,\"parent_module_int\":3010000,\"module_app_name\":\"拜访\",\"cls\":1,\"is_common\":0},"
            + "{\"module_int\":2010300,\"parent_module_int\":2010000,\"module_app_name\":\"拜访计划\",\"cls\":1,\"is_common\":0}]}],"
            + "\"workList\":[{\"module_int\":4010000,\"module_app_name\":\"办公\",\"submenuList\":["
            + "{\"module_int\":4010100,\"parent_module_int\":4010000,\"module_app_name\":\"日报\",\"cls\":0,\"is_common\":0}]}],"
            + "\"homeModuleList\":[{\"home_module_id\":1,\"home_module_name\":\"待办\",\"is_show\":1},"
            + "{\"home_module_id\":2,\"home_module_name\":\"行程\",\"is_show\":0}],\"dashboardList\":[],"
            + "\"homeModuleShowList\":[{\"home_module_id\":1,\"home_module_name\":\"待办\",\"is_show\":1}]}";

    private BackendStandIn backend;
    /**
     * Kept so tearDown can take the home page through pause, stop and destroy; it stays null in
     * tests that never open the home page.
     */
    private ActivityController<HomePageActivity> home;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        // Company and user are stored before any screen is built, since the screens read them as
        // they open.
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        backend.stop();
    }

    /**
     * Forces one measure and layout pass at a fixed size so recycler views create and bind their
     * rows. It is called again after any change that adds or removes rows, before those rows are
     * read or tapped.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    private static Intent started(Activity activity) {
        // The start can follow asynchronous work, so this waits for an intent to be queued. It
        // then takes that intent off the queue, so the next call sees the next start.
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The home page of the post, as the post confirmation opens it, on its home tab. */
    private View openHome() {
        // homeData wraps HOME as the data of a status-0 reply, the form the post confirmation
        // passes.
        Intent intent = new Intent(BaseApplication.getGlobalContext(), HomePageActivity.class)
                .putExtra("homeData", "{\"status\":0,\"data\":" + HOME + "}");
        home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().visible();
        idle(500);
        // The home fragment's view is the home tab, whose shortcut grid and module cards the tests
        // read.
        return home.get().mHomeFragment.getView();
    }

    /** The list row holding view. */
    private static View row(View view) {
        // Climbs to the direct child of the RecyclerView, which is the row. The view must sit
        // inside a RecyclerView, or the climb runs past the root and fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The card named name inside root. */
    private static View card(View root, String name) {
        View view = AppTestSupport.findText(root, name);
        // Climbs from the name's text to the enclosing ll_home_card_view. The name must sit inside
        // such a card.
        while (view.getId() != R.id.ll_home_card_view) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The count badge of the card named name inside root, or "" when it is hidden. */
    private static String badge(View root, String name) {
        TextView count = card(root, name).findViewById(R.id.tv_home_card_view_count);
        // A hidden badge yields "", so a test can assert that no count is shown.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString().trim() : "";
    }

    @Test
    public void moreOpensTheEditorWhoseSavedChoiceBecomesTheHomeGrid() {
        // redTips gives 拜访 a count of 5. The quarterSelect reply is the reloaded home data, in
        // which 拜访 has replaced 医院档案 as the sole shortcut, and the grids after the save are
        // checked against it.
        backend.put(BackendStandIn.COMPANY, "crm/phone/home/redTips", "{\"tipsArray\":{\"3020100\":5}}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/module_setting/commonSetting", "{}");
        String saved = HOME.replace("\"commonModuleList\":[" + HOSPITAL + "]", "\"commonModuleList\":[{\"module_int\":3020100,"
                + "\"parent_module_int\":3010000,\"module_app_name\":\"拜访\",\"cls\":1,\"is_common\":1}]");
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/quarterSelect", saved);
        View schedule = openHome();
        AppTestSupport.tap(schedule, "更多");
        ActivityController<HomeMoreActivity> more = Robolectric.buildActivity(HomeMoreActivity.class, started(home.get())).setup().visible();
        waitUntil(() -> backend.last("crm/phone/home/redTips") != null);
        idle(500);
        layout(more.get());
        View homeGrid = more.get().findViewById(R.id.prcl_app_home_show);
        // The shortcut grid shows the saved shortcuts followed by a 添加 tile. The count badge for
        // 拜访 appears in the all-modules section, since 拜访 is not a shortcut yet.
        assertEquals("[医院档案][添加]", texts(homeGrid));
        assertEquals("5", badge(more.get().findViewById(R.id.ll_app_all_show), "拜访"));

        AppTestSupport.tap(homeGrid, "添加");
        Intent intent = started(more.get());
        assertEquals(HomeSettingActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HomeSettingActivity> setting = Robolectric.buildActivity(HomeSettingActivity.class, intent).setup().visible();
        layout(setting.get());
        LinearLayout sections = setting.get().findViewById(R.id.ll_setting_icon);
        RecyclerView top = sections.getChildAt(0).findViewById(R.id.rv_icon);
        // Section 0 of the editor holds the chosen shortcuts and section 1 the 客户 group. Tapping
        // 拜访 there adds it, and tapping 医院档案 in the top grid removes it, leaving one item.
        AppTestSupport.tap(sections.getChildAt(1), "拜访");
        // Lays out again so the row just added is bound before the top grid is tapped.
        layout(setting.get());
        AppTestSupport.tap(top, "医院档案");
        assertEquals(1, top.getAdapter().getItemCount());
        assertTrue(texts(top).contains("[拜访]"));
        AppTestSupport.tap(setting.get(), "完成");
        waitUntil(() -> setting.get().isFinishing());

        // The save sends only the remaining shortcut's id in module_int_dot, and homeMap then
        // holds one shortcut.
        assertEquals("3020100", JsonUtils.jsonToMap(backend.last("crm/phone/module_setting/commonSetting").json).get("module_int_dot"));
        assertTrue(setting.get().isFinishing());
        assertEquals(1, JsonUtils.getArray(BaseApplication.getInstance().homeMap, "commonModuleList").size());
        idle(500);
        layout(more.get());
        assertEquals("[拜访][添加]", texts(homeGrid));
        // On the home tab the grid ends with 更多 instead of the more page's 添加 tile.
        assertEquals("the home tab's grid", "[拜访][更多]", texts(schedule.findViewById(R.id.rcl_app_icon)));
    }

    @Test
    public void theHomeGridShowsNoCountsAndPlanModulesCountUnderTheirParent() {
        // homeMap is set directly, so the more page can be built without opening the home page.
        BaseApplication.getInstance().homeMap = JsonUtils.jsonToMap(HOME);
        backend.put(BackendStandIn.COMPANY, "crm/phone/home/redTips", "{\"tipsArray\":{\"3010100\":3,\"2010000\":4,\"2010300\":7}}");
        ActivityController<HomeMoreActivity> more = Robolectric.buildActivity(HomeMoreActivity.class).setup().visible();
        waitUntil(() -> backend.last("crm/phone/home/redTips") != null);
        idle(500);
        layout(more.get());
        View all = more.get().findViewById(R.id.ll_app_all_show);
        // 医院档案 shows its count of 3 in the all-modules section but none in the shortcut grid. 拜访计划
        // shows 4, the count of its parent 2010000, not its own 7.
        assertEquals("3", badge(all, "医院档案"));
        assertEquals("", badge(more.get().findViewById(R.id.prcl_app_home_show), "医院档案"));
        assertEquals("4", badge(all, "拜访计划"));
    }

    @Test
    public void morePageOfAPostWithoutCrmGroupsListsItsWorkGroups() {
        Map<String, Object> homeData = JsonUtils.jsonToMap(HOME);
        // With crmList removed, the all-modules section lists the workList groups (日报) and no 客户
        // modules.
        homeData.remove("crmList");
        BaseApplication.getInstance().homeMap = homeData;
        ActivityController<HomeMoreActivity> more = Robolectric.buildActivity(HomeMoreActivity.class).setup().visible();
        idle(500);
        layout(more.get());
        String all = texts(more.get().findViewById(R.id.ll_app_all_show));
        assertTrue(all, all.contains("[日报]") && !all.contains("[拜访]"));
    }

    @Test
    public void theShortcutGridHoldsAtMostNineAndNeverNone() {
        // Builds nine shortcuts, module ids 3010110 through 3010190 named 模块1 to 模块9, which fills
        // the grid to its limit.
        StringBuilder nine = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            nine.append(i > 1 ? "," : "").append("{\"module_int\":30101").append(i).append("0,\"parent_module_int\":3010000,"
                    + "\"module_app_name\":\"模块").append(i).append("\",\"cls\":1,\"is_common\":1}");
        }
        BaseApplication.getInstance().homeMap = JsonUtils.jsonToMap(HOME.replace("\"commonModuleList\":[" + HOSPITAL + "]",
                "\"commonModuleList\":[" + nine + "]"));
        backend.put(BackendStandIn.COMPANY, "crm/phone/module_setting/commonSetting", "{}");
        ActivityController<HomeSettingActivity> setting = Robolectric.buildActivity(HomeSettingActivity.class).setup().visible();
        layout(setting.get());
        LinearLayout sections = setting.get().findViewById(R.id.ll_setting_icon);
        RecyclerView top = sections.getChildAt(0).findViewById(R.id.rv_icon);

        // A tenth shortcut is refused with a toast, and the grid stays at nine.
        AppTestSupport.tap(sections.getChildAt(1), "拜访");
        assertEquals("不能多于9个", AppTestSupport.toast());
        assertEquals(9, top.getAdapter().getItemCount());

        for (int i = 0; i < 9; i++) {
            // Layout is repeated before every tap because each removal changes which rows are
            // bound.
            layout(setting.get());
            AppTestSupport.tap(top, "模块" + (i + 1));
        }
        assertEquals(0, top.getAdapter().getItemCount());
        // An empty grid cannot be saved: a toast asks for a shortcut and nothing is sent.
        AppTestSupport.tap(setting.get(), "完成");
        assertEquals("请添加首页图标", AppTestSupport.toast());
        assertNull(backend.last("crm/phone/module_setting/commonSetting"));
    }

    @Test
    public void homeModulesMoveBetweenAddedAndNotAddedAndAreSavedAndShownOnTheHomeTab() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/module_setting/homeModuleSetting", "{}");
        // The replace targets the closing entry of homeModuleShowList and appends 行程 as shown, so
        // the home tab reloaded after the save shows it.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/quarterSelect", HOME.replace("\"is_show\":1}]}",
                "\"is_show\":1},{\"home_module_id\":2,\"home_module_name\":\"行程\",\"is_show\":1}]}"));
        View schedule = openHome();
        assertFalse(texts(schedule).contains("[行程]"));
        // The ⚙ on the home tab opens HomeContainerActivity, which is then built from that intent.
        AppTestSupport.tap(schedule, "⚙");
        Intent intent = started(home.get());
        assertEquals(HomeContainerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HomeContainerActivity> container = Robolectric.buildActivity(HomeContainerActivity.class, intent).setup().visible();
        idle(300);
        layout(container.get());
        ViewGroup added = container.get().findViewById(R.id.ll_app_home_setting_add_container);
        ViewGroup notAdded = container.get().findViewById(R.id.ll_app_home_setting_reduce_container);
        assertTrue(texts(added).contains("[待办]"));
        assertTrue(texts(notAdded).contains("[行程]"));

        // The reduce icon in 行程's row moves it from the not-added list to the added list.
        row(AppTestSupport.findText(notAdded, "行程")).findViewById(R.id.stv_item_comp_reduce_icon).performClick();
        idle(300);
        layout(container.get());
        assertTrue(texts(added).contains("[行程]"));
        AppTestSupport.tap(container.get(), "保存");
        waitUntil(() -> container.get().isFinishing());

        Map<String, Object> sent = JsonUtils.jsonToMap(backend.last("crm/phone/module_setting/homeModuleSetting").json);
        // Ids are sent comma-joined in the added order, 1 then 2. module_type is read through
        // Number because the JSON number may come back as a double.
        assertEquals("1,2", sent.get("module_id_dot"));
        assertEquals(1, ((Number) sent.get("module_type")).intValue());
        assertTrue(container.get().isFinishing());
        idle(500);
        assertTrue(texts(schedule), texts(schedule).contains("[行程]"));
    }

    /**
     * Two visit tasks, one of them 旧医院, which the list leaves out; one activity with a charge, a
     * member and an expiry reason; and one doctor task. taskCount 4 is shown as is, even though
     * three rows are listed.
     */
    private static final String TRAVEL = "{\"taskCount\":4,\"finishCount\":1,"
            + "\"taskList\":[{\"visit_id\":1,\"id\":1,\"status\":\"2\",\"doctor_id\":\"0\",\"cls\":\"0\",\"client_name\":\"人民医院\",\"level\":\"三甲\",\"type\":\"1\",\"realname\":\"张三\","
            + "\"quarter_name\":\"代表\",\"real_visit_date\":\"2024-05-01\",\"progress\":{\"progress_type\":\"2\"}},"
            + "{\"visit_id\":2,\"id\":2,\"status\":\"25\",\"doctor_id\":\"0\",\"client_name\":\"旧医院\",\"type\":\"1\",\"progress\":{\"progress_type\":\"1\"}}],"
            + "\"activityList\":[{\"activity_id\":5,\"status\":\"1\",\"activity_title\":\"科室会\",\"activity_date\":\"2024-05-01\","
            + "\"template_title\":\"学术\",\"progress\":{\"progress_type\":\"4\"},\"reason_expiry\":\"超时\",\"charge\":{\"realname\":\"李四\"},"
            + "\"member\":[{\"realname\":\"王五\"}]}],"
            + "\"doctorList\":[{\"data_id\":9,\"status\":\"1\",\"title\":\"随访王医生\",\"task_type\":\"1\",\"realname\":\"张三\","
            + "\"quarter_name\":\"代表\",\"doctor_count\":2}]}";

    @Test
    public void theTravelAssistantListsTheDaysTasksByStatus() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/home/travelAssistant", TRAVEL);
        backend.put(BackendStandIn.COMPANY, "crm/phone/home/getCalendarStat", "{\"dateList\":[{\"date\":\"2024-05-01\",\"total_count\":2}]}");
        ActivityController<TravelAssistantActivity> travel = Robolectric.buildActivity(TravelAssistantActivity.class).setup().visible();
        RecyclerView list = travel.get().findViewById(R.id.prcl_crm_visit_list);
        // Waits until the list holds its three rows: the activity, the doctor task and the 人民医院
        // visit.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        layout(travel.get());

        String shown = texts(list);
        // The rows appear in this order: activity, then doctor task, then visit.
        assertTrue(shown, shown.indexOf("科室会") < shown.indexOf("随访王医生") && shown.indexOf("随访王医生") < shown.indexOf("人民医院"));
        assertFalse(shown.contains("旧医院"));
        // The charge and members are joined with 、, and the expiry reason is shown.
        assertTrue(shown.contains("[李四、王五]") && shown.contains("[超时]"));
        assertEquals("任务数:4", ((TextView) travel.get().findViewById(R.id.ictv_crm_task_total)).getText().toString());
        Calendar now = Calendar.getInstance();
        Map<String, Object> sent = JsonUtils.jsonToMap(backend.last("crm/phone/home/travelAssistant").json);
        assertEquals("2", sent.get("scene"));
        // visit_date is today's date with no zero padding, so month 3 and day 5 end the value in
        // -3-5.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH), sent.get("visit_date"));
        assertEquals("3", JsonUtils.jsonToMap(backend.last("crm/phone/home/getCalendarStat").json).get("target_quarter_id"));
    }

    @Test
    public void anEmptyDayOffersToCreateOnlyForMyOwnTrips() {
        // A day with no lists and zero counts shows the empty view.
        backend.put(BackendStandIn.COMPANY, "crm/phone/home/travelAssistant", "{\"taskCount\":0,\"finishCount\":0}");
        ActivityController<TravelAssistantActivity> travel = Robolectric.buildActivity(TravelAssistantActivity.class).setup().visible();
        waitUntil(() -> backend.last("crm/phone/home/travelAssistant") != null);
        idle(300);
        View create = travel.get().findViewById(R.id.tv_comp_empty_btn);
        assertEquals(View.VISIBLE, travel.get().findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, create.getVisibility());

        HashMap<String, String> filter = new HashMap<>();
        filter.put("target_id", "77");
        // An event of type 1 carrying target_id 77 switches the filter to another person. The
        // reload sends target_quarter_id 77 with no target_id key, the label reads 指定人员, and the
        // create button hides.
        EventBusUtil.sendEvent(new Event<>(1, filter));
        waitUntil(() -> "77".equals(JsonUtils.jsonToMap(backend.last("crm/phone/home/travelAssistant").json).get("target_quarter_id")));
        idle(300);
        Map<String, Object> sent = JsonUtils.jsonToMap(backend.last("crm/phone/home/travelAssistant").json);
        assertFalse(sent.containsKey("target_id"));
        assertEquals("指定人员", ((TextView) travel.get().findViewById(R.id.tv_filter)).getText().toString());
        assertEquals(View.GONE, create.getVisibility());
    }
}
