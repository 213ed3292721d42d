package com.sellevik.p2psoffice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Map;

/** What the office screen tests share: opening screens as their callers do and reading what they sent and showed. */
final class OfficeScreens {

    private OfficeScreens() {
    }

    /** The extras the office tab's icon grid (HomeIconComponent) hands to NavigateUtils for a module. */
    static Bundle officeTab(int moduleInt, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("module_int", moduleInt);
        bundle.putInt("parent_module_int", 3000000);
        bundle.putInt("template_id", 0);
        bundle.putString("parent_title", "工作");
        bundle.putString("title", title);
        bundle.putInt("class", 0);
        return bundle;
    }

    /** Starts a screen with these extras, shown, and lets its first replies come in. */
    static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(BaseApplication.getGlobalContext(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return open(cls, intent);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        AppTestSupport.idle(1500);
        return activity;
    }

    /** The screen the activity asked to open last (through its route), or fails. */
    static Intent started(Activity from, Class<?> expected) {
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

    /**
     * Opens the screen the activity asked to open, with the intent it built, passed through a Parcel as the
     * system passes it (so the new screen gets copies of the extras, not the caller's own objects).
     */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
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
    static Map<String, Object> sent(BackendStandIn backend, String path) {
        BackendStandIn.Request request = backend.last(path);
        if (request == null) {
            throw new AssertionError("nothing sent to " + path);
        }
        return JsonUtils.jsonToMap(request.json);
    }

    static String param(BackendStandIn backend, String path, String key) {
        return String.valueOf(sent(backend, path).get(key));
    }

    static int count(BackendStandIn backend, String path) {
        int n = 0;
        for (BackendStandIn.Request r : backend.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    static String shown(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    static String toast() {
        return AppTestSupport.toast();
    }

    /** Clicks a view after the app's two-second repeat-click guard has passed, then lets replies in. */
    static void tap(View view) {
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        if (!view.performClick()) {
            throw new AssertionError("view did not take the click: " + view);
        }
        AppTestSupport.idle(1200);
    }

    /** The view showing exactly this text, or fails. */
    static View text(Activity activity, String text) {
        View view = AppTestSupport.findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("'" + text + "' not shown in " + shown(activity));
        }
        return view;
    }

    /** The nearest view with this id around the given view (itself or an ancestor). */
    static View up(View view, int id) {
        View v = view;
        while (v != null && v.getId() != id) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no ancestor with id " + id);
        }
        return v;
    }

    /** Taps the nearest clickable view around the text shown under root (a row, a dialog item). */
    static void tapText(View root, String text) {
        View v = AppTestSupport.findText(root, text);
        if (v == null) {
            throw new AssertionError("'" + text + "' not shown in " + AppTestSupport.texts(root));
        }
        while (v != null) {
            View clickable = clickableIn(v);
            if (clickable != null) {
                tap(clickable);
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        throw new AssertionError("nothing takes a tap on '" + text + "'");
    }

    private static View clickableIn(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
