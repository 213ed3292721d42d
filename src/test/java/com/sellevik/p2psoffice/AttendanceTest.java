/*
 * Robolectric tests drive the attendance map, its month record and the team summary against a
 * backend that answers each request path with the JSON stored for it by put and keeps what each
 * request sent. setUp stores company and user, grants location permissions and stores the label
 * list. Each test then fixes the position with standAt and the record detail with record before
 * opening the map, because the map shows both as soon as it opens. Assertions read the page text,
 * the latest toast or dialog, and the parameters of the last request to a path, and tearDown
 * clears the static mock location and stops the backend.
 */
package com.sellevik.p2psoffice;

import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2psoffice.OfficeScreens.officeTab;
import static com.sellevik.p2psoffice.OfficeScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psoffice.activity.attendance.AttendanceDetailActivity;
import com.sellevik.p2psoffice.activity.attendance.AttendanceMapActivity;
import com.sellevik.p2psoffice.activity.attendance.AttendanceStatisticalActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

/** Attendance: clock-in on the map with a reason label, the month's record, the team summary. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AttendanceTest {

    /**
     * The sign path is checked two ways: through the parameters of its last request, and through
     * backend.last returning null when no clock-in may have been sent.
     */
    private static final String SIGN = "crm/phone/attendance/sign";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, stopped in tearDown, so stored replies and recorded requests
        // never carry over from one test to the next.
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Both location permissions are granted before any screen opens, so the map can read the
        // mocked fix.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Two labels, and the second has a custom_title; the first test picks that label by its
        // custom text "外出" and expects "外出", not the title, to be sent as tag_title.
        backend.put(BackendStandIn.COMPANY, "crm/phone/attendance/getTagList", "{\"tagList\":[{\"crm_attendance_tag_id\":1,"
                + "\"title\":\"拜访客户\"},{\"crm_attendance_tag_id\":2,\"title\":\"外出办事\",\"custom_title\":\"外出\"}]}");
    }

    @After
    public void tearDown() {
        // setMockLocation is static, so without this the fix set by standAt would still be there
        // in the next test.
        LocationClient.setMockLocation(null);
        backend.stop();
    }

    /**
     * Builds a GPS fix at the given coordinates with a 20 m accuracy radius and a fixed address
     * string; the map shows that string as the current position and sends it as "position".
     */
    private static void standAt(double lat, double lng) {
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeGpsLocation);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setRadius(20);
        here.setAddr(new Address.Builder().province("上海市").city("上海市").district("黄浦区").build());
        here.setAddrStr("上海市黄浦区人民大道200号");
        LocationClient.setMockLocation(here);
    }

    /**
     * The record has address id 3, record id 44 and an office point at 31.2304, 121.4737 with a
     * 500 m sign radius. scene and sign_count vary per test and decide which button the map
     * offers.
     */
    private void record(String scene, int signCount) {
        backend.put(BackendStandIn.COMPANY, "crm/phone/attendance/recordDetail", "{\"recordRow\":{\"crm_attendance_address_id\":3,"
                + "\"crm_attendance_record_id\":44,\"lat\":\"31.2304\",\"lng\":\"121.4737\",\"is_sign\":\"1\",\"sign_count\":\"" + signCount
                + "\",\"office_name\":\"上海办事处\",\"scene\":\"" + scene + "\",\"sign_radius\":\"500\",\"work_in_date\":\"00:00\","
                + "\"work_out_date\":\"00:01\"}}");
    }

    @Test
    public void aClockInCarriesThePlaceTheReasonAndItsLabel() {
        standAt(31.2304, 121.4737);
        record("1", 0);
        backend.put(BackendStandIn.COMPANY, SIGN, "{\"status\":0,\"msg\":\"打卡成功\",\"data\":{}}");
        AttendanceMapActivity map = open(AttendanceMapActivity.class, officeTab(3080700, "考勤"));
        String page = shown(map);
        // The header shows the office name, the clock-in button and the count taken from
        // sign_count, here 0.
        assertTrue(page, page.contains("[上海办事处]") && page.contains("[考勤打卡]") && page.contains("[已打卡0次]"));
        assertTrue(page, page.contains("[当前位置：上海市黄浦区人民大道200号]"));

        AppTestSupport.tap(map, "考勤打卡");
        EditText reason = map.getWindow().getDecorView().findViewById(R.id.et_popup_content);
        // Checks run in order: an empty reason is refused first, then a missing label, and neither
        // one sends a sign request.
        AppTestSupport.tap(map, "确定");
        assertEquals("打卡原因不能为空", toast());
        reason.setText("去中心医院");
        AppTestSupport.tap(map, "确定");
        assertEquals("请选择标签", toast());
        assertNull(backend.last(SIGN));

        AppTestSupport.tap(map, "外出");
        reason.setText("外出：去中心医院送资料");
        // The chosen label must survive a garbage collection while the user is typing.
System.gc();
// Collecting, running finalizers and collecting again lets objects freed by finalizers be
// reclaimed as well, so a label held only through a weak reference would be gone before 确定 is
// tapped and the tag assertions below would fail.
System.runFinalization();
System.gc();
        AppTestSupport.tap(map, "确定");
        // The ids come from the record detail (44 and 3), the position string from the mocked fix,
        // and scene from record("1", 0).
        Map<String, Object> signed = sent(backend, SIGN);
        assertEquals("2", signed.get("crm_attendance_tag_id"));
        assertEquals("外出", signed.get("tag_title"));
        assertEquals("外出：去中心医院送资料", signed.get("remark"));
        assertEquals("44", signed.get("crm_attendance_record_id"));
        assertEquals("3", signed.get("crm_attendance_address_id"));
        assertEquals("31.2304", signed.get("lat"));
        assertEquals("121.4737", signed.get("lng"));
        assertEquals("1", signed.get("scene"));
        assertEquals("上海市黄浦区人民大道200号", signed.get("position"));
        assertEquals("打卡成功", toast());
    }

    @Test
    public void anOfficeClockInFarAwayAsksFirstAndEndsAfterTwo() {
        // 31.2484 lies 0.018 degrees of latitude north of the office point. At about 111 km per
        // degree that is 2.0 km, far outside the 500 m sign radius.
        standAt(31.2484, 121.4737);
        record("2", 0);
        AttendanceMapActivity map = open(AttendanceMapActivity.class, officeTab(3080700, "考勤"));
        assertTrue(shown(map), shown(map).contains("距离签到点 2.0千米"));
        AppTestSupport.tap(map, "考勤打卡");
        // When far from an office point, the clock-in button first raises a confirmation dialog,
        // and the reason sheet appears only after 继续 is tapped.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        String asked = AppTestSupport.texts(ask.getWindow().getDecorView());
        assertTrue(asked, asked.contains("您现在距离目的地2千米是否继续签到？"));
        assertNull("nothing asked yet", map.getWindow().getDecorView().findViewById(R.id.et_popup_content));
        AppTestSupport.tap(ask.getWindow().getDecorView(), "继续");
        assertNotNull("going on opens the reason sheet", map.getWindow().getDecorView().findViewById(R.id.et_popup_content));

        // With sign_count 2 the reopened map shows 已完成 in place of the clock-in button. Tapping it
        // only toasts the count: it opens no sheet and sends nothing.
        record("2", 2);
        AttendanceMapActivity done = open(AttendanceMapActivity.class, officeTab(3080700, "考勤"));
        assertTrue(shown(done), shown(done).contains("[已完成]") && shown(done).contains("[已打卡2次]"));
        AppTestSupport.tap(done, "已完成");
        assertEquals("已打卡2次", toast());
        assertNull(done.getWindow().getDecorView().findViewById(R.id.et_popup_content));
        assertNull(backend.last(SIGN));
    }

    @Test
    public void theMoreMenuOpensTheMonthRecordAndTheTeamSummary() {
        standAt(31.2304, 121.4737);
        record("1", 1);
        backend.put(BackendStandIn.COMPANY, "crm/phone/attendance/accountRecordDetail", "{\"quarterRow\":{\"account_id\":12,"
                + "\"realname\":\"张三\",\"quarter_name\":\"医药代表\",\"region_name\":\"上海\"},\"addressRow\":{\"work_in_date\":\"09:00\","
                + "\"work_out_date\":\"18:00\",\"office_name\":\"上海办事处\"},\"statement\":{\"record_count\":20,\"sign_count\":38,"
                + "\"anomaly_count\":1,\"vacate_count\":2},\"recordList\":[]}");
        AttendanceMapActivity map = open(AttendanceMapActivity.class, officeTab(3080700, "考勤"));
        AppTestSupport.tap(map, "更多");
        // The More menu is a PopupWindow, taken from the application shadow as the most recent one
        // shown.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.tap(menu.getContentView(), "考勤详情");
        AttendanceDetailActivity detail = follow(map, AttendanceDetailActivity.class);
        Map<String, Object> asked = sent(backend, "crm/phone/attendance/accountRecordDetail");
        assertEquals("12", asked.get("target_account_id"));
        assertEquals("3", asked.get("target_quarter_id"));
        String page = shown(detail);
        assertTrue(page, page.contains("[张三]") && page.contains("[上海办事处]") && page.contains("[09:00 ~ 18:00]"));
        assertTrue(page, page.contains("[20天]") && page.contains("[38次]") && page.contains("[1天]") && page.contains("[2天]"));

        // Requests are counted first, so the test can see that the right arrow on the current
        // month adds none.
        int loads = AppTestSupport.count(backend, "crm/phone/attendance/accountRecordDetail");
        tap(detail.findViewById(R.id.iv_date_right));
        assertEquals("no month after the current one", loads, AppTestSupport.count(backend, "crm/phone/attendance/accountRecordDetail"));
        tap(detail.findViewById(R.id.iv_date_left));
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Calendar.MONTH is zero-based, so one is added and the result is padded to two digits.
        // Going back from March sends "02"; going back from January wraps to December and sends
        // "12".
        assertEquals(String.format("%02d", last.get(Calendar.MONTH) + 1), sent(backend, "crm/phone/attendance/accountRecordDetail").get("month"));

        // The team header joins realname and quarter_name with a slash, followed by totalCount.
        backend.put(BackendStandIn.COMPANY, "crm/phone/attendance/recordList", "{\"totalCount\":1,\"quarterRow\":{\"realname\":\"王经理\",\"quarter_name\":\"经理\"},\"accountPage\":[{\"account_realname\":\"李四\","
                + "\"record_count\":18,\"sign_count\":36,\"anomaly_count\":0,\"vacate_count\":1}]}");
        AppTestSupport.tap(map, "更多");
        menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.tap(menu.getContentView(), "考勤统计");
        AttendanceStatisticalActivity team = follow(map, AttendanceStatisticalActivity.class);
        assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1),
                sent(backend, "crm/phone/attendance/recordList").get("month"));
        // The header check leaves out the opening bracket, so other text in that view before the
        // name still passes.
        assertTrue(shown(team), shown(team).contains("王经理/经理   共1人]") && shown(team).contains("[李四]") && shown(team).contains("[36]"));
    }
}
