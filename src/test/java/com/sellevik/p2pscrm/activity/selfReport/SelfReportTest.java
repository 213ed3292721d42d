package com.sellevik.p2pscrm.activity.selfReport;

import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.next;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.open;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.root;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.sent;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.shown;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.tap;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.detail.SelfReportDoctorDetailActivity;
import com.sellevik.p2pscrm.activity.selfReport.detail.SelfReportNewDetailActivity;
import com.sellevik.p2pscrm.activity.selfReport.list.SelfReportDoctorListActivity;
import com.sellevik.p2pscrm.activity.selfReport.newList.SelfReportNewListActivity;
import com.sellevik.p2pscrm.activity.selfReport.newList.SelfReportNoFillListActivity;
import com.sellevik.p2pscrm.activity.selfReport.write.SelfReportSelectHospitalActivity;
import com.sellevik.p2pscrm.activity.selfReport.write.WriteSelfReportActivity;
import com.sellevik.p2pscrm.activity.selfReport.write.doctor.SelfReportSelectDoctorActivity;
import com.sellevik.p2pscrm.activity.selfReport.write.doctor.WriteDoctorReportActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Client self-reports (month list, year detail, batch fill, not-filled staff) and doctor value estimates. */
@RunWith(RobolectricTestRunner.class)
public class SelfReportTest {

    private static final String C = BackendStandIn.COMPANY;
    private static final String SAVE = "crm/phone/self_report/save";
    private static final String SAVE_VALUE = "crm/phone/doctor_value/saveValue";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        backend.put(C, "crm/phone/self_report/getReportShow", "{\"is_flow\":\"1\",\"is_diff\":\"1\"}");
        backend.put(C, "masterdata/phone/goods/getGoodsList", "{\"goodsList\":[{\"goods_id\":4,\"name\":\"阿司匹林\",\"spec\":\"10mg\"}]}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void goodsMonth(String isClick) {
        backend.put(C, "crm/phone/self_report/reportGoodsList", "{\"totalCount\":1,\"statement\":{\"is_have\":\"1\",\"is_click\":\""
                + isClick + "\",\"report_date_id\":\"9\"},\"list\":[{\"goods_id\":4,\"name\":\"阿司匹林\",\"spec\":\"10mg\",\"all_count\":10,"
                + "\"fill_count\":7,\"early_stock_data\":5,\"current_stock_data\":6,\"current_sales_data\":7,"
                + "\"current_replenish_data\":8,\"flow_count\":11}]}");
    }

    /** As the home card of module 3130100 (hospital self-reports) opens the list. */
    private static SelfReportNewListActivity hospitalReports() {
        Bundle extras = new Bundle();
        extras.putInt("module_int", 3130100);
        extras.putInt("class", 2);
        extras.putString("title", "医院自报");
        return open(SelfReportNewListActivity.class, extras);
    }

