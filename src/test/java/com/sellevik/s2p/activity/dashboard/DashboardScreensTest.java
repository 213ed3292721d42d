/*
 * Opens each dashboard detail screen in Robolectric with the extras a home card sends, serves
 * canned JSON from BackendStandIn per request path, and checks both the rendered rows and the
 * parameters of the last request on that path. Navigation is checked from the intent the shadow
 * recorded. When the next screen's behaviour matters, it is built from that same intent. Filters
 * reach screens as EventBus events sent through EventBusUtil, and the screens then reload. Month
 * and year expectations are read from Calendar, so they follow the run date. Each test gets a new
 * backend in setUp and stops it in tearDown.
 */
package com.sellevik.s2p.activity.dashboard;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.FilterActivity;
import com.sellevik.p2pscrm.activity.file.CrmScreens;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.dashboard.child.TaskRangSettingActivity;
import com.sellevik.s2p.activity.dashboard.detail.SleepClientDetailActivity;
import com.sellevik.s2p.activity.dashboard.detail.SonVisitNumActivity;
import com.sellevik.s2p.activity.dashboard.today.TodayWorkNewMapActivity;
import com.sellevik.s2p.activity.dashboard.today.WorkHotRegionActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The dashboard's detail screens: the new-hospital report table, team work map and hot regions, client and doctor counts,
 * dormant clients and daily task averages, hospital development and lost-client warnings. */
@RunWith(RobolectricTestRunner.class)
public class DashboardScreensTest {

    /**
     * Recreated for every test, so replies registered with put never carry over between tests.
     */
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

    /** The extras a dashboard card sends with its module map. */
    private static Intent fromCard(Class<? extends Activity> screen, Object... keysAndValues) {
        // Reads the varargs as alternating key and value. Keys must be Strings and the count must
        // be even, otherwise a ClassCastException or ArrayIndexOutOfBoundsException is thrown.
        // Values keep their types, so "cls", 1 stores an Integer, and screens later send it as
        // "1".
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Bundle extras = new Bundle();
        // The whole map travels as one Serializable extra under "map". That is the only extra
        // these screens are given.
        extras.putSerializable("map", map);
        return new Intent(BaseApplication.getGlobalContext(), screen).putExtras(extras);
    }

