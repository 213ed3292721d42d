/*
 * Drives the activity report screen against a backend whose responses are set per path. One test
 * checks the rows, the month and search text the screen sends, and that tapping a row starts the
 * doctor report for that activity. The other checks that with can_go_doctor at 0 a tap starts
 * nothing and asks for nothing. Each test stores a company and a user first and stops the backend
 * afterwards.
 */
package com.sellevik.p2pscrm.activity.behavioral;

import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.next;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.open;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.root;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.sent;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.shown;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.tap;
import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The activity report (module 3022800) and the per-activity doctor report (3022700) it opens. */
@RunWith(RobolectricTestRunner.class)
public class BehavioralReportsTest {

    private static final String ACTIVITIES = "crm/phone/activity_doctor_visit_report/activityReport";
    private static final String DOCTORS = "crm/phone/activity_doctor_visit_report/doctorReport";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test keeps set responses and recorded requests from carrying over
        // between tests; tearDown stops it.
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Sets a one-row activity list as the response; canGoDoctor goes verbatim into can_go_doctor,
     * 1 where the row should open doctors and 0 where it should not.
     */
    private void activities(int canGoDoctor) {
        backend.put(BackendStandIn.COMPANY, ACTIVITIES, "{\"can_go_doctor\":" + canGoDoctor + ",\"list\":[{\"activity_id\":41,"
                + "\"activity_title\":\"心血管学术会\",\"activity_date\":\"2026-12-01\",\"doctor_count\":3,\"quarter_count\":2,"
                + "\"pre_month_visit_num\":5,\"cur_month_visit_num\":8,\"month_visit_change_num\":3}]}");
    }

    /** As NavigateUtils.to opens it: the module code as a string. */
    private static BehavioralReportsActivity activityReport() {
        Bundle extras = new Bundle();
        extras.putString("title", "行为报告");
        // Passed as a string; the doctor intent is later checked to carry its module as a string
        // too.
        extras.putString("module_int", "3022800");
        return open(BehavioralReportsActivity.class, extras);
    }

    @Test
    public void anActivitysRowOpensTheVisitsOfItsDoctorsAndTheReportCanBeSearched() {
        activities(1);
        BehavioralReportsActivity report = activityReport();
        // The doctor count and the change are both 3, so the single "3" in this list can match
        // either.
        shown(root(report), "行为报告", "活动", "心血管学术会", "2026-12-01", "3", "2", "5", "8");
        Map<String, Object> asked = sent(backend, ACTIVITIES);
        // The screen asks for the current month as yyyy-MM, so the expected value is built from
        // the clock when the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date()), asked.get("month"));

        ((EditText) report.findViewById(R.id.clet_base_search)).setText("心血管");
        tap(root(report), "搜索");
        // The search request may arrive after the tap returns, so the test waits until sent
        // reports the search text before asserting it.
        waitUntil(() -> "心血管".equals(sent(backend, ACTIVITIES).get("search_text")));
        assertEquals("心血管", sent(backend, ACTIVITIES).get("search_text"));

        // The doctor response is set only now, just before the row tap that leads to it.
        backend.put(BackendStandIn.COMPANY, DOCTORS, "{\"list\":[{\"doctor_name\":\"王医生\",\"hospital_name\":\"仁济医院\","
                + "\"activity_title\":\"心血管学术会\",\"activity_date\":\"2026-12-01\",\"pre_month_visit_num\":1,"
                + "\"cur_month_visit_num\":4,\"month_visit_change_num\":3}]}");
        tap(root(report), "心血管学术会");
        // next is read as the intent the row tap started; its activity_id 41 comes from the row's
        // activity_id and is carried as a string.
        Intent intent = next();
        assertEquals("3022700", intent.getStringExtra("module_int"));
        assertEquals("41", intent.getStringExtra("activity_id"));
        // The same activity class is opened again and shows the doctor heading and columns, so the
        // intent's extras select which report it shows.
        BehavioralReportsActivity doctors = open(BehavioralReportsActivity.class, intent);
        shown(root(doctors), "医生行为报表", "医生", "王医生", "仁济医院", "4");
        assertEquals("41", sent(backend, DOCTORS).get("activity_id"));
    }

    @Test
    public void withoutTheRightToSeeDoctorsAnActivityOpensNothing() {
        activities(0);
        BehavioralReportsActivity report = activityReport();
        shown(root(report), "心血管学术会");
        tap(root(report), "心血管学术会");
        // Gives the tap 500 ms to act, so the null checks below show nothing was started or
        // requested, not merely nothing yet.
        idle(500);
        assertNull(shadowOf(report).getNextStartedActivity());
        // A null from backend.last means no request reached the doctor path.
        assertNull(backend.last(DOCTORS));
    }
}
