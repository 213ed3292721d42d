package com.sellevik.p2psbase.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pswidget.constant.SPContants;
import com.sellevik.p2pswidget.model.CompanyLoginModel;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.support.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The shared filter screen loads its conditions from the backend and hands the picked ones back. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    private BackendStandIn backend;
    private final List<Event> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Event event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        CompanyLoginModel company = JsonUtils.gsonToBean("{\"status\":0,\"data\":{\"companyRow\":{\"company_id\":8,"
                + "\"company_code\":\"acme\",\"domain_address\":\"" + backend.url(BackendStandIn.COMPANY) + "\"}}}",
                CompanyLoginModel.class);
        SharePreUtil.putObject(SPContants.COMPANY_CODE, BaseApplication.getGlobalContext(),
                SPContants.CURRENT_COMPANY_CODE_MODEL, CompanyLoginModel.class, company);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    private static void waitFor(ActivityController<?> controller, int id) {
        for (int i = 0; i < 100 && controller.get().findViewById(id) == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The extras a list hands the filter for its other conditions (scene 4), holding these values. */
    private static Bundle otherConditions(HashMap<String, String> screenValue) {
        HashMap<String, Object> functionMap = new HashMap<>();
        functionMap.put("isNeedOther", true);
        HashMap<String, Object> otherList = new HashMap<>();
        otherList.put("scene", "4");
        HashMap<String, Object> allData = new HashMap<>();
        allData.put("functionMap", functionMap);
        allData.put("otherList", otherList);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putSerializable("event_code", 258);
        return bundle;
    }

    @Test
    public void otherConditionsComeFromTheBackendAndThePickedOnesGoBackByEvent() {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/common/screenClient", "{\"screenList\":[{\"type\":\"2\","
                + "\"field\":\"status\",\"title\":\"状态\",\"optionsList\":[{\"id\":\"\",\"value\":\"全部\"},"
                + "{\"id\":\"1\",\"value\":\"待审批\"},{\"id\":\"2\",\"value\":\"已通过\"}]}]}");
        Intent intent = new Intent(BaseApplication.getGlobalContext(), FilterActivity.class)
                .putExtras(otherConditions(new HashMap<String, String>()));
        ActivityController<FilterActivity> controller = Robolectric.buildActivity(FilterActivity.class, intent).setup();

        waitFor(controller, R.id.gv_screen);
        GridView grid = controller.get().findViewById(R.id.gv_screen);
        assertNotNull("the conditions the backend gives are shown", grid);
        assertEquals("4", JsonUtils.jsonToMap(backend.last("masterdata/phone/common/screenClient").json).get("scene"));
        assertEquals(3, grid.getAdapter().getCount());
        // Two options of the multi-choice row, then OK.
        AppTestSupport.tap(controller.get(), "待审批");
        AppTestSupport.tap(controller.get(), "已通过");
        AppTestSupport.tap(controller.get(), "确定");

        assertEquals(1, events.size());
        assertEquals(258, events.get(0).getCode());
        String status = ((HashMap<String, String>) events.get(0).getData()).get("status");
        assertTrue(status, status.equals("1,2") || status.equals("2,1"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aTappedEarlierCrumbIsTheDepartmentThePickIsMadeIn() {
        String path = "jurisdiction/phone/common/departmentScreen";
        SharePreUtil.putString(SPContants.USER, BaseApplication.getGlobalContext(), SPContants.USER_DEPARTMENT_NAME, "总部");
        backend.put(BackendStandIn.COMPANY, path, "{\"departmentList\":[{\"department_id\":\"10\",\"department_name\":\"华东大区\",\"child_count\":1}]}");
        HashMap<String, Object> functionMap = new HashMap<>();
        functionMap.put("isNeedDepartment", true);
        HashMap<String, Object> allData = new HashMap<>();
        allData.put("functionMap", functionMap);
        allData.put("screenValue", new HashMap<String, String>());
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putSerializable("event_code", 258);
        FilterActivity filter = AppTestSupport.open(FilterActivity.class, bundle);
        AppTestSupport.waitUntil(() -> AppTestSupport.findText(filter.getWindow().getDecorView(), "华东大区") != null);

        backend.put(BackendStandIn.COMPANY, path, "{\"quarterList\":[{\"quarter_id\":\"31\",\"realname\":\"李四\",\"account_id\":\"41\"}],"
                + "\"departmentList\":[{\"department_id\":\"20\",\"department_name\":\"杭州\",\"child_count\":1}]}");
        AppTestSupport.tap(filter, "华东大区");
        backend.put(BackendStandIn.COMPANY, path, "{\"quarterList\":[{\"quarter_id\":\"32\",\"realname\":\"王五\",\"account_id\":\"42\"}]}");
        AppTestSupport.tap(filter, "杭州");
        AppTestSupport.tap(filter, "华东大区/");
        AppTestSupport.tap(filter, "李四");
        AppTestSupport.tap(filter, "确定");

        assertEquals(1, events.size());
        HashMap<String, String> picked = (HashMap<String, String>) events.get(0).getData();
        assertEquals("31", picked.get("target_id"));
        assertEquals("10", picked.get("department_id"));
    }

    /** Turns the day wheel of the open date picker to day and confirms. */
    private static void pickDay(int day) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), wheels);
        wheels.get(2).setValue(day);
        AppTestSupport.tap(picker.getWindow().getDecorView(), "确定");
    }

    private static void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /** Opens the filter on one date range row, holding these values. */
    private FilterActivity openOnDates(HashMap<String, String> screenValue) {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/common/screenClient", "{\"screenList\":[{\"type\":\"11\","
                + "\"field\":\"start_date\",\"field1\":\"end_date\",\"title\":\"创建时间\"}]}");
        FilterActivity filter = AppTestSupport.open(FilterActivity.class, otherConditions(screenValue));
        AppTestSupport.waitUntil(() -> filter.findViewById(R.id.tv_start_date) != null);
        return filter;
    }

    @Test
    public void aStartDateAfterTheEndIsRefusedOnScreenAsInTheFilterAndOneBeforeAnyEndIsTaken() {
        HashMap<String, String> range = new HashMap<>();
        range.put("start_date", "2024-05-01");
        range.put("end_date", "2024-05-10");
        FilterActivity filter = openOnDates(range);
        // The picker opens at the end date, 2024-05-10; the 20th is after it.
        AppTestSupport.tap(filter, "2024-05-01");
        pickDay(20);
        String shown = AppTestSupport.shown(filter);
        assertTrue(shown, shown.contains("[2024-05-01]") && !shown.contains("[2024-05-20]"));
        AppTestSupport.tap(filter, "确定");
        assertEquals("2024-05-01", ((HashMap<String, String>) events.get(0).getData()).get("start_date"));

        // With no end date yet, a start date is taken.
        events.clear();
        FilterActivity empty = openOnDates(new HashMap<String, String>());
        AppTestSupport.tap(empty.findViewById(R.id.tv_start_date));
        pickDay(3);
        String picked = AppTestSupport.shown(empty);
        AppTestSupport.tap(empty, "确定");
        String start = ((HashMap<String, String>) events.get(0).getData()).get("start_date");
        assertTrue(start + " " + picked, start != null && start.endsWith("-03") && picked.contains("[" + start + "]"));
    }
}
