package com.sellevik.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.constant.SPContants;
import com.sellevik.p2pswidget.model.CompanyLoginModel;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What the screen tests share: a logged-in state against the backend stand-in, waiting for replies, reading a screen. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Stores the company whose domain_address is the stand-in's company host, as the company-code page does. */
    public static void storeCompany(BackendStandIn backend) {
        CompanyLoginModel company = JsonUtils.gsonToBean("{\"status\":0,\"data\":{\"companyRow\":{\"company_id\":8,"
                + "\"company_code\":\"acme\",\"company_name\":\"示例医药\",\"domain_address\":\""
                + backend.url(BackendStandIn.COMPANY) + "\"}}}", CompanyLoginModel.class);
        SharePreUtil.putObject(SPContants.COMPANY_CODE, BaseApplication.getGlobalContext(),
                SPContants.CURRENT_COMPANY_CODE_MODEL, CompanyLoginModel.class, company);
    }

    /** Stores a logged-in user on post 3, as the login and post pages do. */
    public static void storeUser() {
        User user = JsonUtils.gsonToBean("{\"status\":0,\"data\":{\"accountRow\":{\"account_id\":12,\"username\":\"13800000000\","
                + "\"realname\":\"张三\",\"gender\":1},\"quarterList\":[{\"quarter_id\":3,\"quarter_name\":\"医药代表\","
                + "\"department_id\":5,\"department_name\":\"华东一区\",\"job_id\":7}]}}", User.class);
        SharePreUtil.putObject("user", BaseApplication.getGlobalContext(), "user", User.class, user);
        SharePreUtil.putString("user", BaseApplication.getGlobalContext(), "user_quarter_id", "3");
    }

    /** A finger pressing at the first height, moving through the others and lifting at the last. */
    public static void drag(View layout, int... ys) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    /** Runs the main looper for about ms milliseconds while replies come in on other threads. */
    public static void idle(int ms) {
        for (int i = 0; i < ms / 50; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static boolean waitUntil(Callable<Boolean> condition) {
        for (int i = 0; i < 100; i++) {
            try {
                if (condition.call()) {
                    return true;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            idle(50);
        }
        return false;
    }

    /**
     * The text of the latest toast, or null. A call left over from an earlier test may answer "no data for <path>"
     * from its own stand-in and toast after the toast under test; such toasts are skipped.
     */
    public static String toast() {
        java.util.List<android.widget.Toast> shown = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Object text = toastText(shown.get(i));
            if (text != null && !text.toString().startsWith("no data for ")) {
                return text.toString();
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    private static Object toastText(android.widget.Toast toast) {
        try {
            java.lang.reflect.Field text = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return text.get(org.robolectric.shadow.api.Shadow.extract(toast));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible text of a view tree, each text in brackets. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The first view under root showing exactly this text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts a screen with these extras, shown, and lets its first replies come in. */
    public static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(BaseApplication.getGlobalContext(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return open(cls, intent);
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle(1500);
        return activity;
    }

    /** The last screen of this class that the activity asked to open, or fails. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent found = null;
        Intent intent;
        while ((intent = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        if (found == null) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be opened");
        }
        return found;
    }

    /** Opens the screen the activity asked for, with its extras sent through a parcel as the system does. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return open(expected, delivered(started(from, expected)));
    }

    /** The intent as the started screen receives it: its extras written to a parcel and read back. */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The form or JSON fields of the last request to this path, or fails. */
    public static Map<String, Object> sent(BackendStandIn backend, String path) {
        BackendStandIn.Request request = backend.last(path);
        if (request == null) {
            throw new AssertionError("nothing sent to " + path);
        }
        return JsonUtils.jsonToMap(request.json);
    }

    /** One field of the last request to this path, whole numbers without ".0". */
    public static String param(BackendStandIn backend, String path, String key) {
        Object value = sent(backend, path).get(key);
        String text = String.valueOf(value);
        return value instanceof Number && text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /** How many requests went to this path. */
    public static int count(BackendStandIn backend, String path) {
        int n = 0;
        for (BackendStandIn.Request r : backend.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    public static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The view showing exactly this text, or fails. */
    public static View text(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("'" + text + "' not shown in " + shown(activity));
        }
        return view;
    }

    /** The view itself or its nearest ancestor with this id, or fails. */
    public static View up(View view, int id) {
        View v = view;
        while (v != null && v.getId() != id) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no ancestor with id " + id);
        }
        return v;
    }

    /** The first view with this id under the view or under the nearest ancestor holding one, or fails. */
    public static View near(View view, int id) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no view with id " + id + " around " + view);
    }

    /**
     * Taps where a user sees this text under root: the nearest ancestor of the shown text that has a click listener
     * (or is a row of a list that takes item clicks, or a clickable radio button or box, which a tap checks),
     * after ClickUtils' two-second repeat-click guard has passed; fails when no such view has a size on screen.
     * Then lets the replies in.
     */
    public static void tap(View root, String text) {
        View shown = findShown(root, text);
        if (shown == null) {
            throw new AssertionError("'" + text + "' not shown in " + texts(root));
        }
        View target = shown;
        while (target != null && !target.hasOnClickListeners() && !isListRow(target)
                && !(target instanceof android.widget.CompoundButton && target.isClickable())) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("nothing a finger can tap holds '" + text + "'");
        }
        if (target.hasOnClickListeners()) {
            tap(target);
            return;
        }
        reach(target);
        if (isListRow(target)) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick(); // a radio button or box checks itself, with no listener to report the click
        }
        idle(1200);
    }

    /**
     * Clicks a view that shows no text (an icon, a box), after ClickUtils' two-second repeat-click guard has passed;
     * fails when it has no size on screen or takes no click. Then lets the replies in.
     */
    public static void tap(View view) {
        reach(view);
        if (!view.performClick()) {
            throw new AssertionError("view did not take the click: " + view);
        }
        idle(1200);
    }

    /** Reads shown text as a user does: scrolled into the window, with a size, or fails. */
    public static void read(View root, String text) {
        View shown = findShown(root, text);
        if (shown == null) {
            throw new AssertionError("'" + text + "' not shown in " + texts(root));
        }
        checkSize(shown);
        checkInWindow(shown);
    }

    /** What comes before a finger touches the view: it has a size, the repeat-click guard has passed, it is in the window. */
    private static void reach(View view) {
        checkSize(view);
        passRepeatClickGuard();
        checkInWindow(view);
    }

    private static void checkSize(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("no finger can tap a view without a size: " + view);
        }
    }

    /**
     * Fails when the view lies outside its window (the root as laid out), or is clipped away by a parent, after the
     * lists and scroll views holding it have scrolled it in as a finger would: a view pushed below its page cannot be
     * reached.
     */
    private static void checkInWindow(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle(100);
        android.graphics.Rect shown = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            shown.offset(v.getLeft() - parent.getScrollX(), v.getTop() - parent.getScrollY());
            if (!shown.intersect(0, 0, parent.getWidth(), parent.getHeight())
                    || shown.width() < Math.min(view.getWidth(), 2) || shown.height() < Math.min(view.getHeight(), 2)) {
                throw new AssertionError("no finger can reach a view outside its window: " + view + " in "
                        + ancestry(view));
            }
        }
    }

    private static String ancestry(View view) {
        StringBuilder chain = new StringBuilder();
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            chain.append("\n  ").append(v.getClass().getSimpleName()).append(' ').append(v.getLeft()).append(',')
                    .append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight())
                    .append(" scroll ").append(v.getScrollX()).append(',').append(v.getScrollY());
        }
        return chain.toString();
    }

    /**
     * ClickUtils' guards keep the wall-clock time of the last click, and of the last location callback while signing,
     * in statics, which outlive a test.
     */
    public static void passRepeatClickGuard() {
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        try {
            for (String name : new String[]{"lastClickTime", "lastSignClickTime"}) {
                java.lang.reflect.Field last = com.sellevik.p2pswidget.utils.ClickUtils.class.getDeclaredField(name);
                last.setAccessible(true);
                last.setLong(null, 0L);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A row of a list that takes item clicks (ListView, a spinner's or a ListPopupWindow's list). */
    private static boolean isListRow(View view) {
        return view.getParent() instanceof android.widget.AdapterView
                && ((android.widget.AdapterView<?>) view.getParent()).getOnItemClickListener() != null;
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /**
     * Taps the tab showing this title under root, as a finger brings its page up, and lets the pager's scroll to the
     * page reach it and end.
     */
    public static void tapTab(View root, String title) {
        View tab = findShown(root, title);
        while (tab != null && !(tab instanceof com.google.android.material.tabs.TabLayout.TabView)) {
            tab = tab.getParent() instanceof View ? (View) tab.getParent() : null;
        }
        if (tab == null) {
            throw new AssertionError("no tab shows '" + title + "' in " + texts(root));
        }
        tap(tab);
        drawTwoFrames(tab.getRootView());
        idle(300);
    }

    /** Robolectric draws no frames: two frames take a scroll started by a tap (a pager's, a calendar's) to its end. */
    public static void drawTwoFrames(View view) {
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        view.draw(frame);
        view.draw(frame);
    }

    /** The first view under root that is on screen and shows this text (or this text between spaces), or null. */
    private static View findShown(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && (text.contentEquals(((TextView) root).getText())
                || text.equals(((TextView) root).getText().toString().trim()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findShown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
