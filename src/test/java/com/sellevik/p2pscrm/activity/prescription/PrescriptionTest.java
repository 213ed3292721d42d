/*
 * Checks the prescription list, detail, edit and create screens against replies registered per
 * path on the company host. setUp stores only the company and the user; each test registers the
 * list, detail, client and save replies it needs. The edit test reads back every id the save sends
 * and compares each with the detail reply. It counts LIST and DETAIL requests around the save to
 * prove both screens reload. The create test walks the form's checks in order and picks the doctor
 * before the patient, since the patient picker asks with the chosen doctor's id.
 */
package com.sellevik.p2pscrm.activity.prescription;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.tap;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.activity.CrmActScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.activity.activity.CrmActScreens;
import com.sellevik.p2pscrm.activity.prescription.create.CreatePrescriptionActivity;
import com.sellevik.p2pscrm.activity.prescription.detail.PrescriptionDetailActivity;
import com.sellevik.p2pscrm.activity.prescription.list.PrescriptionListActivity;
import com.sellevik.p2pscrm.activity.prescription.select.SelectDoctorORPatientActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Prescriptions: list, detail with its review, editing a prescription, a new one's doctor and patient picked by their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PrescriptionTest {

    /**
     * Asked by the list; its can_add flag decides whether the list offers a new prescription.
     */
    private static final String LIST = "masterdata/phone/prescription_order/page";
    private static final String DETAIL = "masterdata/phone/prescription_order/detail";
    /**
     * Serves both pickers; the create test replaces its reply between the doctor and patient
     * steps.
     */
    private static final String CLIENTS = "masterdata/phone/client/page";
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

    @Test
    public void aPrescriptionIsShownWithItsReviewAndEdited() {
        // can_add 1 with one row; the rows sit in list.list, one level deeper than the flag.
        backend.put(BackendStandIn.COMPANY, LIST, "{\"can_add\":1,\"list\":{\"list\":[{\"prescription_order_id\":71,"
                + "\"patient_name\":\"王五\",\"status\":2,\"number\":\"RX071\",\"create_realname\":\"张三\",\"create_time\":\"2026-03-02\","
                + "\"belong_name\":\"春季学术会\"}]}}");
        // photo_json holds escaped JSON as a string; the check_* fields appear only on the review
        // tab, not on the default one.
        backend.put(BackendStandIn.COMPANY, DETAIL, CrmActScreens.ok("{\"prescription_order_id\":71,\"patient_name\":\"王五\","
                + "\"patient_id\":501,\"number\":\"RX071\",\"status\":2,\"can_edit\":1,\"doctor_name\":\"李医生\",\"doctor_id\":401,"
                + "\"hospital_names\":\"人民医院\",\"date\":\"2026-03-01\",\"goods_name\":\"心安片\",\"goods_spec\":\"10mg\",\"goods_id\":88,"
                + "\"count\":\"3\",\"channel_name\":\"院内药房\",\"channel_id\":9,\"photo_list\":[],\"photo_json\":\"[{\\\"file_path\\\":\\\"/rx/71.jpg\\\"}]\","
                + "\"check_time\":\"2026-03-03\",\"check_realname\":\"赵审核\",\"check_quarter_name\":\"合规专员\",\"check_reason\":\"剂量不符\","
                + "\"belong_name\":\"春季学术会\"}"));
        PrescriptionListActivity list = open(PrescriptionListActivity.class, tab(3010800, "处方"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("[王五]") && rows.contains("[RX071]") && rows.contains("[活动归属:][春季学术会]"));

        tap(list, "RX071");
        PrescriptionDetailActivity detail = follow(list, PrescriptionDetailActivity.class);
        assertEquals("71", param(backend, DETAIL, "prescription_order_id"));
        String page = shown(detail);
        // The title is the patient's name followed by "的处方单"; the product line joins goods_name
        // and goods_spec with a space.
        assertTrue(page, page.contains("[王五的处方单]") && page.contains("[处方医生:][李医生]") && page.contains("[归属品规:][心安片 10mg]"));
        assertTrue(page, page.contains("[处方数量:][3]") && page.contains("[购买渠道:][院内药房]"));
        // The review fields are asserted only after switching to the "审核备注" tab, so shown is read
        // again.
        AppTestSupport.tapTab(detail.getWindow().getDecorView(), "审核备注");
        page = shown(detail);
        assertTrue(page, page.contains("[审核人:][赵审核 合规专员]") && page.contains("[活动归属:][春季学术会]") && page.contains("[审核备注:][剂量不符]"));

        // The right button opens the edit form for a prescription whose detail reply has can_edit
        // 1.
        tap(detail.mTvRightButton);
        CreatePrescriptionActivity edit = follow(detail, CreatePrescriptionActivity.class);
        assertTrue(shown(edit), shown(edit).contains("[*处方医生][李医生]") && shown(edit).contains("[*关联患者][王五]"));
        // Editing saves through the add path; prescription_order_id 71 in the request is what
        // marks it as an edit.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/prescription_order/add", "{}");
        // Counts taken before the save; both must grow, since saving makes the list and the open
        // detail ask again.
        int lists = count(backend, LIST);
        int details = count(backend, DETAIL);
        tap(edit.mTvRightButton);
        Map<String, Object> saved = sent(backend, "masterdata/phone/prescription_order/add");
        // Every id the save sends comes from the detail reply loaded into the form, not from
        // anything typed.
        assertEquals("71", saved.get("prescription_order_id"));
        assertEquals("401", saved.get("doctor_id"));
        assertEquals("501", saved.get("patient_id"));
        assertEquals("88", saved.get("goods_id"));
        assertEquals("9", saved.get("channel_id"));
        assertEquals("2026-03-01", saved.get("date"));
        assertEquals("3", saved.get("count"));
        assertTrue(edit.isFinishing());
        assertTrue("the list and the detail reload", count(backend, LIST) > lists && count(backend, DETAIL) > details);
    }

    @Test
    public void aNewPrescriptionTakesItsDoctorFirstThenOneOfThatDoctorsPatients() {
        backend.put(BackendStandIn.COMPANY, LIST, "{\"can_add\":1,\"list\":{\"list\":[]}}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/goods/getGoodsVarietiesList", "{\"list\":[]}");
        PrescriptionListActivity list = open(PrescriptionListActivity.class, tab(3010800, "处方"));
        CrmActScreens.menu(list.mTvRightButton, "新建");
        CreatePrescriptionActivity create = follow(list, CreatePrescriptionActivity.class);
        // With nothing filled in, the first check that fails is the doctor's.
        tap(create.mTvRightButton);
        assertEquals("处方医生未选择", toast());
        assertNull(backend.last("masterdata/phone/prescription_order/add"));

        // Doctor 401 with a hospital line; tapping "所属医院:人民医院" selects his row before confirming
        // with the right button.
        backend.put(BackendStandIn.COMPANY, CLIENTS, "{\"clientPage\":[{\"client_id\":401,\"name\":\"李医生\",\"cls\":5,"
                + "\"hospital_list\":[{\"client_name\":\"人民医院\"}],\"clientChargeList\":[\"张三\"]}]}");
        tap(create, "*处方医生");
        SelectDoctorORPatientActivity doctors = follow(create, SelectDoctorORPatientActivity.class);
        tap(doctors, "所属医院:人民医院");
        tap(doctors.mTvRightButton);
        // Replaced before the patient picker opens, so this time the same path returns patient
        // 501.
        backend.put(BackendStandIn.COMPANY, CLIENTS, "{\"clientPage\":[{\"client_id\":501,\"name\":\"王五\","
                + "\"patient_hospital_name\":\"人民医院\"}]}");
        tap(create, "*关联患者");
        SelectDoctorORPatientActivity patients = follow(create, SelectDoctorORPatientActivity.class);
        // The patient picker asks with patient_doctor_id set to the chosen doctor, 401.
        assertEquals("the doctor's patients", "401", param(backend, CLIENTS, "patient_doctor_id"));
        tap(patients, "王五");
        tap(patients.mTvRightButton);
        String form = shown(create);
        // The doctor's hospital, taken from his row, now shows on the form.
        assertTrue(form, form.contains("[*处方医生][李医生]") && form.contains("[*关联患者][王五]") && form.contains("[ 所属医院][人民医院]"));
        tap(create.mTvRightButton);
        // Doctor and patient now pass, so the check moves on to the missing date.
        assertEquals("the doctor is taken, the date is asked next", "处方日期未选择", toast());

        // can_add 0 on a fresh list hides the right button, so no new prescription can be started.
        backend.put(BackendStandIn.COMPANY, LIST, "{\"can_add\":0,\"list\":{\"list\":[]}}");
        list = open(PrescriptionListActivity.class, tab(3010800, "处方"));
        assertEquals("no new prescriptions without the right", View.GONE, list.mTvRightButton.getVisibility());
    }
}
