/*
 * Exercises the hospital development plan screens under Robolectric against a BackendStandIn. Each
 * test preloads canned JSON per endpoint path, then checks both what the screens show and the
 * parameters they sent. setUp seeds the list, template list and form field list, and
 * detail(status) adds what the detail and progress report screens load. Screens are opened
 * directly or through tab, and activities they start are picked up with follow. A response must be
 * put before the tap that triggers its request, because the screen fetches while that tap is
 * handled. tearDown stops the backend so no state carries into the next test.
 */
package com.sellevik.p2pscrm.activity.hospitalDev;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.text;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.support.AppTestSupport.up;
import static com.sellevik.p2pscrm.activity.activity.CrmActScreens.tab;
import static com.sellevik.p2pscrm.activity.activity.CrmActScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.CrmActScreens;
import com.sellevik.p2pscrm.activity.hospitalDev.create.AddScheduleActivity;
import com.sellevik.p2pscrm.activity.hospitalDev.create.CreateHospitalDevActivity;
import com.sellevik.p2pscrm.activity.hospitalDev.detail.HospitalDevDetailActivity;
import com.sellevik.p2pscrm.activity.hospitalDev.list.HospitalDevListActivity;
import com.sellevik.p2pscrm.activity.hospitalDev.list.VisitHospitalDevListActivity;
import com.sellevik.p2pscrm.activity.hospitalDev.select.SelectBreedActivity;
import com.sellevik.p2pscrm.activity.hospitalDev.select.SelectHospitalActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Hospital development plans: list, new plan with hospital and variety, detail, progress report, close. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HospitalDevTest {

    /**
     * Both the path seeded in setUp and the path counted before and after a save, to prove the
     * list screen fetched again.
     */
    private static final String LIST = "masterdata/phone/Hospital/page";
    /**
     * Two groups of form fields for the create screen; the required ones are found on screen by
     * their title with a leading asterisk, as in "*开发目标", which field() and the taps rely on.
     */
    private static final String FIELDS = "[[{\"id\":100,\"type\":100,\"title\":\"开发模式\"},"
            + "{\"id\":1,\"type\":50,\"title\":\"开发医院\",\"is_required\":1},"
            + "{\"id\":2,\"type\":51,\"title\":\"开发品种\",\"is_required\":1,\"choose_goods_type\":1}],"
            + "[{\"id\":3,\"type\":3,\"title\":\"开发目标\",\"is_required\":1}]]";
    /**
     * Rebuilt in setUp for every test, so responses put in one test never leak into another.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // is_create 1 and is_have_template 1 let the new-plan menu start the create screen; the
        // template test overrides this path with is_have_template 0. The row's company_code,
        // goods_name and the scheduleList option_val each show as their own text, which the first
        // test asserts.
        backend.put(BackendStandIn.COMPANY, LIST, "{\"is_create\":1,\"is_have_template\":1,\"totalCount\":1,\"list\":["
                + "{\"id\":21,\"name\":\"人民医院\",\"level\":\"三甲\",\"status\":6,\"company_code\":\"H001\",\"realname\":\"张三\","
                + "\"c_time\":\"2026-02-01 10:00:00\",\"goods_name\":\"心安片\",\"scheduleList\":[{\"id\":1,\"name\":\"进院\",\"option_val\":\"已进院\"}]}]}");
        // The single template has id 5, which the create screen then passes as template_id both
        // when loading fields and when submitting.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/hospital/getCreateTemplateList", "[{\"id\":5,\"name\":\"标准开发\"}]");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/getFieldList", FIELDS);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Finds the label text by its exact displayed title, walks up to the enclosing
     * ll_crm_item_create_file row and types into that row's EditText; the title must include the
     * asterisk of a required field or the lookup misses.
     */
    private static void field(android.app.Activity screen, String title, String value) {
        EditText input = CrmActScreens.edit(up(text(screen, title), R.id.ll_crm_item_create_file));
        input.setText(value);
    }

    @Test
    public void aPlanIsCreatedForAChosenHospitalAndVariety() {
        HospitalDevListActivity list = open(HospitalDevListActivity.class, tab(3010500, "医院开发"));
        // The list's first request asks for page 1.
        assertEquals("1", param(backend, LIST, "page"));
        String rows = shown(list);
        // The bracketed fragments match whole view texts as shown renders them, so a partial match
        // inside another text would not pass.
        assertTrue(rows, rows.contains("人民医院") && rows.contains("[H001]") && rows.contains("[心安片]") && rows.contains("[已进院]"));

        CrmActScreens.menu(list.mTvRightButton, "新建开发计划");
        CreateHospitalDevActivity create = follow(list, CreateHospitalDevActivity.class);
        // Opening the create screen loaded its fields for template 5, the only entry of the
        // template list.
        assertEquals("5", param(backend, "masterdata/phone/Hospital/getFieldList", "template_id"));

        // Put before the tap below, since the hospital picker loads its clients as it starts.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/getClientList", "{\"clientPage\":[{\"client_id\":301,"
                + "\"name\":\"人民医院\",\"level\":\"三甲\",\"location\":\"上海\",\"address\":\"黄浦路1号\"}]}");
        AppTestSupport.tap(create, "*开发医院");
        SelectHospitalActivity hospitals = follow(create, SelectHospitalActivity.class);
        // A hospital row shows location and address joined, so tapping that text picks client 301
        // and closes the picker.
        AppTestSupport.tap(hospitals, "上海黄浦路1号");
        assertTrue(hospitals.isFinishing());

        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/goodsList", "[{\"goods_id\":88,\"goods_name\":\"心安片\",\"type\":0}]");
        AppTestSupport.tap(create, "*开发品种");
        SelectBreedActivity breeds = follow(create, SelectBreedActivity.class);
        // The variety picker is scoped to the chosen hospital: its request carries client 301,
        // which is also why a variety cannot be picked before a hospital.
        assertEquals("301", param(backend, "masterdata/phone/Hospital/goodsList", "client_id"));
        AppTestSupport.tap(breeds, "心安片");
        // The picker's right button confirms the ticked variety and closes it.
        tap(breeds.mTvRightButton);
        assertTrue(breeds.isFinishing());
        // The form now shows the picked hospital, a chevron, the variety label and the picked
        // variety in that order.
        assertTrue(shown(create), shown(create).contains("[人民医院][›][*开发品种][心安片]"));

        field(create, "*开发目标", "年内进院");
        // status 0 marks success; msg is what the screen toasts.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/create", "{\"status\":0,\"msg\":\"提交成功\",\"data\":{}}");
        // Taken just before submitting so the reload check below compares against the count at
        // this moment.
        int loads = count(backend, LIST);
        tap(create.mTvRightButton);
        Map<String, Object> made = sent(backend, "masterdata/phone/Hospital/create");
        // The ids come from the two pickers and the template list, not from the list row;
        // custom_json carries the typed target.
        assertEquals("301", made.get("client_id"));
        assertEquals("88", made.get("goods_id"));
        assertEquals("5", made.get("template_id"));
        assertTrue(String.valueOf(made.get("custom_json")), String.valueOf(made.get("custom_json")).contains("年内进院"));
        assertEquals("提交成功", toast());
        assertTrue(create.isFinishing());
        assertTrue("the list reloads", count(backend, LIST) > loads);
    }

    @Test
    public void aPlanCannotBeStartedWithoutATemplateAHospitalOrAVariety() {
        // With no template and no rows, the new-plan menu must refuse rather than open the create
        // screen.
        backend.put(BackendStandIn.COMPANY, LIST, "{\"is_create\":1,\"is_have_template\":0,\"totalCount\":0,\"list\":[]}");
        HospitalDevListActivity list = open(HospitalDevListActivity.class, tab(3010500, "医院开发"));
        CrmActScreens.menu(list.mTvRightButton, "新建开发计划");
        assertEquals("无法创建新医院开发计划，请联系管理员添加模板", toast());
        // Nothing was started, so the refusal happens before any navigation.
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());

        // Opened directly, so no hospital or variety has been picked yet.
        CreateHospitalDevActivity create = open(CreateHospitalDevActivity.class, CrmActScreens.extras("title", "新建开发计划"));
        field(create, "*开发目标", "年内进院");
        tap(create.mTvRightButton);
        // Hospital is checked first even though the target is filled; the variety check never gets
        // reached.
        assertEquals("开发医院不能为空", toast());
        AppTestSupport.tap(create, "*开发品种");
        assertEquals("请先选择开发医院", toast());
        assertNull("no variety list before a hospital", Shadows.shadowOf(create).getNextStartedActivity());
        // null means no create request reached the backend during any of the refused steps.
        assertNull(backend.last("masterdata/phone/Hospital/create"));
    }

    /**
     * Seeds everything the detail and report screens fetch; only status varies. The stage list
     * holds level 1 id 11 and level 2 id 12, and the report form has one required field 拜访科室, so a
     * report cannot be saved empty.
     */
    private void detail(int status) {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/detail", CrmActScreens.ok("{\"id\":21,\"name\":\"人民医院\",\"level\":\"三甲\","
                + "\"status\":" + status + ",\"quarter_id\":3,\"company_code\":\"H001\",\"code\":\"S21\",\"goods_name\":\"心安片\","
                + "\"template_id\":5,\"template_name\":\"标准开发\",\"head_name\":\"张三\",\"quarter_name\":\"医药代表\","
                + "\"c_time\":\"2026-02-01 10:00:00\",\"can_close\":1,\"is_schedule\":1,\"is_fill_development\":1,"
                + "\"custom\":[{\"field_id\":3,\"type\":3,\"vals\":\"年内进院\"}],\"create_name\":\"张三\",\"create_quarter_name\":\"医药代表\"}"));
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/developmentList", "{\"detail\":{},\"list\":["
                + "{\"id\":11,\"level\":1,\"level_name\":\"第一阶段\",\"name\":\"进院\"},"
                + "{\"id\":12,\"level\":2,\"level_name\":\"第二阶段\",\"name\":\"临床\"}]}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/getScheduleCustomDetail", "{\"list\":[],\"new_row\":{}}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/developmentFieldList",
                "[{\"id\":31,\"type\":3,\"title\":\"拜访科室\",\"is_required\":1}]");
    }

    @Test
    public void theDetailShowsThePlanAndTakesAProgressReportForItsStage() {
        // Status 6 is expected to lead the report to the first stage, id 11.
        detail(6);
        HospitalDevListActivity list = open(HospitalDevListActivity.class, tab(3010500, "医院开发"));
        // Tapping the row's code opens the detail of row id 21, which the detail request carries.
        AppTestSupport.tap(list, "H001");
        HospitalDevDetailActivity detail = follow(list, HospitalDevDetailActivity.class);
        assertEquals("21", param(backend, "masterdata/phone/Hospital/detail", "id"));
        // Expands the section whose plan fields the next assertions read.
        tap(detail.findViewById(R.id.ictv_crm_dev_hospital_detail_expand));
        String page = shown(detail);
        assertTrue(page, page.contains("[客户编码:H001]") && page.contains("[开发品种：心安片]") && page.contains("[开发模式:标准开发]"));
        // The head and quarter names are joined with a space, and the custom field's vals appears
        // under its title from FIELDS.
        assertTrue(page, page.contains("[负责人：张三 医药代表]") && page.contains("[开发目标:年内进院]"));

        AppTestSupport.tap(detail, "+ 添加进度");
        AddScheduleActivity report = follow(detail, AddScheduleActivity.class);
        assertTrue(shown(report), shown(report).contains("[第一阶段 进院]"));
        // The report form's fields are loaded for the stage the status selected, here id 11.
        assertEquals("11", param(backend, "masterdata/phone/Hospital/developmentFieldList", "id"));
        tap(report.mTvRightButton);
        assertEquals("拜访科室不能为空", toast());
        // The empty required field stops the save before any request is sent.
        assertNull(backend.last("masterdata/phone/Hospital/addSchedule"));
        field(report, "*拜访科室", "心内科");
        // Put only after the refused save; the response is needed for the second tap.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/addSchedule", "{\"status\":0,\"msg\":\"保存成功\",\"data\":{}}");
        int loads = count(backend, "masterdata/phone/Hospital/detail");
        tap(report.mTvRightButton);
        Map<String, Object> saved = sent(backend, "masterdata/phone/Hospital/addSchedule");
        assertEquals("21", saved.get("id"));
        // id is the plan and level_id the stage, so a report is filed against a single stage of a
        // single plan.
        assertEquals("11", saved.get("level_id"));
        assertTrue(String.valueOf(saved.get("custom_json")), String.valueOf(saved.get("custom_json")).contains("心内科"));
        assertTrue(report.isFinishing());
        // Saving a report makes the detail fetch again, so the count rises past the value taken
        // above.
        assertTrue("the detail reloads", count(backend, "masterdata/phone/Hospital/detail") > loads);
    }

    @Test
    public void aLaterStatusReportsOnItsOwnStageClosingNeedsAReasonAndAPlanPickedInAVisitOpensItsReport() {
        // Status 7 is expected to lead the report to the second stage, id 12, instead of the
        // first.
        detail(7);
        HospitalDevDetailActivity detail = open(HospitalDevDetailActivity.class, CrmActScreens.extras("id", "21", "title", "医院开发详情"));
        AppTestSupport.tap(detail, "+ 添加进度");
        AddScheduleActivity report = follow(detail, AddScheduleActivity.class);
        assertTrue(shown(report), shown(report).contains("[第二阶段 临床]"));
        assertEquals("12", param(backend, "masterdata/phone/Hospital/developmentFieldList", "id"));

        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/closeDevelopment", "{}");
        CrmActScreens.menu(detail.mTvRightButton, "关闭");
        // An empty reason is refused with a toast and no close request; the popup stays answerable
        // for the next call.
        CrmActScreens.answerPopup(detail, "");
        assertEquals("请输入关闭原因", toast());
        assertNull(backend.last("masterdata/phone/Hospital/closeDevelopment"));
        // Counted before the accepted close so the reload after it can be detected.
        int loads = count(backend, "masterdata/phone/Hospital/detail");
        CrmActScreens.answerPopup(detail, "医院撤销采购");
        // The typed reason and the plan id are both sent with the close request.
        assertEquals("医院撤销采购", param(backend, "masterdata/phone/Hospital/closeDevelopment", "close_reason"));
        assertEquals("21", param(backend, "masterdata/phone/Hospital/closeDevelopment", "id"));
        assertTrue("the detail reloads", count(backend, "masterdata/phone/Hospital/detail") > loads);

        // The visit-side list shows the client's plans; tapping one must first pass a canDevelop
        // check with the plan id.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/getClientDevelopment", "{\"list\":[{\"id\":21,"
                + "\"name\":\"人民医院\",\"goods_name\":\"心安片\"}]}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/canDevelop", CrmActScreens.ok("{}"));
        // Opened with client id 301 and class 2 as a visit would pass them.
        VisitHospitalDevListActivity visited = open(VisitHospitalDevListActivity.class, CrmActScreens.extras("id", "301", "class", "2"));
        AppTestSupport.tap(visited, "心安片");
        assertEquals("21", param(backend, "masterdata/phone/Hospital/canDevelop", "id"));
        // After the check passes, the report screen opens for plan 21 directly, skipping the
        // detail.
        assertEquals("21", started(visited, AddScheduleActivity.class).getStringExtra("id"));
    }
}
