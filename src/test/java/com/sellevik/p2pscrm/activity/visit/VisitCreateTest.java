/*
 * Drives the visit creation screens under Robolectric against canned BackendStandIn replies.
 * openCreate registers every reply that CreateVisitActivity needs and routes to it with the extras
 * the task list would pass. The plan tests then pick a client on VisitCustomerActivity and a date
 * through the popup and VisitDateActivity, confirm on VisitDateConfirmActivity, and read the
 * create request's client_json back. Replies are swapped between taps to show how a status 2
 * refusal (a dialog) differs from status 1 (a toast). The doctor tests route to DoctorListActivity
 * with a client id and check the immediatelyVisit request and the execution screen it leads to.
 */
package com.sellevik.p2pscrm.activity.visit;

import static com.sellevik.support.AppTestSupport.near;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.text;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.visit.VisitScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.create.CreateVisitActivity;
import com.sellevik.p2pscrm.activity.visit.create.DoctorListActivity;
import com.sellevik.p2pscrm.activity.visit.create.VisitCustomerActivity;
import com.sellevik.p2pscrm.activity.visit.create.VisitDateActivity;
import com.sellevik.p2pscrm.activity.visit.create.VisitDateConfirmActivity;
import com.sellevik.p2pscrm.activity.visit.execute.ExecuteVisitActivity;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Planning visits: a visit plan for chosen clients and dates, an immediate visit to a client's doctors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class VisitCreateTest {

    /**
     * A new backend per test, stopped in tearDown after the screens are closed.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        logIn(backend);
        // Location permissions are granted before any screen opens, so the screens find them
        // already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        closeAll();
        backend.stop();
    }

    /** The extras the task list's 创建拜访 entry builds. */
    private static Bundle createFromList() {
        Bundle bundle = new Bundle();
        bundle.putInt("class", 0);
        bundle.putString("title", "创建拜访");
        bundle.putString("type", "visit");
        return bundle;
    }

    private CreateVisitActivity openCreate() {
        // All replies are in place before route, so the form finds them as it opens.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/isShowDoctor", "{\"is_show\":false}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/setting/globalSetting", "{\"config\":\"1\"}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/createVisitModule", "{\"template_id\":\"\",\"field\":[]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/ruleDetail", "{}");
        // A single client row with id 11, cls 5 and level 三甲; its item reads 仁济医院(三甲), which is
        // how the tests find it, and its cls 5 is what createVisitModule is asked with once the
        // client is picked.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/getClientList", "{\"currentPage\":1,\"clientPage\":["
                + "{\"client_id\":11,\"name\":\"仁济医院\",\"level\":\"三甲\",\"cls\":5,\"account_id\":0,\"total_visit_count\":4,"
                + "\"total_finish_count\":1,\"location\":\"上海\",\"address\":\"浦东大道1号\"}]}");
        taskDates(backend);
        return route("/p2pscrm/activity/visit/create/createvisit", createFromList());
    }

    @Test
    public void aPlanIsMadeForTheChosenClientOnTheChosenDate() {
        CreateVisitActivity create = openCreate();
        String shown = shown(create);
        // The form opens with the date and executor rows, with 张三 shown as the executor.
        assertTrue(shown, shown.contains("[拜访日期]") && shown.contains("[执行拜访人]") && shown.contains("[张三 ]"));

        // The client comes from the client picker.
        AppTestSupport.tap(create, "拜访客户");
        VisitCustomerActivity customers = follow(create, VisitCustomerActivity.class);
        // The tap lands on the item's click area next to the client's text, not on the text
        // itself.
        tap(near(text(customers, "仁济医院(三甲)"), R.id.v_item_crm_visit_customer_click));
        // The toolbar's right button confirms the pick and closes the picker.
        tap(customers.findViewById(R.id.toolbar_rightbutton));
        assertTrue(customers.isFinishing());
        assertTrue(shown(create), shown(create).contains("[已选择1家客户]"));
        // Picking a client asks for the form module again, now with the client's cls 5.
        assertEquals("5", param(backend, "crm/phone/visit/createVisitModule", "cls"));

        // The date: the day tapped in the popup (opening it picks nothing), with the client ticked for it.
        AppTestSupport.tap(create, "拜访日期");
        // Opening the date popup starts no screen on its own; only a tapped day does.
        assertNull(Shadows.shadowOf(create).peekNextStartedActivity());
        // The day string returned here is what the plan's visit_date must equal.
        String day = pickNextMonthsSecond(create);
        VisitDateActivity dates = follow(create, VisitDateActivity.class);
        // On the day screen the client has to be ticked for that day before the day can be
        // confirmed.
        tap(near(text(dates, "仁济医院(三甲)"), R.id.v_item_crm_visit_customer_click));
        tap(dates.findViewById(R.id.toolbar_rightbutton));
        VisitDateConfirmActivity confirm = follow(dates, VisitDateConfirmActivity.class);
        assertTrue(shown(confirm), shown(confirm).contains("仁济医院"));
        tap(confirm.findViewById(R.id.toolbar_rightbutton));
        // Confirming closes both the confirm screen and the day screen and returns to the form.
        assertTrue(confirm.isFinishing() && dates.isFinishing());
        assertTrue(shown(create), shown(create).contains("[已选择1个日期]"));

        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/create", "{}");
        tap(create.findViewById(R.id.toolbar_rightbutton));
        // client_json is a list with one entry per date, each holding its clients under
        // client_info, so one date with one client gives sizes of 1 and 1.
        List<Map<String, Object>> plan = JsonUtils.jsonToList2(param(backend, "crm/phone/visit/create", "client_json"));
        assertEquals(1, plan.size());
        assertEquals(day, plan.get(0).get("visit_date"));
        List<Map<String, Object>> clients = JsonUtils.getArray(plan.get(0), "client_info");
        assertEquals(1, clients.size());
        assertEquals("11", clients.get(0).get("client_id"));
        assertEquals("5", clients.get(0).get("cls"));
        // account_id 12 and quarter_id 3 do not come from the picker's reply, whose client row has
        // account_id 0 and no quarter_id.
        assertEquals("12", String.valueOf(clients.get(0).get("account_id")));
        assertEquals("3", String.valueOf(clients.get(0).get("quarter_id")));
        // A successful create asks whether to go on creating instead of closing the form.
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(done.getWindow().getDecorView()).contains("创建成功，是否继续创建？"));
    }

    @Test
    public void aPlanNeedsAClientAndADateAndShowsWhyTheServerRefusedIt() {
        CreateVisitActivity create = openCreate();
        // The checks run in a fixed order: the date row needs a client first, saving with nothing
        // picked needs a client, and saving with a client but no date needs the date.
        AppTestSupport.tap(create, "拜访日期");
        assertEquals("请选择拜访客户", toast());
        tap(create.findViewById(R.id.toolbar_rightbutton));
        assertEquals("请先选择终端", toast());

        AppTestSupport.tap(create, "拜访客户");
        VisitCustomerActivity customers = follow(create, VisitCustomerActivity.class);
        tap(near(text(customers, "仁济医院(三甲)"), R.id.v_item_crm_visit_customer_click));
        tap(customers.findViewById(R.id.toolbar_rightbutton));
        tap(create.findViewById(R.id.toolbar_rightbutton));
        assertEquals("拜访日期不能为空", toast());
        // None of the refused saves reached the server.
        assertNull(backend.last("crm/phone/visit/create"));

        AppTestSupport.tap(create, "拜访日期");
        String first = pickNextMonthsSecond(create);
        VisitDateActivity dates = follow(create, VisitDateActivity.class);
        // The day screen's + adds another day, here today, tapped in its own popup.
        tap(dates.findViewById(R.id.ictv_crm_visit_date_add));
        // The + opens a second popup; today is tapped there and gets its own tab, labelled in the
        // form 05月06日 for 2024-05-06.
        tapDay(dates, LocalDate.now());
        assertTrue(shown(dates), shown(dates).contains("[" + LocalDate.now().toString("MM月dd日") + "]"));
        // Today's page is up now; the client is ticked on the first day's page, brought back by its tab.
        AppTestSupport.tapTab(dates.getWindow().getDecorView(), LocalDate.parse(first).toString("MM月dd日"));
        tap(near(text(dates, "仁济医院(三甲)"), R.id.v_item_crm_visit_customer_click));
        tap(dates.findViewById(R.id.toolbar_rightbutton));
        tap(follow(dates, VisitDateConfirmActivity.class).findViewById(R.id.toolbar_rightbutton));

        // status 2 is answered with a dialog that reads 创建失败！ and carries the server's msg.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/create", "{\"status\":2,\"msg\":\"仁济医院当天已有拜访\"}");
        tap(create.findViewById(R.id.toolbar_rightbutton));
        Dialog refused = ShadowDialog.getLatestDialog();
        String said = AppTestSupport.texts(refused.getWindow().getDecorView());
        assertTrue(said, said.contains("创建失败！") && said.contains("仁济医院当天已有拜访"));
        // The next reply is registered before the dialog is dismissed; status 1 shows only the msg
        // as a toast, and the form stays open.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/create", "{\"status\":1,\"msg\":\"无创建权限\"}");
        refused.dismiss();
        tap(create.findViewById(R.id.toolbar_rightbutton));
        assertEquals("无创建权限", toast());
        assertFalse(create.isFinishing());
    }

    @Test
    public void aDateIsStillPickedWhenTheServerGivesNoDateRange() {
        CreateVisitActivity create = openCreate();
        // Registered after openCreate, so the date popup opened below receives a status 1 refusal
        // instead of a range.
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/getTaskDate", "{\"status\":1,\"msg\":\"暂无可选日期\"}");
        AppTestSupport.tap(create, "拜访客户");
        VisitCustomerActivity customers = follow(create, VisitCustomerActivity.class);
        tap(near(text(customers, "仁济医院(三甲)"), R.id.v_item_crm_visit_customer_click));
        tap(customers.findViewById(R.id.toolbar_rightbutton));

        // The popup falls back to its own range, from today on, and takes the day tapped.
        AppTestSupport.tap(create, "拜访日期");
        // Today can still be picked, and tapping it opens the day screen with a tab for that date.
        tapDay(create, LocalDate.now());
        VisitDateActivity dates = follow(create, VisitDateActivity.class);
        assertTrue(shown(dates), shown(dates).contains("[" + LocalDate.now().toString("MM月dd日") + "]"));
    }

    /**
     * Two doctors of client 11 under 心内科: doctor 5 has finish_task_count 2 and task_count 0, while
     * doctor 6 has task_count 1, which is what leaves him unselectable below.
     */
    private static final String DOCTORS = "[{\"client_id\":11,\"name\":\"仁济医院\",\"doctor_info\":{\"心内科\":["
            + "{\"doctor_id\":5,\"name\":\"李医生\",\"title\":\"主任\",\"position\":\"主任医师\",\"doctor_level\":\"A\",\"finish_task_count\":2,\"task_count\":0},"
            + "{\"doctor_id\":6,\"name\":\"周医生\",\"title\":\"主治\",\"doctor_level\":\"B\",\"finish_task_count\":0,\"task_count\":1}]}}]";

    /** The extras the nearby-clients list builds for 立即拜访 at a hospital (cls 2) in doctor mode. */
    private static Bundle nearbyHospital() {
        // Only client_id goes into the extras; the cls "2" checked on the request is not among
        // them.
        Bundle bundle = new Bundle();
        bundle.putString("client_id", "11");
        return bundle;
    }

    @Test
    public void anImmediateVisitIsCreatedForTheChosenDoctorsAndOpensForExecution() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/doctorList", DOCTORS);
        DoctorListActivity doctors = route("/p2pscrm/activity/visit/create/doctorlist", nearbyHospital());
        // The doctor list is asked for by client_ids, here the single id 11.
        assertEquals("11", param(backend, "crm/phone/visit/doctorList", "client_ids"));
        String shown = shown(doctors);
        // Rows read name, position and title, as in 李医生  主任医师 主任, and finish_task_count 2 shows as
        // 已拜访2次.
        assertTrue(shown, shown.contains("[心内科]") && shown.contains("[李医生  主任医师 主任]") && shown.contains("周医生") && shown.contains("[已拜访2次]"));

        tap(doctors.findViewById(R.id.toolbar_rightbutton));
        // Confirming with no doctor picked is refused with a toast.
        assertEquals("请选择医生", toast());
        // A doctor who already has a visit task cannot be chosen again.
        assertFalse(near(text(doctors, "周医生   主治"), R.id.ll_click_doctor).hasOnClickListeners());
        // Nothing is created while no doctor is picked.
        assertNull(backend.last("crm/phone/visit/immediatelyVisit"));

        // id 77 from this reply is the id the execution screen is opened with.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/immediatelyVisit", "{\"id\":77}");
        AppTestSupport.tap(doctors, "李医生  主任医师 主任");
        tap(doctors.findViewById(R.id.toolbar_rightbutton));
        // The request names client 11, cls "2" and doctor 5, the doctor that was tapped.
        Map<String, Object> created = sent(backend, "crm/phone/visit/immediatelyVisit");
        assertEquals("11", created.get("client_id"));
        assertEquals("2", created.get("cls"));
        assertEquals("5", created.get("doctor_id"));
        assertEquals("77", started(doctors, ExecuteVisitActivity.class).getStringExtra("id"));
        // On success the list opens the visit for execution and then closes.
        assertTrue(doctors.isFinishing());
    }

    @Test
    public void aRefusedImmediateVisitExplainsWhy() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/doctorList", DOCTORS);
        DoctorListActivity doctors = route("/p2pscrm/activity/visit/create/doctorlist", nearbyHospital());
        AppTestSupport.tap(doctors, "李医生  主任医师 主任");
        // status 2 gives a 创建失败！ dialog with the msg, and status 1 below gives a toast; in both
        // cases the list stays open.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/immediatelyVisit", "{\"status\":2,\"msg\":\"李医生今天已拜访\"}");
        tap(doctors.findViewById(R.id.toolbar_rightbutton));
        String said = AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(said, said.contains("创建失败！") && said.contains("李医生今天已拜访"));
        ShadowDialog.getLatestDialog().dismiss();
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/immediatelyVisit", "{\"status\":1,\"msg\":\"不在拜访时间内\"}");
        tap(doctors.findViewById(R.id.toolbar_rightbutton));
        assertEquals("不在拜访时间内", toast());
        assertFalse(doctors.isFinishing());
    }
}
