/*
 * Drives the app from its launcher screen to the home page in Robolectric, against a
 * BackendStandIn loaded from src/main/start-data, and checks two things at each step: the requests
 * the backend received and the texts the screen shows. setUp gives the app the backend's addresses
 * through the admin_url and thirdform_url system properties, and tearDown stops the backend and
 * clears those properties, so no server or address outlives a run. The test builds each screen
 * from the Intent the previous screen started, taken with next(), so the walk stops at the first
 * screen that opens nothing. print writes each screen's visible texts to standard output, and
 * screenshot saves the home page as a PNG.
 */
package com.sellevik.s2p;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.s2p.activity.GuideActivity;
import com.sellevik.s2p.activity.login.LoginActivity;
import com.sellevik.s2p.activity.login.QuarterSwitchActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's start, as the README's start command runs it: the launcher (GuideActivity) against the
 * backend stand-in loaded with src/main/start-data, walked as a user would through company code,
 * login, post choice and the home page. Prints what each screen shows and saves the home page to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartTest {

    /**
     * Created fresh in setUp and stopped in tearDown, so every test run gets its own server and
     * its own record of requests.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // The relative path resolves against the working directory, so the test must run from the
        // module root to find its data.
        backend = new BackendStandIn(new File("src/main/start-data"));
        // Set before any activity is built, so anything that reads these properties during
        // start-up already sees the backend's addresses.
        System.setProperty("admin_url", backend.url(BackendStandIn.ADMIN));
        System.setProperty("thirdform_url", backend.url(BackendStandIn.THIRD));
    }

    @After
    public void tearDown() {
        // Stopping the backend before clearing the properties leaves no later test pointed at a
        // server that is still running.
        backend.stop();
        System.clearProperty("admin_url");
        System.clearProperty("thirdform_url");
    }

    /** The next screen the app started, waiting for it up to ten seconds. */
    private static Intent next() {
        // Polls 100 times with idle(100) between tries, which gives about ten seconds.
        // getNextStartedActivity takes the intent off the queue, so each call returns a screen
        // that no earlier call has returned.
        for (int i = 0; i < 100; i++) {
            // The application shadow records activities started from any activity, so the caller
            // does not need to know which screen made the start.
            Intent intent = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            idle(100);
        }
        throw new AssertionError("no next screen was started");
    }

    /** The texts a user sees: shown views inside the window, in layout order. */
    private static void visible(View view, StringBuilder out) {
        // Returns early for hidden views and for views with no rectangle inside the window.
        // Because recursion stops here, the children of a skipped group are never visited either.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field falls back to its hint, so input boxes still show their prompt. The
            // hint may be null, which the next check handles.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                // Each text goes on its own line with two leading spaces and inner newlines
                // flattened, so "a\nb" prints as "  a b".
                out.append("  ").append(text.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        // Depth-first in child index order, which follows layout order. An EditText is also a
        // TextView, so its text was already taken above.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visible(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void print(String step, Activity activity) {
        StringBuilder out = new StringBuilder("=== ").append(step).append('\n');
        visible(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran, so this fails on a view that
        // ignores clicks instead of passing silently.
        assertTrue(view.performClick());
    }

    private static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size. If the view has not been laid out, the width is
        // zero and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates target/ when it does not exist. The return value is ignored because the stream
        // below fails anyway if the directory is missing.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home page screenshot: " + file.getAbsolutePath());
    }

    /**
     * The native graphics look up their JNI class constants (FileDescriptor, ByteBuffer...) on first
     * use, and that set-up is not safe when two threads start it at once: the app's image loader
     * decodes on several threads, which can leave the JVM stalled. Decoding from a file descriptor
     * here, on this thread, does the set-up before the app runs.
     */
    private static void setUpNativeGraphicsOnThisThread() throws IOException {
        // A tiny 8x8 image is enough, because only the decode path matters here, not the picture.
        File png = File.createTempFile("warm-up", ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (java.io.FileInputStream in = new java.io.FileInputStream(png)) {
            // Decodes through a file descriptor, the path the set-up above concerns. The assertion
            // makes a failed set-up show here rather than as a stall later.
            assertNotNull(android.graphics.BitmapFactory.decodeFileDescriptor(in.getFD()));
        }
        png.delete();
    }

    @Test
    public void startTheAppFromItsLauncherToTheHomePage() throws Exception {
        // Must run before the first activity is built, while this thread is still the only one
        // using native graphics.
        setUpNativeGraphicsOnThisThread();
        // The launcher shows the logo, then opens the login screen.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        print("launcher (GuideActivity)", guide);
        // Gives the launcher time to open the next screen. next() would wait up to ten seconds in
        // any case.
        idle(1600);

        // No company is bound yet: the company-code page.
        LoginActivity company = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
        idle(300);
        // Nothing has bound a company at this point, so the login pager must show the company-code
        // page.
        assertEquals(LoginActivity.COMPANY_CODE_LOGIN, company.mVp_login.getCurrentItem());
        print("company code", company);
        ((EditText) company.findViewById(R.id.clet_app_company_code)).setText("888888");
        // tap finds the view by its shown text, here the next-step button.
        AppTestSupport.tap(company, "下一步");

        // The company is bound; the login form opens on first-login (verify code) mode.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
        idle(300);
        // The entered code must reach the backend as the company_code form field of the company
        // detail request.
        assertEquals("888888", backend.last("admin/phone/company/detail").form.get("company_code"));
        // backend.url returns the address with a trailing slash and AppConfig's value has none, so
        // a slash is appended before comparing.
        assertEquals(backend.url(BackendStandIn.COMPANY), AppConfig.getCompanyUrl() + "/");
        assertEquals(LoginActivity.LOGIN, login.mVp_login.getCurrentItem());
        print("login", login);
        ((EditText) login.findViewById(R.id.cet_app_login_user_account)).setText("13800138000");
        // Requesting the verification code sends a JSON body, which must name the account typed
        // above as username.
        AppTestSupport.tap(login, "获取验证码");
        // The request leaves asynchronously, so the test waits until the backend records it before
        // reading it.
        waitUntil(() -> backend.last("jurisdiction/phone/login/sendCaptcha") != null);
        assertTrue(backend.last("jurisdiction/phone/login/sendCaptcha").json.contains("\"username\":\"13800138000\""));
        ((EditText) login.findViewById(R.id.cet_app_login_user_pwd)).setText("123456");
        // The checkbox (iv_check) is ticked before confirming, and click asserts that it reacted.
        click(login.findViewById(R.id.iv_check));
        AppTestSupport.tap(login, "确定");

        // The account has two posts: the post page.
        QuarterSwitchActivity quarter = Robolectric.buildActivity(QuarterSwitchActivity.class, next()).setup().get();
        idle(800);
        // The value typed into the password field is sent as the captcha of the code login.
        assertTrue(backend.last("jurisdiction/phone/login/codeLogin").json.contains("\"captcha\":\"123456\""));
        String posts = texts(quarter.getWindow().getDecorView());
        // texts wraps each shown text in brackets, and passing posts as the message prints the
        // whole screen if the assertion fails.
        assertTrue(posts, posts.contains("[张伟]") && posts.contains("[医药代表]") && posts.contains("[地区经理]"));
        print("post", quarter);
        AppTestSupport.tap(quarter, "确定");

        // The home page of the first post.
        Intent toHome = next();
        // The started screen is checked to be the home page before it is built, so a wrong target
        // fails with a clear class name.
        assertEquals(HomePageActivity.class.getName(), toHome.getComponent().getClassName());
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, toHome).setup().get();
        // The confirmed post is sent to the backend as the quarter_id form field.
        assertEquals("301", backend.last("jurisdiction/phone/login/quarterSelect").form.get("quarter_id"));
        String[] expected = {"[日程]", "[走访]", "[助访]", "[行程助手]", "[日报]", "[考勤]", "[通知公告]", "[更多]",
                "[任务 1]", "[上海市第六人民医院]", "[执行人：张伟 医药代表]", "[暂无审批]"};
        // The home fragment fills in asynchronously, so the test waits until every expected text
        // is shown together rather than checking a partial screen.
        waitUntil(() -> {
            String shown = texts(home.mHomeFragment.getView());
            for (String text : expected) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        });
        // Gives the requests that follow the schedule, such as the banner list, time to arrive
        // before they are checked.
        idle(500);
        assertNotNull("the banners are asked for", backend.last("admin/phone/banner/bannerList"));
        String schedule = texts(home.mHomeFragment.getView());
        // Checks again, one text at a time, so a failure names the missing text and prints what
        // was shown.
        for (String shown : expected) {
            assertTrue(shown + " in " + schedule, schedule.contains(shown));
        }
        print("home page", home);
        // Relative to the working directory, like the data folder above.
        File screen = new File("target/start-screen.png");
        screenshot(home, screen);
        assertTrue(screen.length() > 0);

        // The office tab: the work modules of the post, with the notice badge.
        AppTestSupport.tap(home.findViewById(R.id.ll_home_page_tab_bar), "工作台");
        idle(500);
        // Reads only the office fragment, so texts from the home fragment cannot satisfy these
        // checks.
        String office = texts(home.mOfficeFragment.getView());
        for (String shown : new String[]{"[工作汇报]", "[周报]", "[行政办公]", "[OA审批]", "[通知公告]"}) {
            assertTrue(shown + " in " + office, office.contains(shown));
        }
        print("office tab", home);
    }
}
