/*
 * Static helpers that the CRM screen tests share. They build launch extras, wrap replies, and
 * drive clicks, popup menus, dialogs and the bottom input popup. The click helpers delegate to
 * AppTestSupport. The dialog and popup helpers use the latest window Robolectric recorded, so they
 * always act on whatever was shown last.
 */
package com.sellevik.p2pscrm.activity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sellevik.support.AppTestSupport;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


/** What the CRM activity, plan, admission, prescription and OA screen tests share. */
public final class CrmActScreens {

    /**
     * No instances; every member is static.
     */
    private CrmActScreens() {
    }

    /** The extras the work tab's icon grid hands to NavigateUtils for a module. */
    public static Bundle tab(int moduleInt, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("module_int", moduleInt);
        // Every module gets the same parent 3010000, template 0 and class 0; only the module int
        // and the title vary.
        bundle.putInt("parent_module_int", 3010000);
        bundle.putInt("template_id", 0);
        bundle.putString("parent_title", "CRM");
        bundle.putString("title", title);
        bundle.putInt("class", 0);
        return bundle;
    }

    /**
     * Builds a bundle of string extras from alternating keys and values. An odd count throws
     * ArrayIndexOutOfBoundsException; for example, three arguments fail reading index 3.
     */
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

    /** Clicks a view (a button or an icon) after the app's two-second repeat-click guard has passed, then lets replies in. */
    public static void tap(View view) {
        AppTestSupport.tap(view);
    }

    /** Opens the toolbar's menu and presses an entry of it. */
    public static void menu(View button, String entry) {
        // The popup exists only after the button's click has run, so it is looked up afterwards.
        tap(button);
        android.widget.PopupWindow pop = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.tap(pop.getContentView(), entry);
    }

    /** Presses a text (e.g. "确定") in the dialog shown last. */
    public static void inDialog(String text) {
        // Runs queued main-thread work first, so a dialog posted by the last click is already
        // showing.
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The error names the text that was being looked for.
        if (dialog == null) {
            throw new AssertionError("no dialog with '" + text + "'");
        }
        AppTestSupport.tap(dialog.getWindow().getDecorView(), text);
    }

    /** Types into the bottom input popup and confirms it. */
    public static void answerPopup(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        ((EditText) decor.findViewById(com.sellevik.p2pscrm.R.id.et_popup_content)).setText(text);
        // The popup is confirmed even when the text is empty, which leaves the empty-input check
        // to the screen.
        tap(decor.findViewById(com.sellevik.p2pscrm.R.id.ptv_popup_right));
    }

    /** The first EditText under a view, or null. */
    public static EditText edit(View view) {
        // Searches depth-first, with children in index order. The view itself counts, so an
        // EditText passed in is returned as it is.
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
