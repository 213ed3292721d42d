package com.sellevik.p2pscrm.activity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** What the CRM activity, plan, admission, prescription and OA screen tests share. */
public final class CrmActScreens {

    private CrmActScreens() {
    }

    /** The extras the work tab's icon grid hands to NavigateUtils for a module. */
    public static Bundle tab(int moduleInt, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("module_int", moduleInt);
        bundle.putInt("parent_module_int", 3010000);
        bundle.putInt("template_id", 0);
        bundle.putString("parent_title", "CRM");
        bundle.putString("title", title);
        bundle.putInt("class", 0);
        return bundle;
    }

    public static Bundle extras(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return bundle;
    }

    /** A successful reply around data that has a "status" field of its own (which the stand-in would take for the reply's). */
    public static String ok(String data) {
        return "{\"status\":0,\"msg\":\"\",\"data\":" + data + "}";
    }

    /** Starts a screen with these extras, shown, and lets its first replies come in. */
    public static <T extends Activity> T open(Class<T> cls, Bundle extras) {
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

    /** The intent of the last screen of this class the activity asked to open (through its route), or fails. */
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

    /** Opens the screen the activity asked to open, with the intent it built, passed through a Parcel. */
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

    /** A sent parameter as text, numbers without a trailing ".0". */
    public static String param(BackendStandIn backend, String path, String key) {
        Object value = sent(backend, path).get(key);
        String text = String.valueOf(value);
        return value instanceof Number && text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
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

    /** ClickUtils' guard keeps the wall-clock time of the last click in a static, which outlives a test. */
    private static void forgetLastGuardedClick() {
        try {
            java.lang.reflect.Field last = com.sellevik.p2pswidget.utils.ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a view after the app's two-second repeat-click guard has passed, then lets replies in. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        forgetLastGuardedClick();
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

    /** Opens the toolbar's menu and presses an entry of it. */
    public static void menu(View button, String entry) {
        tap(button);
        android.widget.PopupWindow pop = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = trimmed(pop.getContentView(), entry);
        if (item == null) {
            throw new AssertionError("no menu entry '" + entry + "' in " + AppTestSupport.texts(pop.getContentView()));
        }
        tap(item);
    }

    private static View trimmed(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = trimmed(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses a text (e.g. "确定") in the dialog shown last. */
    public static void inDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View view = dialog == null ? null : AppTestSupport.findText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no dialog with '" + text + "'");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Picks an entry of the single-choice list dialog shown last. */
    public static void pick(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View view = AppTestSupport.findText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no choice '" + text + "'");
        }
        tap(near(view, com.sellevik.p2pscrm.R.id.v_widget_click));
    }

    /** The view with this id in the nearest ancestor of a view that holds one (e.g. a row's click overlay). */
    public static View near(View from, int id) {
        View v = from;
        while (v != null && v.findViewById(id) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing with id " + id + " around " + from);
        }
        return v.findViewById(id);
    }

    /** Types into the bottom input popup and confirms it. */
    public static void answerPopup(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        ((EditText) decor.findViewById(com.sellevik.p2pscrm.R.id.et_popup_content)).setText(text);
        tap(decor.findViewById(com.sellevik.p2pscrm.R.id.ptv_popup_right));
    }

    /** The first EditText under a view, or null. */
    public static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = edit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