    private static Intent started(Activity activity) {
        // Waits for a recorded launch and then pops it, so each call consumes exactly one started
        // intent.
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static Map<String, Object> sent(BackendStandIn backend, String path) {
        // last(path) is null until that path has been requested (one test asserts exactly that),
        // so this helper must only be called after waiting for the request.
        return JsonUtils.jsonToMap(backend.last(path).json);
    }

    private static List<Marker> markers(BaiduMap map) {
        // The bounds run from (-80,-179) to (80,179), which covers nearly the whole map, so every
        // placed marker is returned, whatever region the map is showing.
        return map.getMarkersInBounds(new LatLngBounds.Builder().include(new LatLng(-80, -179)).include(new LatLng(80, 179)).build());
    }

    /** The row of container that shows text. */
    private static View rowOf(View container, String text) {
        // Starts at the view showing the text and climbs parents until its parent is the
        // container, which gives the row that holds the text. If the text is not inside the
        // container, the climb walks past the root and fails.
        View view = AppTestSupport.findText(container, text);
        while (view.getParent() != container) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static long count(BackendStandIn backend, String path) {
        // Counts every recorded request on the path, including repeats. last() only shows the
        // newest one.
        return backend.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    private static String month() {
        // Calendar.MONTH counts from 0, so 1 is added. The result is not padded, for example "3"
        // for March, unlike the "%02d" and "yyyy-MM" forms other screens send.
        return (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    }

    @Test
    public void todaysWorkShowsSignInsOnTheMapAndAPickedHotRegionMovesTheMapThere() throws Exception {
        // One sign-in with sign_count "3" at 31.2/121.4, so exactly one marker should appear.
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/todayWorkMap", "{\"signList\":[{\"realname\":\"上海\",\"quarter_name\":\"代表\","
                + "\"sign_count\":\"3\",\"lat\":\"31.2\",\"lng\":\"121.4\",\"sign_time\":\"09:30\"}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/searchSign", "[{\"province_name\":\"江苏\",\"city_name\":\"苏州\","
                + "\"belong_to_name\":\"江苏\",\"sign_count\":5,\"lat\":\"31.3\",\"lng\":\"120.6\"}]");
        ActivityController<TodayWorkNewMapActivity> map = Robolectric.buildActivity(TodayWorkNewMapActivity.class).setup().visible();
        BaiduMap baidu = ((TextureMapView) map.get().findViewById(R.id.map_today)).getMap();
        waitUntil(() -> markers(baidu).size() == 1);
        // Each marker keeps its source row under "clientInfo" in its extra info, which is how the
        // marker is tied to the reply.
        assertEquals("3", ((Map<?, ?>) markers(baidu).get(0).getExtraInfo().getSerializable("clientInfo")).get("sign_count"));
        // img_list switches the screen to its list view. The idle lets the rows bind before they
        // are read.
        map.get().findViewById(R.id.img_list).performClick();
        idle(200);
        String list = texts(map.get().findViewById(R.id.recycle_map));
        assertTrue(list, list.contains("[上海][代表]") && list.contains("[09:30]"));

        AppTestSupport.tap(map.get(), "工作热区");
        Intent intent = started(map.get());
        assertEquals(WorkHotRegionActivity.class.getName(), intent.getComponent().getClassName());
        // The hot-region screen is built from the recorded intent, so it gets the same extras the
        // map screen sent.
        ActivityController<WorkHotRegionActivity> hot = Robolectric.buildActivity(WorkHotRegionActivity.class, intent).setup().visible();
        waitUntil(() -> texts(hot.get().findViewById(R.id.ll_list)).contains("[江苏]"));
        // The province view asks with region_level "1", and the city tab asks again with "2".
        assertEquals("1", sent(backend, "crm/phone/dashboard/searchSign").get("region_level"));
        AppTestSupport.tapTab(hot.get().getWindow().getDecorView(), "按市查看");
        waitUntil(() -> texts(hot.get().findViewById(R.id.ll_list)).contains("[苏州]"));
        assertEquals("2", sent(backend, "crm/phone/dashboard/searchSign").get("region_level"));
        String row = texts(rowOf(hot.get().findViewById(R.id.ll_list), "苏州"));
        // A city row shows its belong_to_name as the owning province and sign_count 5 as "5人".
        assertTrue(row, row.contains("[ 所属省市：江苏]") && row.contains("[5人]"));

        Thread.sleep(450);
        AppTestSupport.tap(hot.get(), "苏州");
        // Picking a city finishes the hot-region screen. The map then refetches with region_level
        // "3", zooms to 11 on the city's latitude 31.3, and sends its visible bounds, starting
        // with lat1.
        assertTrue(hot.get().isFinishing());
        waitUntil(() -> "3".equals(sent(backend, "crm/phone/dashboard/todayWorkMap").get("region_level")));
        assertEquals(11f, baidu.getMapStatus().zoom, 0.01);
        assertEquals(31.3, baidu.getMapStatus().target.latitude, 0.001);
        assertTrue(sent(backend, "crm/phone/dashboard/todayWorkMap").containsKey("lat1"));
    }

    @Test
    public void idleStaffKeepTheirDepartmentFilterAndAFailureEmptiesTheList() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/todayWorkList", "{\"quarterList\":[{\"realname\":\"李四\","
                + "\"quarter_name\":\"代表\",\"region_name\":\"徐汇\",\"parent_account_name\":\"王五\"}]}");
        ActivityController<TodayNoWorkActivity> noWork = Robolectric.buildActivity(TodayNoWorkActivity.class).setup().visible();
        RecyclerView list = noWork.get().findViewById(R.id.recycle_map);
        // Two adapter items for one person: a header row, whose texts start with the region and
        // leader column titles, and the person's row.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        idle(200);
        assertTrue(texts(list), texts(list).contains("[负责区域][上级领导]") && texts(list).contains("[李四][代表][徐汇][王五]"));

        HashMap<String, String> filter = new HashMap<>();
        filter.put("target_id", "55");
        // Event 151 carries the filter map. Its target_id 55 goes out as target_department_id.
        EventBusUtil.sendEvent(new Event<>(151, filter));
        waitUntil(() -> "55".equals(sent(backend, "crm/phone/dashboard/todayWorkList").get("target_department_id")));
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/todayWorkList", "{\"status\":1,\"msg\":\"无权限\"}");
        // An empty filter map leaves the earlier department in place: the request still sends 55.
        EventBusUtil.sendEvent(new Event<>(151, new HashMap<String, String>()));
        // A reply with status 1 empties the list and toasts its msg, instead of keeping the
        // previous rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("55", sent(backend, "crm/phone/dashboard/todayWorkList").get("target_department_id"));
        assertEquals("无权限", AppTestSupport.toast());
    }

    @Test
    public void clientCountsShowEachDepartmentsMonthAgainstLastMonth() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/clientStat", "{\"statList\":[{\"department_name\":\"华东一区\","
                + "\"client_total_count\":120,\"client_last_total_count\":100,\"change_amount\":20,\"client_count_rate\":\"60\"},"
                + "{\"department_name\":\"华东二区\",\"client_total_count\":80,\"client_last_total_count\":90,\"change_amount\":-10,"
                + "\"client_count_rate\":\"40\"}]}");
        ActivityController<ClientNumberActivity> screen = Robolectric.buildActivity(ClientNumberActivity.class,
                fromCard(ClientNumberActivity.class, "home_module_id", 7, "home_module_name", "数量", "cls", 1, "client_text", "医院")).setup().visible();
        // Three children: the header row and one row per department.
        waitUntil(() -> ((ViewGroup) screen.get().findViewById(R.id.ll_crm_list)).getChildCount() == 3);

        String table = texts(screen.get().findViewById(R.id.ll_crm_list));
        // Each department row shows this month, last month and change_amount as given, including
        // -10, and ends with a "›" arrow.
        assertTrue(table, table.startsWith("[部门][本月数量][上月数量][变化量][华东一区][120][100][20][›][华东二区][80][90][-10][›]"));
        Map<String, Object> asked = sent(backend, "crm/phone/dashboard/clientStat");
        assertEquals("1", asked.get("cls"));
        // cls comes from the card map as the Integer 1 and is sent as "1". scene is always "2"
        // here.
        assertEquals("2", asked.get("scene"));
        assertEquals(month(), asked.get("month"));
        // With cls 1 and no doctor levels in the reply, the product picker stays hidden.
        assertEquals(View.GONE, screen.get().findViewById(R.id.ll_goods).getVisibility());
    }

    @Test
    public void aProductPickedForDoctorCountsNarrowsTheCountsToThatProduct() {
        // Two products are added to the application-wide goods list, which the picker reads for
        // its label and dialog.
        for (String[] goods : new String[][]{{"3", "阿莫西林", "0.25g"}, {"4", "头孢", "1g"}}) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("goods_id", goods[0]);
            item.put("name", goods[1]);
            item.put("spec", goods[2]);
            BaseApplication.getInstance().goodsLists.add(item);
        }
        // A reply with type "2" and a doctorLevelList makes the screen show the product picker.
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/clientStat", "{\"type\":\"2\",\"statList\":[],"
                + "\"doctorLevelList\":[{\"level\":\"A级\",\"doctor_level_id\":\"1\"}]}");
        ActivityController<ClientNumberActivity> screen = Robolectric.buildActivity(ClientNumberActivity.class,
                fromCard(ClientNumberActivity.class, "home_module_id", 7, "home_module_name", "数量", "cls", 5, "client_text", "医生")).setup().visible();
        waitUntil(() -> screen.get().findViewById(R.id.ll_goods).getVisibility() == View.VISIBLE);
        // The first request sends an empty goods_id even though the label already shows the first
        // product, so the counts start unfiltered.
        assertEquals("", sent(backend, "crm/phone/dashboard/clientStat").get("goods_id"));
        assertEquals("阿莫西林 0.25g", ((android.widget.TextView) screen.get().findViewById(R.id.tv_goods)).getText().toString());

        AppTestSupport.tap(screen.get(), "阿莫西林 0.25g");
        // Tapping the label opens a dialog. Choosing the second product resends with goods_id "4"
        // and updates the label as "name spec".
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "头孢 1g");
        waitUntil(() -> "4".equals(sent(backend, "crm/phone/dashboard/clientStat").get("goods_id")));

        assertEquals("4", sent(backend, "crm/phone/dashboard/clientStat").get("goods_id"));
        assertEquals("头孢 1g", ((android.widget.TextView) screen.get().findViewById(R.id.tv_goods)).getText().toString());
    }

