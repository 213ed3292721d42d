/*
 * Exercises the hospital volume plan screens under Robolectric against a BackendStandIn that setUp
 * preloads with a plan list, its varieties, its detail with one month of sales, an empty schedule
 * list and the measure catalogue. One path goes list row → detail → maintenance report → measure
 * picker and back, and checks the saved report; another creates a plan through hospital and
 * variety pickers with a monthly target. The last test opens screens directly to show the rules
 * that block submission. Responses for pickers and saves are put right before the tap that
 * triggers them, and tearDown stops the backend after each test.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.text;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.support.AppTestSupport.up;
import static com.sellevik.p2pscrm.activity.activity.CrmActScreens.tab;
import static com.sellevik.p2pscrm.activity.activity.CrmActScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.CrmActScreens;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.create.AddMaintainReportActivity;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.create.CreateHospitalUpperNumActivity;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.create.MeasureListActivity;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.detail.HospitalUpperNumDetailActivity;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.list.HospitalUpperNumListActivity;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.select.SelectHospitalForUpperNumActivity;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.select.SelectVarietiesActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Map;

/** Hospital volume plans: list, new plan, detail with monthly sales, maintenance report with measures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HospitalUpperNumTest {

    /**
     * Seeded in setUp and counted around the create submit to prove the list fetched again.
     */
    private static final String LIST = "masterdata/phone/hospital_measure/page";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Row plan id 41 for client 301 and parent goods 88; location and address show joined,
        // which is the text tests tap to open the detail.
        backend.put(BackendStandIn.COMPANY, LIST, "{\"is_create\":1,\"list\":[{\"id\":41,\"client_id\":301,\"name\":\"人民医院\","
                + "\"level\":\"三甲\",\"status\":1,\"goods_id\":88,\"goods_name\":\"心安片\",\"location\":\"上海\",\"address\":\"黄浦路1号\","
                + "\"realname\":\"张三\"}]}");
        // The detail is keyed by this variety id 881 rather than the row's goods 88, and the
        // report sends both: 88 as goods_parent_id and 881 as goods_id.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/hospital_measure/varietiesList",
                "[{\"goods_id\":881,\"name\":\"心安片\",\"spec\":\"10mg\"}]");
        // One month whose only goods entry has spec 10mg, sales 420 and last_sales 300, with a
        // plan of 500 and one measure.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/hospital_measure/detail", CrmActScreens.ok("{\"client_name\":\"人民医院\",\"client_level\":\"三甲\","
                + "\"quarter_id\":3,\"status\":1,\"is_schedule\":1,\"sales_plan\":\"500\",\"agent_name\":[\"华东医药\"],"
                + "\"list\":[{\"month_date\":\"2026-01-01\",\"measure\":[\"学术推广\"],\"sales_plan\":\"500\","
                + "\"goods_List\":[{\"spec\":\"10mg\",\"sales\":\"420\",\"last_sales\":\"300\"}]}]}"));
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/hospital_measure/scheduleList", "[]");
        // Measures keyed by id; a saved report refers to a measure by its key, "1", not by its
        // name.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/hospital_measure/measureList", "{\"1\":\"学术推广\",\"2\":\"科室会\"}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aPlanShowsItsMonthlySalesAndTakesAMaintenanceReport() {
        HospitalUpperNumListActivity list = open(HospitalUpperNumListActivity.class, tab(3010060, "医院上量"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("人民医院") && rows.contains("[心安片]") && rows.contains("[上海黄浦路1号]") && rows.contains("[张三]"));

        AppTestSupport.tap(list, "上海黄浦路1号");
        HospitalUpperNumDetailActivity detail = follow(list, HospitalUpperNumDetailActivity.class);
        // Opening the detail first asks for client 301's varieties, then loads the detail for plan
        // 41 with the first variety's id 881.
        assertEquals("301", param(backend, "masterdata/phone/hospital_measure/varietiesList", "client_id"));
        assertEquals("41", param(backend, "masterdata/phone/hospital_measure/detail", "hospital_measure_id"));
        assertEquals("881", param(backend, "masterdata/phone/hospital_measure/detail", "goods_id"));
        // The monthly table arrives after the detail response is handled, so the test waits for
        // its column header before reading the page.
        AppTestSupport.waitUntil(() -> shown(detail).contains("[年月]"));
        String page = shown(detail);
        assertTrue(page, page.contains("[心安片 10mg]") && page.contains("[2026年01月]"));
        // The spec names the sales column, and the month row's texts are read in displayed order.
        assertTrue(page, page.contains("[10mg销量]") && page.contains("[学术推广][500][420][420][300]"));

        // Tapping the month header opens the maintenance report for the same variety, whose
        // schedule list is requested with goods 881.
        AppTestSupport.tap(detail, "年月");
        AddMaintainReportActivity report = follow(detail, AddMaintainReportActivity.class);
        assertEquals("881", param(backend, "masterdata/phone/hospital_measure/scheduleList", "goods_id"));
        // Calendar.MONTH counts from zero, hence the +1: in March it yields 2 + 1 = 3, so the
        // label is "3月上量举措". The label follows the device clock, not the month in the detail data.
        String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月上量举措";
        assertTrue(shown(report), shown(report).contains("[" + month + "]"));
        AppTestSupport.tap(report, month);
        MeasureListActivity measures = follow(report, MeasureListActivity.class);
        // near picks the click overlay of the measure row, because the row's text alone does not
        // toggle it.
        tap(AppTestSupport.near(text(measures, "学术推广"), R.id.view_click_measure_item));
        tap(measures.mTvRightButton);
        assertTrue(measures.isFinishing());
        // The picked measure name now shows next to the month label.
        assertTrue(shown(report), shown(report).contains("[" + month + "][学术推广]"));
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/hospital_measure/addSchedule", "{}");
        tap(report.mTvRightButton);
        Map<String, Object> saved = sent(backend, "masterdata/phone/hospital_measure/addSchedule");
        assertEquals("41", saved.get("hospital_measure_id"));
        assertEquals("88", saved.get("goods_parent_id"));
        assertEquals("881", saved.get("goods_id"));
        String measure = String.valueOf(saved.get("custom_json"));
        // The measure travels as its key "1", and no empty measure entry is sent alongside it.
        assertTrue(measure, measure.contains("\"measure\":\"1\"") && !measure.contains("\"measure\":\"\""));
        assertTrue(report.isFinishing());
    }

    @Test
    public void aPlanIsCreatedForAChosenHospitalAndVarietyWithAMonthlyTarget() {
        HospitalUpperNumListActivity list = open(HospitalUpperNumListActivity.class, tab(3010060, "医院上量"));
        CrmActScreens.menu(list.mTvRightButton, "新建上量计划");
        CreateHospitalUpperNumActivity create = follow(list, CreateHospitalUpperNumActivity.class);

        // Put before opening the picker, which loads its hospitals as it starts.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/hospital_measure/getClientList", "{\"clientPage\":[{\"client_id\":302,"
                + "\"name\":\"中山医院\",\"level\":\"三甲\",\"location\":\"上海\",\"address\":\"枫林路2号\"}]}");
        AppTestSupport.tap(create, "*医院");
        SelectHospitalForUpperNumActivity hospitals = follow(create, SelectHospitalForUpperNumActivity.class);
        AppTestSupport.tap(hospitals, "上海枫林路2号");
        // The variety list depends on the picked hospital, so it is put only after the hospital is
        // chosen and is requested with client 302.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/hospital_measure/chooseGoodsList", "[{\"goods_id\":89,\"name\":\"安神胶囊\"}]");
        AppTestSupport.tap(create, "*品种");
        SelectVarietiesActivity goods = follow(create, SelectVarietiesActivity.class);
        assertEquals("302", param(backend, "masterdata/phone/hospital_measure/chooseGoodsList", "client_id"));
        AppTestSupport.tap(goods, "安神胶囊");
        tap(goods.mTvRightButton);
        assertTrue(shown(create), shown(create).contains("[中山医院]") && shown(create).contains("[安神胶囊]"));

        EditText target = create.findViewById(R.id.et_target_sales_subtitle);
        // A zero monthly target is rejected by the screen itself, before any create request.
        target.setText("0");
        tap(create.mTvRightButton);
        assertEquals("目标月均销量不能为0", toast());
        assertNull(backend.last("masterdata/phone/hospital_measure/create"));
        target.setText("300");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/hospital_measure/create", "{\"status\":0,\"msg\":\"创建成功\",\"data\":{}}");
        int loads = count(backend, LIST);
        tap(create.mTvRightButton);
        Map<String, Object> made = sent(backend, "masterdata/phone/hospital_measure/create");
        assertEquals("302", made.get("client_id"));
        assertEquals("89", made.get("goods_id"));
        // The typed target is sent unchanged as sales.
        assertEquals("300", made.get("sales"));
        assertTrue(create.isFinishing());
        assertTrue("the list reloads", count(backend, LIST) > loads);
    }

    @Test
    public void aVarietyNeedsAHospitalFirstAndAReportNeedsAMeasure() {
        // Opened directly with no hospital, so both the variety picker and submit must refuse.
        CreateHospitalUpperNumActivity create = open(CreateHospitalUpperNumActivity.class, CrmActScreens.extras("title", "新建上量计划"));
        AppTestSupport.tap(create, "*品种");
        assertEquals("请选择上量医院", toast());
        assertNull(Shadows.shadowOf(create).getNextStartedActivity());
        tap(create.mTvRightButton);
        // Submit gives the same hospital message, meaning the hospital is checked before anything
        // else.
        assertEquals("请选择上量医院", toast());
        assertNull(backend.last("masterdata/phone/hospital_measure/create"));

        // Opened with the ids a detail would pass, but with no measure picked.
        AddMaintainReportActivity report = open(AddMaintainReportActivity.class, CrmActScreens.extras("title", "填写维护报告",
                "goods_id", "88", "client_id", "301", "hospital_measure_id", "41"));
        tap(report.mTvRightButton);
        assertEquals("您还未填写举措", toast());
        assertNull("an empty report is not sent", backend.last("masterdata/phone/hospital_measure/addSchedule"));
        // The screen stays open after refusing, so the user can still add a measure.
        assertFalse(report.isFinishing());
    }
}
