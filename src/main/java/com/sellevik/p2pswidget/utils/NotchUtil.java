/*
 * Reports whether the activity's window has a display cutout by reading the decor view's root
 * window insets. The answer is false on systems before Android 9, and also before the view is
 * attached to a window.
 */
package com.sellevik.p2pswidget.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Notch (display cutout) check, so a toolbar can leave room under the cutout.
 */
public class NotchUtil {

    /**
     * True when the activity's window reports a display cutout.
     */
    public static boolean getScreenType(Activity activity) {
        // DisplayCutout exists from API 28 on, so older systems never report a cutout.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        // Insets stay null until the decor view is attached to a window, so a call made too early,
        // for example in onCreate, answers false.
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