    @Test
    public void doctorGradingChangesFollowTheChosenPostAndMonth() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/doctor_level_change/getGoodsOptions", "[]");
        // Three grade levels plus totals. The changes carry signs, and 3 is shown as "+3" while -2
        // stays "-2".
        backend.put(BackendStandIn.COMPANY, "crm/phone/doctor_level_change/getChangeStatistics", "{\"a1_doctor_num\":5,"
                + "\"a1_doctor_num_change\":3,\"b1_doctor_num\":4,\"b1_doctor_num_change\":-2,\"c1_doctor_num\":1,\"one_doctor_num\":10,"
                + "\"a_doctor_num\":7,\"b_doctor_num\":6,\"c_doctor_num\":2,\"doctor_num\":15}");
        ActivityController<DoctorLevelChangeActivity> screen = Robolectric.buildActivity(DoctorLevelChangeActivity.class).setup().visible();
        ViewGroup rows = screen.get().findViewById(R.id.ll_list_content);
        // Four rows: the three levels and a total row.
        waitUntil(() -> rows.getChildCount() == 4);
        String first = texts(rows.getChildAt(0));
        assertTrue(first, first.contains("[1级][5][+3][4][-2][1]"));
        assertTrue(texts(rows.getChildAt(3)).startsWith("[总计][7][6][2][15]"));
        Map<String, Object> asked = sent(backend, "crm/phone/doctor_level_change/getChangeStatistics");
        // This screen sends month as "yyyy-MM", for example "2024-03", unlike the bare month
        // number used by clientStat.
        assertEquals(String.format("%d-%02d", Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1),
                asked.get("month"));

