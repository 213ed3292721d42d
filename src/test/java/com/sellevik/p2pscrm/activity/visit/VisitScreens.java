/*
 * Gives the visit screen tests their shared steps. logIn pauses frames and seeds the stored
 * company, user and post; it must run before any screen opens. route and open start an activity
 * through a Robolectric controller and record that controller. closeAll takes every recorded
 * controller down after each test. The date popup helpers need taskDates to be registered before
 * the popup opens, and they work out tap points from the calendar's Sunday-first month grid.
 */
package com.sellevik.p2pscrm.activity.visit;

import static com.sellevik.support.AppTestSupport.started;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.LocationClient;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.calendar.utils.CalendarUtil;
import com.sellevik.p2pswidget.constant.SPContants;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.support.AppTestSupport;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

/** What the CRM visit tests share: a logged-in rep, opening screens by their routes, reading what they sent and showed. */
public final class VisitScreens {

    private VisitScreens() {
    }

    /** The logged-in state: company on the stand-in, user on post 3 with its chosen post stored as the post page does. */
    public static void logIn(BackendStandIn backend) {
        // Frames wait for the clock instead of pushing it on: the visit form's sign-in timer redraws
        // every 50 ms, and frames that advance the clock would keep its next tick due forever.
        ShadowChoreographer.setPaused(true);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Stored in the USER preferences under USER_QUARTER_INFO, so screens that read the chosen
        // post find quarter id 3. Replies that set quarter_id 3 therefore describe the logged-in
        // rep's own visit.
        SharePreUtil.putObject(SPContants.USER, BaseApplication.getGlobalContext(), SPContants.USER_QUARTER_INFO,
                User.DataBean.QuarterListBean.class, JsonUtils.gsonToBean("{\"quarter_id\":3,\"quarter_name\":\"医药代表\","
                        + "\"department_id\":5,\"department_name\":\"华东一区\",\"job_id\":7,\"realname\":\"张三\"}",
                        User.DataBean.QuarterListBean.class));
    }

    /** Opens the screen of an ARouter route with these extras, as navigateTo does, and lets its first replies in. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T route(String path, Bundle extras) {
        // Empties the shadow application's queue of started activities, so the intent read after
        // navigation is the one this route opened and not one left by an earlier tap or follow.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what earlier steps opened
        }
        // ARouter resolves the path and starts the activity from the application context. Under
        // Robolectric nothing launches; the intent only lands in the shadow's queue.
        ARouter.getInstance().build(path).with(extras).navigation(RuntimeEnvironment.getApplication());
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null here means the route started no activity, and the test fails with the path named.
        if (intent == null) {
            throw new AssertionError("route " + path + " opened nothing");
        }
        try {
            // The component's class name chooses what to build. The cast is unchecked, so a caller
            // that expects the wrong type fails only where it uses the result.
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Every controller opened during a test, in opening order. It is static so closeAll can reach
     * it, and closeAll clears it so it does not grow across tests.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = openOnly(cls, intent);
        // Idles 1500 ms through AppTestSupport so the screen's first replies are on screen before
        // the caller reads it.
        AppTestSupport.idle(1500);
        return activity;
    }

    /** Starts a screen without waiting for its replies. */
    public static <T extends Activity> T openOnly(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // Recorded before setup runs, so even a screen whose setup throws is still taken down by
        // closeAll.
        OPENED.add(controller);
        // setup drives the activity through create, start and resume. visible then attaches its
        // window, so views are laid out and can take clicks and touches.
        return controller.setup().visible().get();
    }

    /** Closes every screen a test opened, so none stays subscribed to the app's events for the next test. */
    public static void closeAll() {
        // Goes newest first, so a screen opened from another one is taken down before its opener.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        OPENED.clear();
        // Clears any mock location a test gave LocationClient, so the next test starts without
        // one.
        LocationClient.setMockLocation(null);
    }

    /** Opens the screen the activity asked to open, with the intent it built, passed through a Parcel as the system does. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Goes through open, so the followed screen also gets its 1500 ms of replies before it is
        // returned.
        return open(expected, AppTestSupport.delivered(started(from, expected)));
    }

    /** Clicks a view after the app's repeat-click guard has passed, without waiting for what follows. */
    public static void click(View view) {
        // Must come before performClick, or the guard could drop this click as a repeat of the
        // previous one.
        AppTestSupport.passRepeatClickGuard();
        // performClick returns false when the view has no click listener; that counts as a failed
        // step rather than a silent no-op.
        if (!view.performClick()) {
            throw new AssertionError("view did not take the click: " + view);
        }
    }

    /** Clicks a button or icon (or the nearest clickable view holding it) after the app's repeat-click guard has passed, then lets replies in. */
    public static void tap(View view) {
        View target = view;
        // Climbs the parent chain to the first view with a click listener, for example from an
        // icon to its clickable row. It ends with null at the root, whose parent is not a View.
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("view did not take the click: " + view);
        }
        AppTestSupport.tap(target);
    }

    /** The date range the visit date popup asks the server for: from today into next month. */
    public static void taskDates(BackendStandIn backend) {
        // Both dates are built from today, so the range always covers next month's 2nd. That day
        // is at most 32 days away (from the 1st of a 31-day month), and the range runs 40 days.
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/getTaskDate", "{\"start_date\":\"" + LocalDate.now() + "\",\"end_date\":\""
                + LocalDate.now().plusDays(40) + "\"}");
    }

    /** Turns the visit date popup to next month with its › and taps the 2nd there. */
    public static String pickNextMonthsSecond(Activity screen) {
        View popup = screen.findViewById(R.id.ll_pop);
        AppTestSupport.tap(popup, "›");
        // Frames have been paused since logIn, so two frames are pushed through to get the flipped
        // month drawn before its cells are hit.
        AppTestSupport.drawTwoFrames(popup);
        // Example: run on 2024-05-20 this picks 2024-06-02, and that string is what the tests
        // expect to see sent.
        LocalDate day = LocalDate.now().plusMonths(1).withDayOfMonth(2);
        tapDay(screen, day);
        return day.toString();
    }

    /** Taps a day of the visit date popup's shown month where its calendar draws it (weeks from Sunday). */
    public static void tapDay(Activity screen, LocalDate day) {
        View calendar = screen.findViewById(R.id.calendar_visit_date_select);
        List<LocalDate> grid = CalendarUtil.getMonthCalendar(day, CalendarUtil.SUNDAY);
        // The grid is row-major with 7 columns, so the list index gives both column and row.
        int cell = grid.indexOf(day);
        // Aims at the cell's centre. 2024-06-02 is the first Sunday after a Saturday 1st, so it is
        // cell 7 when the grid opens with the week holding the 1st: column 0, row 1. In a 42-day
        // grid on a view 420 wide and 600 high, x = 0.5*420/7 = 30 and y = 1.5*600/6 = 150.
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7, y = (cell / 7 + 0.5f) * calendar.getHeight() / (grid.size() / 7);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make the calendar see a tap, not a drag.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Gives the picked date's handling, and any request it sends, time to finish.
        AppTestSupport.idle(1200);
    }
}
