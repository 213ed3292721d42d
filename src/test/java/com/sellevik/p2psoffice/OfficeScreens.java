package com.sellevik.p2psoffice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sellevik.support.AppTestSupport;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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

    /** Clicks a view after the app's two-second repeat-click guard has passed, then lets replies in. */
    static void tap(View view) {
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        if (!view.performClick()) {
            throw new AssertionError("view did not take the click: " + view);
        }
        AppTestSupport.idle(1200);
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