        // The filter is tapped only after the goods options have been requested and the screen has
        // settled, so the recorded launch is the FilterActivity.
        waitUntil(() -> backend.last("crm/phone/doctor_level_change/getGoodsOptions") != null);
        idle(300);
        AppTestSupport.tap(screen.get(), "筛选");
        assertEquals(FilterActivity.class.getName(), started(screen.get()).getComponent().getClassName());
        HashMap<String, String> filter = new HashMap<>();
        filter.put("scene", "1");
        filter.put("target_id", "88");
        filter.put("year", "2024");
        filter.put("month", "03");
        // The reply from FilterActivity is sent as a FILTER event rather than through an activity
        // result.
        EventBusUtil.sendEvent(new Event<>(FilterContants.FILTER, filter));
        waitUntil(() -> "88".equals(sent(backend, "crm/phone/doctor_level_change/getChangeStatistics").get("target_quarter_id")));
        asked = sent(backend, "crm/phone/doctor_level_change/getChangeStatistics");
        // year and month from the filter are joined as "2024-03". With scene "1", target_id goes
        // out as target_quarter_id and target_department_id is sent empty.
        assertEquals("2024-03", asked.get("month"));
        assertEquals("", asked.get("target_department_id"));
    }

    @Test
    public void dormantClientsShowEachMonthsCountAndShare() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/sleepClientStat", "{\"statList\":[{\"client_sleep_count\":12,\"rate\":\"8.5\"},"
                + "{\"client_sleep_count\":10,\"rate\":\"7\"}]}");
        ActivityController<SleepClientActivity> screen = Robolectric.buildActivity(SleepClientActivity.class,
                fromCard(SleepClientActivity.class, "home_module_id", 8, "home_module_name", "休眠客户", "cls", 1, "client_text", "医院")).setup().visible();
        ViewGroup months = screen.get().findViewById(R.id.ll_addview_month);
        // Three children: the header row and one row per month of statList.
        waitUntil(() -> months.getChildCount() == 3);

        String table = texts(months);
        // Rows are labelled by position as 1月 and 2月. rate "8.5" shows as "8.50%" and "7" as
        // "7.00%".
        assertTrue(table, table.startsWith("[月份][休眠医院数][休眠比例][1月][12][8.50%][›][2月][10][7.00%][›]"));
        Map<String, Object> asked = sent(backend, "crm/phone/dashboard/sleepClientStat");
        assertEquals("1", asked.get("cls"));
        // year is the current calendar year as a string.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "", asked.get("year"));
    }

    @Test
    public void aDormantDoctorMonthAndTheSubordinatesIconOpenTheirDetails() {
        // home_module_id 48 makes SleepClientActivity ask sleepDoctorRate. is_show 1 shows the
        // subordinates icon tapped below.
        backend.put(BackendStandIn.COMPANY, "crm/phone/hrjz_exam_score/sleepDoctorRate", "{\"is_show\":1,\"list\":[{\"total_doctor_count\":10,"
                + "\"sleep_doctor_count\":2,\"sleep_doctor_rate\":\"0.2\"}]}");
        SleepClientActivity screen = AppTestSupport.open(SleepClientActivity.class,
                fromCard(SleepClientActivity.class, "home_module_id", 48, "home_module_name", "休眠客户占比"));
        AppTestSupport.tap(screen, "1月");
        Intent detail = AppTestSupport.started(screen, SleepClientDetailActivity.class);
        // The first month row passes month "01", zero-padded, inside the "data" map extra.
        assertEquals("01", ((Map<?, ?>) detail.getSerializableExtra("data")).get("month"));
        CrmScreens.tap(screen.findViewById(R.id.iv_show_underling));
        // The subordinates screen gets the card's home_module_name as its title.
        assertEquals("休眠客户占比", AppTestSupport.started(screen, SonVisitNumActivity.class).getStringExtra("title"));
    }

    @Test
    public void theTaskPlanListsItsRows() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/taskPlanStat", "{\"statList\":[{\"realname\":\"李四\",\"quarter_code\":\"Q8\","
                + "\"quarter_name\":\"代表\",\"department_name\":\"华东一区\",\"plan_total_count\":6,\"temporary_total_count\":2,\"rate\":75}]}");
        TaskPlanActivity plan = AppTestSupport.open(TaskPlanActivity.class, fromCard(TaskPlanActivity.class, "cls", 1, "home_module_name", "任务计划"));
        String rows = texts(plan.findViewById(R.id.recycle_client));
        // Name, code, post and department are joined with spaces into one line. rate 75 is shown
        // as "75.0%".
        assertTrue(rows, rows.contains("[李四 Q8 代表 华东一区][计划拜访数:][6][临时拜访数:][2][计划占比:][75.0%]"));
    }

    @Test
    public void dailyTaskAveragesCountOnlyTheChosenTaskTypes() {
        // home_module_id 103 turns SleepClientActivity into the daily-average screen.
        // business_types here is a JSON array of two saved types.
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/dayAvgTaskCountByQuarter", "{\"business_types\":[\"1\",\"2\"],"
                + "\"summary\":{\"plan_work_day\":20,\"total_count\":60,\"day_avg_count\":3},\"list\":[]}");
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/quarter_business_setting/setDayAvgTaskTypes", "{\"status\":0,\"msg\":\"保存成功\"}");
        ActivityController<SleepClientActivity> screen = Robolectric.buildActivity(SleepClientActivity.class,
                fromCard(SleepClientActivity.class, "home_module_id", 103, "home_module_name", "日均任务")).setup().visible();
        waitUntil(() -> texts(screen.get().findViewById(R.id.ll_head_info)).contains("[60]"));
        String head = texts(screen.get().findViewById(R.id.ll_head_info));
        assertTrue(head, head.contains("[工作天数:]") && head.contains("[20]") && head.contains("[3]"));

        // The gear opens the task-type setting with the saved types already chosen.
        AppTestSupport.tap(screen.get(), "⚙");
        Intent intent = started(screen.get());
        assertEquals(TaskRangSettingActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TaskRangSettingActivity> setting = Robolectric.buildActivity(TaskRangSettingActivity.class, intent).setup().visible();
        AppTestSupport.tap(setting.get(), "拜访任务");
        AppTestSupport.tap(setting.get(), "协访任务");
        AppTestSupport.tap(setting.get(), "保存");
        // Tapping both saved types clears them. Saving with none chosen only toasts and sends
        // nothing.
        assertEquals("请至少选择一种任务类型", AppTestSupport.toast());
        assertNull(backend.last("jurisdiction/phone/quarter_business_setting/setDayAvgTaskTypes"));

        AppTestSupport.tap(setting.get(), "市场活动");
        AppTestSupport.tap(setting.get(), "拜访任务");
        int before = backend.requests().size();
        AppTestSupport.tap(setting.get(), "保存");
        waitUntil(() -> setting.get().isFinishing());
        // The two types are sent in the order they were tapped after the clear, "3,1", not sorted.
        assertEquals("3,1", sent(backend, "jurisdiction/phone/quarter_business_setting/setDayAvgTaskTypes").get("business_types"));
        // Waits for two new requests, the save and a reload, then checks that the reload of the
        // daily averages came last.
        waitUntil(() -> backend.requests().size() > before + 1);
        assertEquals("crm/phone/dashboard/dayAvgTaskCountByQuarter", backend.requests().get(backend.requests().size() - 1).path);
    }

    @Test
    public void aSingleSavedTaskTypeStaysChosenWhenAnotherIsAdded() {
        // business_types arrives as the plain string "2" rather than an array, and must still
        // count as chosen.
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/dayAvgTaskCountByQuarter", "{\"business_types\":\"2\","
                + "\"summary\":{\"plan_work_day\":20,\"total_count\":60,\"day_avg_count\":3},\"list\":[]}");
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/quarter_business_setting/setDayAvgTaskTypes", "{\"status\":0,\"msg\":\"保存成功\"}");
        ActivityController<SleepClientActivity> screen = Robolectric.buildActivity(SleepClientActivity.class,
                fromCard(SleepClientActivity.class, "home_module_id", 103, "home_module_name", "日均任务")).setup().visible();
        waitUntil(() -> texts(screen.get().findViewById(R.id.ll_head_info)).contains("[60]"));

        AppTestSupport.tap(screen.get(), "⚙");
        TaskRangSettingActivity setting = AppTestSupport.open(TaskRangSettingActivity.class, started(screen.get()));
        AppTestSupport.tap(setting, "市场活动");
        AppTestSupport.tap(setting, "保存");
        waitUntil(() -> setting.isFinishing());
        // The saved type stays first and the newly tapped one follows: "2,3".
        assertEquals("2,3", sent(backend, "jurisdiction/phone/quarter_business_setting/setDayAvgTaskTypes").get("business_types"));
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void hospitalDevelopmentIsCountedPerChosenTemplate() throws Exception {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/hospital/getCreateTemplateList", "[{\"id\":1,\"name\":\"等级医院\"},"
                + "{\"id\":2,\"name\":\"社区医院\"}]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/developFinishStat", "{\"doing_count\":8,\"update_count\":6,\"update_rate\":\"75\","
                + "\"status_list\":[{\"name\":\"已开发\",\"count\":6,\"rate\":\"75\"},{\"name\":\"开发中\",\"count\":2,\"rate\":\"25\"},"
                + "{\"name\":\"未开发\",\"count\":0,\"rate\":\"0\"}]}");
        ActivityController<HospitalDevFinishActivity> screen = Robolectric.buildActivity(HospitalDevFinishActivity.class,
                fromCard(HospitalDevFinishActivity.class, "home_module_id", 37, "home_module_name", "新医院开发")).setup().visible();
        waitUntil(() -> backend.last("crm/phone/dashboard/developFinishStat") != null);
        idle(300);
        // With no choice made, the first template's id, 1, is sent.
        assertEquals("1", sent(backend, "crm/phone/dashboard/developFinishStat").get("template_id"));
        assertEquals("8", ((android.widget.TextView) screen.get().findViewById(R.id.tv_doing_count)).getText().toString());
        String table = texts(screen.get().findViewById(R.id.prcl_app_hospital_dev_finish));
        assertTrue(table, table.contains("[已开发][6]") && table.contains("[开发中][2]") && table.contains("[未开发][0]"));

        // The spinner's ListPopupWindow is only reachable through its private mPopupWindow field.
        // It is read after the tap below opens it, so its list view exists.
        java.lang.reflect.Field popup = screen.get().findViewById(R.id.sp_dev_model).getClass().getDeclaredField("mPopupWindow");
        popup.setAccessible(true);
        AppTestSupport.tap(screen.get(), "等级医院");
        AppTestSupport.tap(((androidx.appcompat.widget.ListPopupWindow) popup.get(screen.get().findViewById(R.id.sp_dev_model))).getListView(), "社区医院");
        // Choosing the second template resends with template_id "2" and shows its name on the
        // spinner.
        waitUntil(() -> "2".equals(sent(backend, "crm/phone/dashboard/developFinishStat").get("template_id")));
        assertEquals("社区医院", ((android.widget.TextView) screen.get().findViewById(R.id.sp_dev_model)).getText().toString());
    }

    @Test
    public void withoutATemplateNoDevelopmentStatisticsAreAskedFor() {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/hospital/getCreateTemplateList", "[]");
        Robolectric.buildActivity(HospitalDevFinishActivity.class,
                fromCard(HospitalDevFinishActivity.class, "home_module_id", 37, "home_module_name", "新医院开发")).setup().visible();
        // An empty template list only toasts. The statistics request is never made, because it
        // needs a template id.
        waitUntil(() -> "当前账号没有可使用的开发模式".equals(AppTestSupport.toast()));
        assertNull(backend.last("crm/phone/dashboard/developFinishStat"));
    }

    @Test
    public void lostClientWarningsPageOnAndAFailedPageStartsOver() {
        HashMap<String, Object> goods = new HashMap<>();
        goods.put("goods_id", "3");
        goods.put("name", "阿莫西林");
        BaseApplication.getInstance().goodsLists.add(goods);
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/warningAnalysis", "{\"totalCount\":3,\"list\":["
                + "{\"name\":\"一药房\",\"account_realname\":\"张三\",\"num\":4},{\"name\":\"二药房\",\"account_realname\":\"李四\",\"num\":2}]}");
        ActivityController<WarningAnalysisActivity> screen = Robolectric.buildActivity(WarningAnalysisActivity.class,
                fromCard(WarningAnalysisActivity.class, "home_module_id", 11, "goods_id", "3")).setup().visible();
        ViewGroup names = screen.get().findViewById(R.id.ll_add_client_name);
        // The screen asks for the first page twice (initScreen and prepareActivity); both replies are let in first.
        waitUntil(() -> count(backend, "crm/phone/dashboard/warningAnalysis") == 2 && names.getChildCount() == 2);
        idle(500);
        assertEquals("共3条数据", ((android.widget.TextView) screen.get().findViewById(R.id.tv_crm_total_file_num)).getText().toString());
        assertTrue(texts(screen.get().findViewById(R.id.ll_add_analysis)).contains("[张三]"));
        assertEquals("3", sent(backend, "crm/phone/dashboard/warningAnalysis").get("goods_id"));

        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/warningAnalysis", "{\"totalCount\":3,\"list\":[{\"name\":\"三药房\",\"num\":1}]}");
        screen.get().onFooterRefresh(null);
        waitUntil(() -> names.getChildCount() == 3);
        // A footer refresh after the first page asks for page 2 and appends its row after the
        // first two.
        assertEquals(2, ((Number) sent(backend, "crm/phone/dashboard/warningAnalysis").get("page")).intValue());
        assertEquals("[一药房][二药房][三药房]", texts(names));

        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/warningAnalysis", "{\"status\":1,\"msg\":\"查询失败\"}");
        screen.get().onFooterRefresh(null);
        // A failed page clears every loaded row and toasts the reply's msg.
        waitUntil(() -> names.getChildCount() == 0);
        assertEquals("查询失败", AppTestSupport.toast());
        long asked = count(backend, "crm/phone/dashboard/warningAnalysis");
        screen.get().onFooterRefresh(null);
        waitUntil(() -> count(backend, "crm/phone/dashboard/warningAnalysis") > asked);
        // After the failure, the next footer refresh asks for page 2 again, as it did after the
        // first page, so loading starts over.
        assertEquals(2, ((Number) sent(backend, "crm/phone/dashboard/warningAnalysis").get("page")).intValue());
    }

    @Test
    public void theNewHospitalReportTableMarksWhichHospitalsAreFilledThisMonth() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/dashboard/developmentStat", "[{\"client_name\":\"人民医院\",\"is_fill\":1},"
                + "{\"client_name\":\"中心医院\",\"is_fill\":0}]");
        ActivityController<JXDashboardActivity> table = Robolectric.buildActivity(JXDashboardActivity.class,
                fromCard(JXDashboardActivity.class, "home_module_id", 32, "home_module_name", "新医院开发")).setup().visible();
        ViewGroup rows = table.get().findViewById(R.id.ll_crm_jx_excel);
        waitUntil(() -> texts(rows).contains("[中心医院]"));
        // is_fill 1 shows 已填写 and 0 shows 未填写 beside the hospital name.
        assertTrue(texts(rows), texts(rows).contains("[人民医院][已填写]") && texts(rows).contains("[中心医院][未填写]"));
        Map<String, Object> asked = sent(backend, "crm/phone/dashboard/developmentStat");
        // This screen sends month zero-padded ("%02d") together with the current year.
        assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1), asked.get("month"));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "", asked.get("year"));
    }
}
