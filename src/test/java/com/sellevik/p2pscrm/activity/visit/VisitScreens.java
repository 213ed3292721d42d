package com.sellevik.p2pscrm.activity.visit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.LocationClient;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.constant.SPContants;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.support.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
        SharePreUtil.putObject(SPContants.USER, BaseApplication.getGlobalContext(), SPContants.USER_QUARTER_INFO,
                User.DataBean.QuarterListBean.class, JsonUtils.gsonToBean("{\"quarter_id\":3,\"quarter_name\":\"医药代表\","
                        + "\"department_id\":5,\"department_name\":\"华东一区\",\"job_id\":7,\"realname\":\"张三\"}",
                        User.DataBean.QuarterListBean.class));
    }

    /** Opens the screen of an ARouter route with these extras, as navigateTo does, and lets its first replies in. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T route(String path, Bundle extras) {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what earlier steps opened
        }
        ARouter.getInstance().build(path).with(extras).navigation(RuntimeEnvironment.getApplication());
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("route " + path + " opened nothing");
        }
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = openOnly(cls, intent);
        AppTestSupport.idle(1500);
        return activity;
    }

    /** Starts a screen without waiting for its replies. */
    public static <T extends Activity> T openOnly(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        OPENED.add(controller);
        return controller.setup().visible().get();
    }

    /** Closes every screen a test opened, so none stays subscribed to the app's events for the next test. */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        OPENED.clear();
        LocationClient.setMockLocation(null);
    }

    /** The screen the activity asked to open last, or fails. */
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

    /** Opens the screen the activity asked to open, with the intent it built, passed through a Parcel as the system does. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = started(from, expected);
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return open(expected, Intent.CREATOR.createFromParcel(parcel));
        } finally {
            parcel.recycle();
        }
    }

    /** The decoded parameters of the last request to a path, or fails when there was none. */
    public static Map<String, Object> sent(BackendStandIn backend, String path) {
        BackendStandIn.Request request = backend.last(path);
        if (request == null) {
            throw new AssertionError("nothing sent to " + path);
        }
        return JsonUtils.jsonToMap(request.json);
    }

    public static String param(BackendStandIn backend, String path, String key) {
        return String.valueOf(sent(backend, path).get(key));
    }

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
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    public static String toast() {
        return AppTestSupport.toast();
    }

    /** Clicks a view after the app's repeat-click guard has passed, without waiting for what follows. */
    public static void click(View view) {
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        if (!view.performClick()) {
            throw new AssertionError("view did not take the click: " + view);
        }
    }

    /** Clicks a view (or the nearest clickable view holding it) after the app's repeat-click guard has passed, then lets replies in. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        View target = view;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null || !target.performClick()) {
            throw new AssertionError("view did not take the click: " + view);
        }
        AppTestSupport.idle(1200);
    }

    /** The view showing exactly this text, or fails. */
    public static View text(Activity activity, String text) {
        View view = AppTestSupport.findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("'" + text + "' not shown in " + shown(activity));
        }
        return view;
    }

    /** The view with this id in the nearest row (ancestor) of the given view that holds one, or fails. */
    public static View near(View view, int id) {
        View v = view;
        while (v != null) {
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        throw new AssertionError("no view with id " + id + " near " + view);
    }

    /** The nearest view with this id around the given view (itself or an ancestor). */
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
}
