/*
 * Helpers for the customer-file screen tests, built on Robolectric shadows and AppTestSupport.
 * route starts a screen the way the app's ARouter navigation would, and hands back the activity of
 * the expected class. menu, dialogText, confirm and dialogShowing work on whatever popup or dialog
 * Robolectric recorded as shown. edits gathers a screen's visible text fields so a test can change
 * them by position. None of these helpers keeps any state of its own.
 */
package com.sellevik.p2pscrm.activity.file;

import static com.sellevik.support.AppTestSupport.follow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellevik.support.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import android.app.Dialog;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** What the customer-file screen tests share: opening screens by their routes, reading what they sent and showed. */
public final class CrmScreens {

    private CrmScreens() {
    }

    /** Opens a route from a started screen as the app does, then starts the screen it asked for. */
    public static <T extends Activity> T route(String path, Bundle extras, Class<T> expected) {
        // A throwaway started Activity serves as the navigation context, so the request ARouter
        // makes is recorded on this host, where follow then picks it up.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null extras argument becomes an empty Bundle, so callers can pass null when a route
        // needs no arguments.
        ARouter.getInstance().build(path).with(extras == null ? new Bundle() : extras).navigation(host);
        return follow(host, expected);
    }

    /** Clicks a view (an icon or button found by id) after the app's two-second repeat-click guard has passed, then lets replies in; fails when it has no size on screen. */
    public static void tap(View view) {
        AppTestSupport.tap(view);
    }

    /** Picks an item of the drop-down menu (PopupWindow) shown last. */
    public static void menu(String item) {
        // Only the latest popup recorded for the application is searched, so the menu has to be
        // opened right before this call.
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pop == null) {
            throw new AssertionError("no menu shown");
        }
        // The item is found by its text inside the popup's content view, not by its position in
        // the menu.
        AppTestSupport.tap(pop.getContentView(), item);
    }

    /** The text of the dialog shown last, or fails when none is showing. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so isShowing is checked as well as
        // null.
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
        // The label is read from the dialog's own OK or cancel view, so the dialog must use those
        // two ids; the tap then goes through the text search in the decor view.
        android.widget.TextView button = dialog.findViewById(ok ? com.sellevik.p2pscrm.R.id.tv_widget_dialog_txt_ok : com.sellevik.p2pscrm.R.id.tv_widget_dialog_txt_cancel);
        AppTestSupport.tap(dialog.getWindow().getDecorView(), button.getText().toString());
    }

    /** The visible text fields under a view, in screen order. */
    public static java.util.List<android.widget.EditText> edits(View view) {
        java.util.List<android.widget.EditText> found = new java.util.ArrayList<>();
        collectEdits(view, found);
        return found;
    }

    /**
     * Recursion is depth-first in child-index order. A view that is not VISIBLE is skipped
     * together with its whole subtree, so fields inside a hidden or gone group are never returned,
     * even when they are themselves marked visible.
     */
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
        // Every dialog shown during the test is checked, not only the latest one. A dismissed
        // dialog is ignored, and the text is matched as a substring of all of its texts joined
        // together.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppTestSupport.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