    private static String lastMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
        return String.valueOf(cal.get(Calendar.MONTH) + 1);
    }

    @Test
    public void hospitalSelfReportsOfAMonthAreListedByProductAndDepartmentWithTheYearDetail() {
        goodsMonth("1");
        backend.put(C, "crm/phone/self_report/reportDepartmentList", "{\"totalCount\":1,\"list\":[{\"department_id\":5,"
                + "\"department_name\":\"华东一区\",\"realname\":\"李四\",\"quarter_name\":\"经理\",\"early_stock_data\":12,"
                + "\"current_replenish_data\":30,\"current_sales_data\":25,\"current_stock_data\":17,\"flow_count\":28}]}");
        SelfReportNewListActivity list = hospitalReports();
        shown(root(list), "医院自报", "产品", "部门", "人员", "医院", "共1条结果", "总医院数10家，已填报7家", "期初库存量", "5",
                "本期进货量", "8", "流向进货量", "11", "差值", "3", "填报");
        Map<String, Object> asked = sent(backend, "crm/phone/self_report/reportGoodsList");
        assertEquals("2", asked.get("cls"));
        assertEquals(Integer.parseInt(lastMonth()), Integer.parseInt((String) asked.get("month")));

        AppTestSupport.tapTab(root(list), "部门");
        shown(root(list), "华东一区  李四  经理", "12", "30", "28", "-2");
        assertEquals("4", sent(backend, "crm/phone/self_report/reportDepartmentList").get("goods_id"));

        backend.put(C, "crm/phone/self_report/reportDepartmentYear", "{\"row\":{\"department_name\":\"华东一区\",\"realname\":\"李四\","
                + "\"quarter_name\":\"经理\",\"early_stock_data\":12,\"current_replenish_data\":30,\"current_sales_data\":25,"
                + "\"current_stock_data\":17,\"flow_count\":28},\"list\":[{\"month\":\"1\",\"early_stock_data\":4,"
                + "\"current_replenish_data\":9,\"flow_count\":10}]}");
        tap(root(list), "华东一区  李四  经理");
        Intent intent = next();
        assertEquals("医院自报全年数据", intent.getStringExtra("title"));
        SelfReportNewDetailActivity year = open(SelfReportNewDetailActivity.class, intent);
        shown(root(year), "医院自报全年数据", "华东一区      李四 经理", "12", "30", "25", "17", "28", "-2", "1月", "4", "9", "10", "1");
        Map<String, Object> yearAsked = sent(backend, "crm/phone/self_report/reportDepartmentYear");
        assertEquals("5", yearAsked.get("target_department_id"));
        assertEquals("4", yearAsked.get("goods_id"));
    }

    @Test
    public void aBatchFillDerivesTheFiguresItMustNotAskAndRefusesAHalfFilledProduct() {
        goodsMonth("1");
        SelfReportNewListActivity list = hospitalReports();
        shown(root(list), "填报");
        tap(root(list), "填报");
        Intent select = next();
        assertEquals("9", select.getStringExtra("report_date_id"));
        backend.put(C, "crm/phone/self_report/selectPage", "{\"statement\":{\"text\":\"请于3月10日前完成填报\"},\"page\":["
                + "{\"client_id\":21,\"client_name\":\"仁济医院\",\"location\":\"上海\",\"address\":\"浦东\",\"goods_name_dot\":\"阿司匹林\","
                + "\"is_fill\":\"0\"}]}");
        SelfReportSelectHospitalActivity hospitals = open(SelfReportSelectHospitalActivity.class, select);
        shown(root(hospitals), "选择医院", "请于3月10日前完成填报", "仁济医院", "上海浦东", "阿司匹林");

        backend.put(C, "crm/phone/self_report/fillList", "{\"statement\":{\"text\":\"本期：2026年11月\"},\"list\":[{\"goods_id\":4,"
                + "\"client_name\":\"仁济医院\",\"goods_name\":\"阿司匹林\",\"goods_spec\":\"10mg\",\"earlyStockData\":{\"val\":\"\",\"un_fill\":\"0\"},"
                + "\"currentReplenishData\":{\"val\":\"\",\"un_fill\":\"0\"},\"currentSalesData\":{\"val\":\"\",\"un_fill\":\"1\"},"
                + "\"currentStockData\":{\"val\":\"\",\"un_fill\":\"0\"}}]}");
        tap(root(hospitals), "仁济医院");
        WriteSelfReportActivity write = open(WriteSelfReportActivity.class, next());
        shown(root(write), "批量填报", "仁济医院", "本期：2026年11月", "阿司匹林 10mg", "期初库存量", "本期进货量", "本期库存量", "本期销货量");
        Map<String, Object> fill = sent(backend, "crm/phone/self_report/fillList");
        assertEquals("21", fill.get("client_id"));
        assertEquals("9", fill.get("report_date_id"));
        EditText sales = write.findViewById(R.id.et_item_current_sales_num);
        assertFalse("a figure the client need not report is not typed", sales.isEnabled());

        ((EditText) write.findViewById(R.id.et_item_start_num)).setText("5");
        tap(root(write), "保存");
        assertTrue(ShadowToast.showedToast("阿司匹林 10mg本期进货量不能为空"));
        assertNull(backend.last(SAVE));

        backend.put(C, SAVE, "{}");
        ((EditText) write.findViewById(R.id.et_item_current_purchase)).setText("8");
        ((EditText) write.findViewById(R.id.et_item_current_inventory)).setText("6");
        assertEquals("sales = opening stock + purchases - closing stock", "7", sales.getText().toString());
        tap(root(write), "保存");
        Map<String, Object> saved = sent(backend, SAVE);
        assertEquals("21", saved.get("client_id"));
        assertEquals("2", saved.get("cls"));
        List<Map<String, Object>> goods = new Gson().fromJson((String) saved.get("json_goods"), List.class);
        assertEquals(1, goods.size());
        assertEquals("5", goods.get(0).get("early_stock_data"));
        assertEquals("8", goods.get(0).get("current_replenish_data"));
        assertEquals("7", goods.get(0).get("current_sales_data"));
        assertEquals("6", goods.get(0).get("current_stock_data"));
        assertEquals("4", goods.get(0).get("goods_id"));
        waitUntil(write::isFinishing);
        assertTrue(write.isFinishing());
    }

    @Test
    public void outsideTheFillPeriodNothingOpensAndTheStaffWhoHaveNotFilledAreListed() {
        goodsMonth("0");
        SelfReportNewListActivity list = hospitalReports();
        shown(root(list), "填报");
        tap(root(list), "填报");
        assertTrue(ShadowToast.showedToast("未到填写时间段，不能填写医院自报"));

        backend.put(C, "crm/phone/self_report/stageList", "[{\"report_date_id\":9,\"stage\":\"第一期\",\"start_date\":\"03-01\","
                + "\"end_date\":\"03-10\",\"can_click\":\"1\"}]");
        backend.put(C, "crm/phone/self_report/noFillPage", "{\"totalCount\":1,\"list\":[{\"row\":{\"realname\":\"王五\","
                + "\"region_name\":\"上海\"},\"client_count\":3,\"fill_count\":0}]}");
        tap(root(list), "未填写");
        Intent intent = next();
        assertEquals(SelfReportNoFillListActivity.class.getName(), intent.getComponent().getClassName());
        SelfReportNoFillListActivity noFill = open(SelfReportNoFillListActivity.class, intent);
        shown(root(noFill), "第一期", "共1人", "王五", "上海", "3", "0");
        assertEquals("9", String.valueOf(sent(backend, "crm/phone/self_report/noFillPage").get("report_date_id")));
    }

    private void doctors(String chosen) {
        backend.put(C, "masterdata/phone/client/doctorClientName", "{\"doctor_hospital_name\":\"所属医院\",\"doctor_screen_client_list\":[]}");
        backend.put(C, "crm/phone/doctor_value/settingList", "[]");
        backend.put(C, "crm/phone/doctor_value/doctorPage", "{\"statement\":{\"is_have\":\"1\",\"is_click\":\"1\",\"year\":\"2026\","
                + "\"month\":\"12\"},\"selectDoctorList\":[" + chosen + "],\"doctorList\":{\"totalCount\":1,\"list\":[{\"doctor_id\":31,"
                + "\"hospital_id\":21,\"goods_id\":4,\"doctor_name\":\"王医生\",\"standard_department_name\":\"心内科\","
                + "\"hospital_name\":\"仁济医院\",\"name\":\"阿司匹林\",\"spec\":\"10mg\",\"value\":\"3600\"}]}}");
    }

    private static SelfReportDoctorListActivity doctorList() {
        Bundle extras = new Bundle();
        extras.putInt("module_int", 3130500);
        extras.putInt("class", 5);
        extras.putString("title", "医生绩效");
        return open(SelfReportDoctorListActivity.class, extras);
    }

    @Test
    public void doctorEstimatesAreListedAndTheChosenDoctorsValuesAreSaved() {
        doctors("{\"doctor_id\":31}");
        SelfReportDoctorListActivity list = doctorList();
        shown(root(list), "医生绩效", "共1条结果", "王医生", "心内科", "仁济医院", "阿司匹林 10mg", "3,600", "估量");
        assertEquals("5", sent(backend, "crm/phone/doctor_value/doctorPage").get("cls"));

        backend.put(C, "crm/phone/doctor_value/yearValue", "{\"row\":{\"realname\":\"张三\",\"quarter_name\":\"代表\",\"value\":\"3600\"},"
                + "\"monthList\":[]}");
        tap(root(list), "王医生");
        SelfReportDoctorDetailActivity detail = open(SelfReportDoctorDetailActivity.class, next());
        shown(root(detail), "医生绩效全年数据", "所属医院: 仁济医院", "负责人：张三    代表", "医生估量", "3600");
        Map<String, Object> year = sent(backend, "crm/phone/doctor_value/yearValue");
        assertEquals("31", year.get("doctor_id"));
        assertEquals("21", year.get("hospital_id"));

        backend.put(C, "crm/phone/doctor_value/fillPage", "{\"statement\":{\"text\":\"请于12月25日前填写\"},\"list\":[{\"goods_row\":"
                + "{\"goods_id\":4,\"goods_name\":\"阿司匹林\",\"goods_spec\":\"10mg\"},\"list\":[{\"doctor_id\":31,\"hospital_id\":21,"
                + "\"goods_id\":4,\"doctor_name\":\"王医生\",\"standard_department_name\":\"心内科\",\"value\":\"\"},{\"doctor_id\":32,"
                + "\"hospital_id\":21,\"goods_id\":4,\"doctor_name\":\"赵医生\",\"standard_department_name\":\"心内科\",\"value\":\"80\","
                + "\"is_import\":\"1\"}]}]}");
        tap(root(list), "估量");
        Intent intent = next();
        assertEquals("2026", intent.getStringExtra("year"));
        assertEquals("12", intent.getStringExtra("month"));
        WriteDoctorReportActivity write = open(WriteDoctorReportActivity.class, intent);
        shown(root(write), "医生估量填报", "请于12月25日前填写", "阿司匹林 10mg", "王医生", "赵医生", "80");

        tap(root(write), "保存");
        assertTrue("nothing typed, nothing sent", ShadowToast.showedToast("无数据更新"));
        assertNull(backend.last(SAVE_VALUE));

        backend.put(C, SAVE_VALUE, "{\"status\":0,\"msg\":\"保存成功\"}");
        EditText first = (EditText) AppTestSupport.findText(root(write), "王医生").getRootView().findViewById(R.id.et_write_doctor);
        first.setText("350");
        tap(root(write), "保存");
        Map<String, Object> saved = sent(backend, SAVE_VALUE);
        assertEquals("2026", saved.get("year"));
        List<Map<String, Object>> values = new Gson().fromJson((String) saved.get("json"), List.class);
        assertEquals("an imported estimate is not sent again", 1, values.size());
        assertEquals("31", values.get(0).get("doctor_id"));
        assertEquals("350", values.get(0).get("value"));
        waitUntil(write::isFinishing);
        assertTrue(write.isFinishing());
    }

    @Test
    public void withTwoEstimateFieldsAFullyFilledDoctorIsSavedBesideABlankOne() {
        doctors("{\"doctor_id\":31}");
        backend.put(C, "crm/phone/doctor_value/settingList", "[{\"field\":\"value\",\"title\":\"月估量\"},"
                + "{\"field\":\"potential\",\"title\":\"潜力值\"}]");
        SelfReportDoctorListActivity list = doctorList();
        shown(root(list), "王医生");
        backend.put(C, "crm/phone/doctor_value/fillPage", "{\"statement\":{\"text\":\"请于12月25日前填写\"},\"list\":[{\"goods_row\":"
                + "{\"goods_id\":4,\"goods_name\":\"阿司匹林\",\"goods_spec\":\"10mg\"},\"list\":[{\"doctor_id\":31,\"hospital_id\":21,"
                + "\"goods_id\":4,\"doctor_name\":\"王医生\",\"standard_department_name\":\"心内科\"},{\"doctor_id\":32,"
                + "\"hospital_id\":21,\"goods_id\":4,\"doctor_name\":\"赵医生\",\"standard_department_name\":\"心内科\"}]}]}");
        tap(root(list), "估量");
        WriteDoctorReportActivity write = open(WriteDoctorReportActivity.class, next());
        shown(root(write), "王医生", "赵医生", "月估量", "潜力值");

        ViewGroup fields = (ViewGroup) AppTestSupport.near(AppTestSupport.findText(root(write), "王医生"), R.id.ll_add_doctor_write);
        ((EditText) fields.getChildAt(0).findViewById(R.id.et_write_doctor)).setText("350");
        ((EditText) fields.getChildAt(1).findViewById(R.id.et_write_doctor)).setText("20");
        backend.put(C, SAVE_VALUE, "{\"status\":0,\"msg\":\"保存成功\"}");
        tap(root(write), "保存");
        List<Map<String, Object>> values = new Gson().fromJson((String) sent(backend, SAVE_VALUE).get("json"), List.class);
        assertEquals(1, values.size());
        assertEquals("31", values.get(0).get("doctor_id"));
        assertEquals("350", values.get(0).get("value"));
        assertEquals("20", values.get(0).get("potential"));
    }

    @Test
    public void withoutChosenDoctorsTheEstimateStartsByChoosingThem() {
        doctors("");
        SelfReportDoctorListActivity list = doctorList();
        shown(root(list), "王医生");
        backend.put(C, "masterdata/phone/client/doctorClientName", "{\"doctor_hospital_name\":\"执业医院\"}");
        backend.put(C, "crm/phone/doctor_value/selectDoctorPage", "{\"doctorPage\":{\"list\":[{\"doctor_id\":31,\"hospital_id\":21,"
                + "\"doctor_name\":\"王医生\",\"standard_department_name\":\"心内科\",\"hospital_name\":\"仁济医院\"}]}}");
        tap(root(list), "估量");
        Intent intent = next();
        assertEquals(SelfReportSelectDoctorActivity.class.getName(), intent.getComponent().getClassName());
        SelfReportSelectDoctorActivity select = open(SelfReportSelectDoctorActivity.class, intent);
        shown(root(select), "执业医院：", "仁济医院");
        assertEquals("the hospital stands by its label", AppTestSupport.findText(root(select), "执业医院：").getParent(),
                AppTestSupport.findText(root(select), "仁济医院").getParent());
    }

    @Test
    public void twoDoctorsWhoseIdsJoinAlikeAreChosenAndSavedApart() {
        backend.put(C, "crm/phone/doctor_value/selectDoctorPage", "{\"doctorPage\":{\"list\":[{\"doctor_id\":1,\"hospital_id\":27,"
                + "\"doctor_name\":\"王医生\",\"hospital_name\":\"仁济医院\"},{\"doctor_id\":12,\"hospital_id\":7,"
                + "\"doctor_name\":\"李医生\",\"hospital_name\":\"华山医院\"}]}}");
        Bundle extras = new Bundle();
        extras.putString("class", "5");
        extras.putString("year", "2026");
        extras.putString("month", "12");
        SelfReportSelectDoctorActivity select = open(SelfReportSelectDoctorActivity.class, extras);
        tap(root(select), "王医生");
        tap(root(select), "李医生");
        shown(root(select), "已选择（2）：", "王医生、李医生");

        tap(select.mTvRightButton);
        List<Map<String, Object>> chosen = new Gson().fromJson((String) sent(backend, "crm/phone/doctor_value/saveSelectDoctorPage").get("json"), List.class);
        assertEquals(2, chosen.size());
        assertEquals("12", chosen.get(1).get("doctor_id"));
        assertEquals("7", chosen.get(1).get("hospital_id"));
    }
}
