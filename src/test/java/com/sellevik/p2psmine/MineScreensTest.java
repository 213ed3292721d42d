/*
 * Drives the "mine" screens under Robolectric: gesture setting and unlock, the profile, signature
 * upload and the security settings. draw turns grid-cell indices into touch events on a
 * PatternLockerView, and LoginVerifyUtils reads back the stored gesture and free-login flags. The
 * backend answers each path and records every request, so tests assert on what was sent and in
 * which order. A gesture check only passes after GestureSettingActivity has saved a gesture within
 * the same test.
 */
package com.sellevik.p2psmine;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.ihsg.patternlocker.PatternLockerView;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.LoginVerifyUtils;
import com.sellevik.p2psmine.activity.MineChildPageContainerActivity;
import com.sellevik.p2psmine.activity.UserInfoActivity;
import com.sellevik.p2psmine.activity.gesture.GestureCheckingActivity;
import com.sellevik.p2psmine.activity.gesture.GestureSettingActivity;
import com.sellevik.p2psmine.activity.signature.SignPaintActivity;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The "mine" pages: gesture unlock and its setting, the profile, the signature. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * Created in setUp and stopped in tearDown; every test puts the replies for the paths it will
     * hit.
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

    /**
     * Cells are numbered 0–8 row by row on a centred 3×3 grid whose side is a third of the shorter
     * view edge; for a 900×1200 view, size is 300, left 0 and top 150, so cell 5 (column 2, row 1)
     * is touched at (750, 600). The first cell gets DOWN, the rest MOVE, and the last also gets
     * UP; the idle lets the view's result callbacks run.
     */
    private static void draw(PatternLockerView view, List<Integer> cells) {
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - size * 3) / 2f;
        float top = (view.getHeight() - size * 3) / 2f;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < cells.size(); k++) {
            int i = cells.get(k);
            float x = left + size * (i % 3) + size / 2f;
            float y = top + size * (i / 3) + size / 2f;
            // All events share one down time and event time, t.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (k == cells.size() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle(1500);
    }

    private static String tips(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_mine_gesture_tips)).getText().toString();
    }

    @Test
    public void aGestureDrawnTwiceIsSavedAndThenUnlocksTheApp() {
        ActivityController<GestureSettingActivity> setting = Robolectric.buildActivity(GestureSettingActivity.class).setup().visible();
        PatternLockerView lock = setting.get().findViewById(R.id.pattern_lock_view);
        draw(lock, Arrays.asList(0, 1, 2, 5));
        // The first drawing only asks to draw again; nothing is saved until the second one
        // matches.
        assertEquals("请再次绘制手势密码", tips(setting.get()));
        assertFalse(new LoginVerifyUtils().getGestureLoginVerify());
        draw(lock, Arrays.asList(0, 1, 2, 5));
        assertTrue(new LoginVerifyUtils().getGestureLoginVerify());
        assertTrue(setting.get().isFinishing());

        // Put only now, so the setting steps above could not have sent this request.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/errorCount", "{}");
        Bundle extras = new Bundle();
        extras.putString("from", "home");
        Intent intent = new Intent(BaseApplication.getGlobalContext(), GestureCheckingActivity.class).putExtras(extras);
        ActivityController<GestureCheckingActivity> check = Robolectric.buildActivity(GestureCheckingActivity.class, intent).setup().visible();
        PatternLockerView lock2 = check.get().findViewById(R.id.pattern_lock_view);
        // Too short: only the tip, no attempt counted.
        draw(lock2, Arrays.asList(0, 1, 2));
        assertEquals("至少链接4个点，请重新输入", tips(check.get()));
        // A too-short drawing sends no request at all.
        assertTrue(backend.requests().isEmpty());
        // Wrong: the failed attempt is reported and the screen stays.
        draw(lock2, Arrays.asList(0, 3, 6, 7));
        assertNotNull(backend.last("jurisdiction/phone/login/errorCount"));
        // A null json means the failed attempt was sent with no body.
        assertNull("a failed attempt goes without is_right", backend.last("jurisdiction/phone/login/errorCount").json);
        assertFalse(check.get().isFinishing());
        // Right: reported as right, and the app is unlocked.
        draw(lock2, Arrays.asList(0, 1, 2, 5));
        // The matching drawing is sent with is_right 1 and finishes the check screen.
        assertEquals(1, ((Number) JsonUtils.jsonToMap(backend.last("jurisdiction/phone/login/errorCount").json).get("is_right")).intValue());
        assertTrue(check.get().isFinishing());
    }

    @Test
    public void aSecondDrawingThatDiffersIsNotSaved() {
        ActivityController<GestureSettingActivity> setting = Robolectric.buildActivity(GestureSettingActivity.class).setup().visible();
        PatternLockerView lock = setting.get().findViewById(R.id.pattern_lock_view);
        draw(lock, Arrays.asList(0, 1, 2, 5));
        // The second drawing differs from the first, so nothing is saved and the screen stays
        // open.
        draw(lock, Arrays.asList(0, 3, 6, 7));
        assertFalse(new LoginVerifyUtils().getGestureLoginVerify());
        assertFalse(setting.get().isFinishing());
    }

    @Test
    public void theProfileShowsTheAccountDetail() {
        // gender 1 is expected to be shown as 男; the other fields are shown as they came.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/account/detail", "{\"quarterRow\":{\"quarter_id\":3,\"account_id\":12,"
                + "\"username\":\"13800000000\",\"realname\":\"张三\",\"gender\":1,\"account_code\":\"A01\",\"bind_num\":3,"
                + "\"add_bind_num\":1,\"used_bind_num\":2,\"quarter_code\":\"Q3\",\"quarter_name\":\"医药代表\",\"region_name\":\"上海\","
                + "\"department_name\":\"华东一区\"}}");
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class).setup().visible();
        idle(1500);
        String shown = texts(profile.get().getWindow().getDecorView());
        for (String value : new String[]{"A01", "张三", "男", "13800000000", "Q3", "医药代表", "上海", "华东一区"}) {
            assertTrue(value + " in " + shown, shown.contains("[" + value + "]"));
        }
    }

    @Test
    public void aSignatureIsUploadedAndThenSavedAsTheAutograph() {
        // Both storage permissions are granted up front so that saving the signature is not
        // stopped by a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The upload reply's file_path must reappear in the autograph request, which shows that
        // the upload comes first and its result is passed on.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/common/uploadFile", "{\"file_path\":\"/up/s.jpg\"}");
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/account/autograph", "{}");
        ActivityController<SignPaintActivity> sign = Robolectric.buildActivity(SignPaintActivity.class).setup().visible();
        View pad = sign.get().findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        // A single stroke gives the pad something to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90, 120, 0));
        AppTestSupport.tap(sign.get(), "保存");
        // The autograph request arrives after the tap returns, so the test waits for it instead of
        // asserting at once.
        AppTestSupport.waitUntil(() -> backend.last("jurisdiction/phone/account/autograph") != null);

        assertNotNull(backend.last("masterdata/phone/common/uploadFile"));
        assertTrue(backend.last("jurisdiction/phone/account/autograph").json.contains("/up/s.jpg"));
        idle(500);
        assertTrue(sign.get().isFinishing());
    }

    @Test
    public void theSecurityRowsOpenTheirPagesAndFreeVerificationTurnsOnOnlyAfterThePassword() {
        // Reply to the password check that the free-login switch sends.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/login", "{\"accountRow\":{\"account_id\":12,"
                + "\"username\":\"13800000000\",\"realname\":\"张三\",\"gender\":1}}");
        Bundle extras = new Bundle();
        // The container page is chosen by the index extra.
        extras.putInt("index", MineChildPageContainerActivity.SECURITY_SETTING);
        MineChildPageContainerActivity security = AppTestSupport.open(MineChildPageContainerActivity.class, extras);
        AppTestSupport.tap(security, "手势登录");
        // The gesture row opens the same container with the GESTURE_SWITCH index.
        assertEquals(MineChildPageContainerActivity.GESTURE_SWITCH,
                AppTestSupport.started(security, MineChildPageContainerActivity.class).getIntExtra("index", -1));
        AppTestSupport.tap(security, "免验证登录");
        // follow builds the activity that the tap started.
        MineChildPageContainerActivity page = AppTestSupport.follow(security, MineChildPageContainerActivity.class);
        page.findViewById(R.id.v_mine_free_login).performClick();
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the password is asked", dialog);
        // Opening the password dialog leaves the flag off.
        assertFalse(new LoginVerifyUtils().getLoginNOVerify());
        findEdit(dialog.getWindow().getDecorView()).setText("pw");
        AppTestSupport.tap(dialog.getWindow().getDecorView(), "确定");
        // The flag is set only once the login reply has come back, so the test waits for it.
        AppTestSupport.waitUntil(() -> new LoginVerifyUtils().getLoginNOVerify());

        assertNotNull(backend.last("jurisdiction/phone/login/login"));
        assertTrue(new LoginVerifyUtils().getLoginNOVerify());
    }

    /**
     * Depth-first, pre-order search of the view tree; returns the first EditText it finds, or null
     * if there is none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
