/*
 * Gives static access to app resources and builds two-state selector drawables. Every lookup goes
 * through the application-wide context from WidgetApplication, so it works without an Activity but
 * always resolves against the application's configuration.
 */
package com.sellevik.p2pswidget.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.sellevik.p2pswidget.core.WidgetApplication;

public class ResUtils {
    public static Resources getResources() {
        return WidgetApplication.getGlobalContext().getResources();
    }

    public static String getString(@StringRes int resourceId) {
        return getResources().getString(resourceId);
    }

    public static String formatString(@StringRes int resourceId, @NonNull Object... args) {
        // The resource string is the format pattern and args fill its specifiers using the default
        // locale; a pattern asking for more arguments than are passed makes String.format throw.
        return String.format(getString(resourceId), args);
    }

    public static int getColor(@ColorRes int colorId) {
        return getResources().getColor(colorId);

    }

    public static int getColor(String colorId) {
        // Color.parseColor accepts literals such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot parse, so colorId here is a color
        // literal, not a resource name.
        return Color.parseColor(colorId);
    }

    public static String[] getArrayRes(int arrayRes){
        return getResources().getStringArray(arrayRes);
    }

    public static int[] getArrayIntRes(int arrayRes){
        return getResources().getIntArray(arrayRes);
    }

    public static Drawable createPressedSelector(int pressed, int normal) {
        return createSelector(android.R.attr.state_pressed, pressed, normal);
    }

    public static Drawable createCheckedSelector(int checked, int unChecked) {
        return createSelector(android.R.attr.state_checked, checked, unChecked);
    }

    /**
     * Returns a drawable that shows state_drawable while the view has the given state and
     * defaultDrawable otherwise, fading 500 ms in and out between them.
     */
    public static Drawable createSelector(int state, int state_drawable, int defaultDrawable) {
        StateListDrawable sd = new StateListDrawable();
        Drawable pressed = ContextCompat.getDrawable(WidgetApplication.getGlobalContext(), state_drawable);
        // StateListDrawable uses the first entry whose state set matches, so the specific state
        // must be added before the empty catch-all entry below; added the other way round, the
        // default would always win.
        sd.addState(new int[]{state}, pressed);
        Drawable checked = ContextCompat.getDrawable(WidgetApplication.getGlobalContext(), defaultDrawable);
        sd.addState(new int[]{}, checked);
        // setEnterFadeDuration and setExitFadeDuration exist only from API 11, the level after
        // GINGERBREAD_MR1, so older devices get the selector without fades.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            sd.setEnterFadeDuration(500);
            sd.setExitFadeDuration(500);
        }
        return sd;
    }
}
