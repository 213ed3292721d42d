package com.sellevik.p2pscrm.activity.visit;

import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.visit.VisitScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.activity.file.map.AddressActivity;
import com.sellevik.p2pscrm.activity.file.select.SelectGoodsActivity;
import com.sellevik.p2pslearn.activity.material.MaterialListActivity;
import com.sellevik.p2pscrm.activity.selfReport.write.WriteSelfReportActivity;
import com.sellevik.p2pscrm.activity.visit.detail.VisitDetailActivity;
import com.sellevik.p2pscrm.activity.visit.execute.ExecuteVisitActivity;
import com.sellevik.p2pscrm.activity.visit.execute.MapSignActivity;
import com.sellevik.p2pscrm.activity.visit.execute.selfReport.ProductDataReportActivity;
import com.sellevik.p2pscrm.activity.visit.execute.selfReport.SelfReportGoodsActivity;
import com.sellevik.p2pscrm.activity.visit.execute.widget.CostWeigetAcitivity;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Executing a visit: sign-in at the client, the report form and its submit; product data for the visit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class VisitExecuteTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        logIn(backend);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        closeAll();
        backend.stop();
    }

    /** A planned visit at 仁济医院 (31.2, 121.5) whose template has a sign-in limited to 500 m and a cost field. */
    static final String VISIT = "{\"id\":7,\"visit_id\":7,\"cls\":\"-1\",\"client_id\":11,\"client_name\":\"仁济医院\","
            + "\"qz_client_name\":\"仁济医院\",\"client_text\":\"医院\",\"type\":1,\"quarter_id\":3,\"doctor_id\":0,\"template_id\":5,"
            + "\"template_name\":\"常规拜访\",\"create_template_id\":0,\"real_visit_date\":\"2024-05-06\",\"visit_date\":\"2024-05-06\","
            + "\"now_date\":\"2024-05-06 10:00:00\",\"task_code\":\"V001\",\"location\":\"上海\",\"address\":\"浦东大道1号\","
            + "\"level\":\"三甲\",\"lat\":31.2,\"lng\":121.5,\"is_mult_address\":0,\"is_hospital_visit\":0,\"is_sign\":0,"
            + "\"is_sign_leave\":0,\"custom\":[],\"custom_report\":[],\"doctor_list\":[],\"assist_list\":[],"
            + "\"progress\":{\"progress_type\":2}}";

    static final String FIELDS = "[{\"id\":61,\"template_id\":5,\"type\":17,\"title\":\"签到\",\"is_limit_location\":1,"
            + "\"limit_distance\":500,\"interval_time\":0},"
            + "{\"id\":62,\"template_id\":5,\"type\":30,\"title\":\"费用\",\"options\":[{\"id\":1,\"option_val\":\"餐费\"},"
            + "{\"id\":2,\"option_val\":\"交通\"}]}]";

    static void holdVisit(BackendStandIn backend, String visit, String fields) {
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitDetail", visit);
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/ruleDetail", "{}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/templateField", fields);
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/createVisitModule", "{\"field\":[]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/filterWords", "[]");
    }

    /** The extras the task list builds for a visit being executed. */
    static Bundle executing(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", "执行拜访");
        return bundle;
    }

    private static void standAt(double lat, double lng) {
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeGpsLocation);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setRadius(10);
        here.setAddrStr("上海市浦东新区");
        LocationClient.setMockLocation(here);
    }

    private static TextView signButton(ExecuteVisitActivity visit) {
        return visit.findViewById(R.id.ptv_crm_visit_sign);
    }

    @Test
    public void aVisitIsSignedInAtTheClient() {
        holdVisit(backend, VISIT, FIELDS);
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitExecute", "{\"time\":\"2024-05-06 10:00:00\"}");
        ExecuteVisitActivity visit = route("/p2pscrm/activity/visit/execute/executvVisit", executing("7"));
        assertEquals("7", param(backend, "crm/phone/visit/visitDetail", "visit_id"));
        assertEquals("5", param(backend, "crm/phone/visit/templateField", "template_id"));
        String shown = shown(visit);
        for (String value : new String[]{"[仁济医院]", "[2024-05-06 拜访]", "[常规拜访]", "签到", "费用"}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }

        // About 30 m from the client: within the 500 m limit, so the sign-in is saved at once
        // (and its timer starts, so the test only waits for the reply).
        standAt(31.2003, 121.5);
        click(signButton(visit));
        assertTrue(AppTestSupport.waitUntil(() -> "签离".contentEquals(signButton(visit).getText())));
        Map<String, Object> saved = sent(backend, "crm/phone/visit/visitExecute");
        assertEquals("7", saved.get("visit_id"));
        assertEquals("61", saved.get("template_field_id"));
        Map<String, Object> sign = JsonUtils.jsonToMap(String.valueOf(saved.get("custom_json")));
        assertEquals("1", String.valueOf(sign.get("sign_type")).replace(".0", ""));
        assertEquals("31.2003", String.valueOf(sign.get("lat")));
        assertEquals("121.5", String.valueOf(sign.get("lng")));
    }

    @Test
    public void outOfRangeTheMapSignsOnceTheRepIsAtTheClient() {
        holdVisit(backend, VISIT, FIELDS);
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitExecute", "{\"time\":\"2024-05-06 10:00:00\"}");
        ExecuteVisitActivity visit = route("/p2pscrm/activity/visit/execute/executvVisit", executing("7"));

        // About 11 km away: nothing is saved, the map sign screen opens with the limit.
        standAt(31.3, 121.5);
        tap(signButton(visit));
        assertNull(backend.last("crm/phone/visit/visitExecute"));
        Intent toMap = started(visit, MapSignActivity.class);
        assertEquals("500", toMap.getStringExtra("limit_distance"));
        assertEquals("1", toMap.getStringExtra("sign_type"));

        // On the map the rep is now at the client: the map signs the visit and closes.
        standAt(31.2003, 121.5);
        MapSignActivity map = openOnly(MapSignActivity.class, toMap);
        assertTrue(AppTestSupport.waitUntil(() -> backend.last("crm/phone/visit/visitExecute") != null));
        assertTrue(map.isFinishing());
        Map<String, Object> saved = sent(backend, "crm/phone/visit/visitExecute");
        assertEquals("61", saved.get("template_field_id"));
        assertEquals("31.2003", String.valueOf(JsonUtils.jsonToMap(String.valueOf(saved.get("custom_json"))).get("lat")));
    }

    @Test
    public void aFenceWithoutPointsDoesNotLetTheRepSignFromAfar() {
        holdVisit(backend, VISIT.replace("\"custom\":[]", "\"plantList\":[{\"list\":[]}],\"custom\":[]"), FIELDS);
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitExecute", "{\"time\":\"2024-05-06 10:00:00\"}");
        ExecuteVisitActivity visit = route("/p2pscrm/activity/visit/execute/executvVisit", executing("7"));

        // About 11 km away: a fence with no points puts no place in range, so neither the form
        // nor the map sign screen signs the visit.
        standAt(31.3, 121.5);
        tap(signButton(visit));
        assertNull(backend.last("crm/phone/visit/visitExecute"));
        MapSignActivity map = openOnly(MapSignActivity.class, started(visit, MapSignActivity.class));
        AppTestSupport.idle(1500);
        assertNull(backend.last("crm/phone/visit/visitExecute"));
        assertFalse(map.isFinishing());
    }

    /** A finger pressing and lifting on the view. */
    private static void press(View view) {
        assertTrue("no finger can press a view without a size", view.getWidth() > 0 && view.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void twoSeparatePressesOnTheClientNameEachOpenTheClient() throws InterruptedException {
        holdVisit(backend, VISIT, FIELDS);
        ExecuteVisitActivity visit = route("/p2pscrm/activity/visit/execute/executvVisit", executing("7"));
        View name = AppTestSupport.text(visit, "仁济医院");
        assertEquals(R.id.tv_base_detail_name, name.getId());
        press(name);
        // The second press comes 0.6 s later: too late for a double press, before the first one's click is reported.
        Thread.sleep(600);
        press(name);
        int opened = 0;
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            AppTestSupport.idle(50);
            Intent intent;
            while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                opened += FileDetailActivity.class.getName().equals(intent.getComponent().getClassName()) ? 1 : 0;
            }
        }
        assertEquals(2, opened);
    }

    @Test
    public void theReportTakesTheCostPerItemAndIsSubmitted() {
        holdVisit(backend, VISIT, "[" + FIELDS.substring(FIELDS.indexOf("{\"id\":62")));
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitExecute", "{}");
        ExecuteVisitActivity visit = route("/p2pscrm/activity/visit/execute/executvVisit", executing("7"));
        AppTestSupport.tap(visit, " 费用");
        CostWeigetAcitivity cost = follow(visit, CostWeigetAcitivity.class);
        LinearLayout rows = cost.findViewById(R.id.ll_crm_cost_list);
        assertEquals(2, rows.getChildCount());
        EditText meal = rows.getChildAt(0).findViewById(R.id.et_crm_cost_val);
        EditText taxi = rows.getChildAt(1).findViewById(R.id.et_crm_cost_val);
        meal.setText("-5");
        tap(cost.findViewById(R.id.toolbar_rightbutton));
        assertEquals("金额不能小于0", toast());
        assertFalse(cost.isFinishing());
        meal.setText("12.5");
        taxi.setText("7.5");
        assertTrue(shown(cost), shown(cost).contains("合计 ￥20.00"));
        tap(cost.findViewById(R.id.toolbar_rightbutton));
        assertTrue(cost.isFinishing());

        Map<String, Object> saved = sent(backend, "crm/phone/visit/visitExecute");
        assertEquals("62", saved.get("template_field_id"));
        Map<String, Object> value = JsonUtils.jsonToMap(String.valueOf(saved.get("custom_json")));
        assertEquals("20.00", value.get("sum_cost"));
        List<Map<String, Object>> items = JsonUtils.getArray(value, "cost_list");
        assertEquals("12.5", items.get(0).get("cost"));
        assertEquals("7.5", items.get(1).get("cost"));

        // A refused submit shows the server's reason and keeps the report open.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/submitVisit", "{\"status\":1,\"msg\":\"请先签离\"}");
        tap(visit.findViewById(R.id.tv_crm_visit_submit));
        assertEquals("7", param(backend, "crm/phone/visit/submitVisit", "visit_id"));
        assertEquals("请先签离", toast());
        assertFalse(visit.isFinishing());

        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/submitVisit", "{\"status\":0,\"msg\":\"提交成功\"}");
        tap(visit.findViewById(R.id.tv_crm_visit_submit));
        assertEquals("提交成功", toast());
        assertEquals("7", started(visit, VisitDetailActivity.class).getStringExtra("id"));
        assertTrue(visit.isFinishing());
    }

    @Test
    public void aVisitWhoseProductsFindNoStandardScriptCanStillBeSubmitted() {
        holdVisit(backend, VISIT, "[{\"id\":63,\"template_id\":5,\"type\":18,\"title\":\"产品\"}]");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/goods/getGoodsList",
                "{\"goodsList\":[{\"goods_id\":1,\"name\":\"阿司匹林\",\"spec\":\"100mg\"}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/getStandardScriptByCrmTaskId", "{\"status\":1,\"msg\":\"暂无话术\"}");
        ExecuteVisitActivity visit = route("/p2pscrm/activity/visit/execute/executvVisit", executing("7"));
        AppTestSupport.tap(visit, " 产品");
        SelectGoodsActivity goods = follow(visit, SelectGoodsActivity.class);
        AppTestSupport.tap(goods, "阿司匹林100mg");
        tap(goods.mTvRightButton);
        assertEquals("1", param(backend, "crm/phone/visit/getStandardScriptByCrmTaskId", "goods_id"));

        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/submitVisit", "{\"status\":0,\"msg\":\"提交成功\"}");
        tap(visit.findViewById(R.id.tv_crm_visit_submit));
        assertEquals("7", param(backend, "crm/phone/visit/submitVisit", "visit_id"));
    }

    @Test
    public void theSelfReportAndAddressRowsOpenTheirScreens() {
        holdVisit(backend, VISIT.replace("\"cls\":\"-1\"", "\"cls\":\"1\"").replace("\"custom\":[]", "\"custom\":[],"
                + "\"reportRow\":{\"is_have\":1,\"report_date_id\":4,\"all_count\":3,\"fill_count\":1}"),
                "[{\"id\":65,\"template_id\":5,\"type\":28,\"title\":\"医院自报\"},"
                + "{\"id\":67,\"template_id\":5,\"type\":12,\"title\":\"药店地址\",\"location_type\":1}]");
        ExecuteVisitActivity visit = route("/p2pscrm/activity/visit/execute/executvVisit", executing("7"));
        assertTrue(shown(visit), shown(visit).contains("[填写进度(1/3)]"));
        AppTestSupport.tap(visit, " 医院自报");
        Intent write = started(visit, WriteSelfReportActivity.class);
        assertEquals("1", write.getStringExtra("class"));
        assertEquals("4", write.getStringExtra("report_date_id"));
        assertEquals("11", write.getStringExtra("client_id"));
        assertEquals("7", write.getStringExtra("task_id"));

        AppTestSupport.tap(visit, " 药店地址");
        Intent address = started(visit, AddressActivity.class);
        assertEquals("67", address.getStringExtra("field_id"));
        assertEquals("1", address.getStringExtra("type"));
        assertEquals(1, address.getIntExtra("childPosition", -1));
    }

    @Test
    public void materialsPickedFromTheLibraryAreSavedWithTheVisit() {
        holdVisit(backend, VISIT, "[{\"id\":66,\"template_id\":5,\"type\":34,\"title\":\"推广资料\",\"study_material\":\"1\","
                + "\"study_material_type\":[2]}]");
        backend.put(BackendStandIn.COMPANY, "study/phone/material/getTypeList", "{\"typeList\":[{\"id\":\"\",\"value\":\"全部\"},"
                + "{\"id\":\"2\",\"value\":\"附件\"}]}");
        backend.put(BackendStandIn.COMPANY, "study/phone/material/materialPage", "{\"materialPage\":[{\"study_material_id\":12,"
                + "\"type\":2,\"title\":\"说明书\",\"update_time\":\"2024-01-03\",\"fileList\":[]}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitExecute", "{}");
        ExecuteVisitActivity visit = route("/p2pscrm/activity/visit/execute/executvVisit", executing("7"));
        AppTestSupport.tap(visit, " 推广资料");
        MaterialListActivity library = follow(visit, MaterialListActivity.class);
        assertEquals("the visit's own library, not the cloud", "0", param(backend, "study/phone/material/getTypeList", "is_outside"));
        tap(library.findViewById(com.sellevik.p2pslearn.R.id.prcl_learn_material_list).findViewById(com.sellevik.p2pslearn.R.id.iv_select));
        tap(library.findViewById(com.sellevik.p2pslearn.R.id.tv_select_confrim));
        assertTrue(library.isFinishing());
        Map<String, Object> saved = sent(backend, "crm/phone/visit/visitExecute");
        assertEquals("66", saved.get("template_field_id"));
        assertEquals("12", saved.get("custom_json"));
        assertTrue(shown(visit), shown(visit).contains("[说明书]"));
    }

    /** The report form's product and competitor data fields open the product data report in their mode. */
    private ProductDataReportActivity openProductReport(String isCompetition) {
        holdVisit(backend, VISIT, "[{\"id\":63,\"template_id\":5,\"type\":32,\"title\":\"产品数据\"},"
                + "{\"id\":64,\"template_id\":5,\"type\":33,\"title\":\"竞品数据\"}]");
        ExecuteVisitActivity visit = route("/p2pscrm/activity/visit/execute/executvVisit", executing("7"));
        AppTestSupport.tap(visit, "0".equals(isCompetition) ? " 产品数据" : " 竞品数据");
        ProductDataReportActivity report = follow(visit, ProductDataReportActivity.class);
        assertEquals(isCompetition, report.getIntent().getStringExtra("is_competition"));
        assertEquals("7", report.getIntent().getStringExtra("task_id"));
        assertEquals("11", report.getIntent().getStringExtra("client_id"));
        return report;
    }

    private static final String REPORT_TEMPLATE = "{\"template_id\":8,\"list\":[{\"id\":81,\"type\":18,\"title\":\"产品\","
            + "\"is_required\":1},{\"id\":82,\"type\":3,\"title\":\"陈列位置\",\"is_required\":1}]}";

    @Test
    public void productDataIsEnteredPerChosenProductAndSaved() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/doctor_value/settingList", "[]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/self_report/templateData", REPORT_TEMPLATE);
        backend.put(BackendStandIn.COMPANY, "crm/phone/self_report/reportData", "{\"is_edit\":1,\"list\":[],\"client_row\":{\"name\":\"仁济医院\"}}");
        ProductDataReportActivity report = openProductReport("0");
        assertEquals("7", param(backend, "crm/phone/self_report/reportData", "task_id"));
        assertEquals("8", param(backend, "crm/phone/self_report/reportData", "template_id"));
        assertTrue(shown(report), shown(report).contains("产品") && shown(report).contains("陈列位置"));

        tap(report.findViewById(R.id.toolbar_rightbutton));
        assertEquals("产品不能为空", toast());

        backend.put(BackendStandIn.COMPANY, "crm/phone/self_report/fillList", "{\"list\":[{\"goods_id\":301,\"goods_name\":\"降压片\","
                + "\"goods_spec\":\"10mg\"}]}");
        AppTestSupport.tap(report, "*产品");
        SelfReportGoodsActivity goods = follow(report, SelfReportGoodsActivity.class);
        assertEquals("11", param(backend, "crm/phone/self_report/fillList", "client_id"));
        AppTestSupport.tap(goods, "降压片 10mg");
        assertTrue(goods.isFinishing());
        assertTrue(shown(report), shown(report).contains("[降压片 10mg]"));

        tap(report.findViewById(R.id.toolbar_rightbutton));
        assertEquals("陈列位置不能为空", toast());
        EditText place = ((SensitiveEditText) report.findViewById(R.id.set_crm_item_create_file_type3_val)).getInput();
        place.requestFocus();
        place.setText("收银台旁");
        place.clearFocus();
        AppTestSupport.idle(300);

        backend.put(BackendStandIn.COMPANY, "crm/phone/doctor_value/saveValue", "{}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/self_report/fillCustom", "{}");
        tap(report.findViewById(R.id.toolbar_rightbutton));
        Map<String, Object> filled = sent(backend, "crm/phone/self_report/fillCustom");
        assertEquals("7", filled.get("visit_id"));
        assertEquals("8", filled.get("template_id"));
        List<Map<String, Object>> values = JsonUtils.jsonToList2(String.valueOf(filled.get("json")));
        assertEquals(2, values.size());
        for (Map<String, Object> value : values) {
            assertEquals("301", String.valueOf(value.get("report_goods_id")));
        }
        assertEquals("301", values.get(0).get("custom_json"));
        assertEquals("收银台旁", values.get(1).get("custom_json"));
        assertTrue(report.isFinishing());
    }

    @Test
    public void withSalesAndStockBothWorkedOutTheOpeningStockFillsThem() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/doctor_value/settingList", "[]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/self_report/templateData", "{\"template_id\":8,\"list\":[{\"id\":81,\"type\":18,"
                + "\"title\":\"产品\",\"is_required\":1},{\"id\":83,\"type\":28,\"title\":\"进销存\"}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/self_report/fillList", "{\"list\":[{\"goods_id\":301,\"goods_name\":\"降压片\","
                + "\"goods_spec\":\"10mg\",\"earlyStockData\":{\"un_fill\":0},\"currentReplenishData\":{\"un_fill\":0},"
                + "\"currentSalesData\":{\"un_fill\":1},\"currentStockData\":{\"un_fill\":1}}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/self_report/reportData", "{\"is_edit\":1,\"list\":[],\"client_row\":{\"name\":\"仁济医院\"}}");
        ProductDataReportActivity report = openProductReport("0");
        AppTestSupport.tap(report, "*产品");
        AppTestSupport.tap(follow(report, SelfReportGoodsActivity.class), "降压片 10mg");

        ((EditText) report.findViewById(R.id.et_item_start_num)).setText("100");
        assertEquals("100", ((EditText) report.findViewById(R.id.et_item_current_sales_num)).getText().toString());
    }

    @Test
    public void aReportNoLongerEditableOnlyShowsTheSavedData() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/doctor_value/settingList", "[]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/self_report/templateData", REPORT_TEMPLATE);
        backend.put(BackendStandIn.COMPANY, "crm/phone/self_report/reportData", "{\"is_edit\":0,\"client_row\":{\"name\":\"仁济医院\"},"
                + "\"list\":[{\"goods_row\":{\"goods_id\":301,\"goods_name\":\"降压片\",\"goods_spec\":\"10mg\"},"
                + "\"list\":[{\"crm_template_field_id\":82,\"type\":3,\"custom_value\":\"收银台旁\"}]}]}");
        ProductDataReportActivity report = openProductReport("1");
        assertEquals("当前任务已无法新增/编辑信息，只能做数据查看", toast());
        String shown = shown(report);
        assertTrue(shown, shown.contains("[降压片 10mg]") && shown.contains("[收银台旁]"));
        assertFalse(shown, shown.contains("保存"));
        assertFalse(report.findViewById(R.id.iv_new_add_list).isShown());
    }
}
