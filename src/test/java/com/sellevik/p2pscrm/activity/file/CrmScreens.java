package com.sellevik.p2pscrm.activity.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** What the customer-file screen tests share: opening screens by their routes, reading what they sent and showed. */
public final class CrmScreens {

    private CrmScreens() {
    }

    /** Opens a route from a started screen as the app does, then starts the screen it asked for. */
    public static <T extends Activity> T route(String path, Bundle extras, Class<T> expected) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(path).with(extras == null ? new Bundle() : extras).navigation(host);
        return follow(host, expected);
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

    /** Starts the screen the activity asked for, its intent passed through a Parcel as the system does. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = started(from, expected);
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            T activity = Robolectric.buildActivity(expected, Intent.CREATOR.createFromParcel(parcel)).setup().visible().get();
            AppTestSupport.idle(1500);
            return activity;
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

    /** Clicks a view after the app's two-second repeat-click guard has passed, then lets replies in. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        if (!view.performClick()) {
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

    /** Picks an item of the drop-down menu (PopupWindow) shown last. */
    public static void menu(String item) {
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pop == null) {
            throw new AssertionError("no menu shown");
        }
        View view = AppTestSupport.findText(pop.getContentView(), item);
        if (view == null) {
            throw new AssertionError("'" + item + "' not in the menu: " + AppTestSupport.texts(pop.getContentView()));
        }
        tap(view);
    }

    /** The text of the dialog shown last, or fails when none is showing. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        return AppTestSupport.texts(dialog.getWindow().getDecorView());
    }

    /** Answers the confirmation dialog shown last (the app's ImgTxtDialog). */
    public static void confirm(boolean ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        tap(dialog.findViewById(ok ? com.sellevik.p2pscrm.R.id.tv_widget_dialog_txt_ok : com.sellevik.p2pscrm.R.id.tv_widget_dialog_txt_cancel));
    }

    /** The view with this id in the smallest part of the screen around the given view (e.g. its list row). */
    public static View near(View view, int id) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no view with id " + id + " around " + view);
    }

    /** The visible text fields under a view, in screen order. */
    public static java.util.List<android.widget.EditText> edits(View view) {
        java.util.List<android.widget.EditText> found = new java.util.ArrayList<>();
        collectEdits(view, found);
        return found;
    }

    private static void collectEdits(View view, java.util.List<android.widget.EditText> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.EditText) {
            found.add((android.widget.EditText) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectEdits(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Whether a dialog showing this text is open. */
    public static boolean dialogShowing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppTestSupport.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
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
