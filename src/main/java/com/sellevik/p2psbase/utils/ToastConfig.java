/*
 * Static helpers for toast styling: tint9PatchDrawableFrame loads the toast_frame nine-patch
 * through getDrawable and recolors it with tintIcon. setBackground then applies a drawable on any
 * API level.
 */
package com.sellevik.p2psbase.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.sellevik.p2psbase.R;

/**
 * @Title: ToastConfig
 * @Description:Toast工具类
 */
public class ToastConfig {

    private ToastConfig() {
    }

    static Drawable tintIcon(@NonNull Drawable drawable, @ColorInt int toastBackgroundColor) {
        // SRC_IN keeps the drawable's alpha and replaces its colors, so the frame shape stays
        // while its visible pixels take the background color; the passed drawable itself is
        // changed.
        drawable.setColorFilter(toastBackgroundColor, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Drawable tint9PatchDrawableFrame(@NonNull Context context, @ColorInt int toastBackgroundColor) {
        // The cast throws ClassCastException if toast_frame does not load as a nine-patch.
        return tintIcon((NinePatchDrawable) getDrawable(context, R.drawable.toast_frame), toastBackgroundColor);
    }


    public static void setBackground(@NonNull View view, Drawable drawable) {
        // View.setBackground exists only from API 16.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }


    static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        return AppCompatResources.getDrawable(context, id);
    }

    static int getColor(@NonNull Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    static int getColor(String color) {
        // Accepts forms like "#RRGGBB" or "#AARRGGBB"; unrecognized strings throw
        // IllegalArgumentException.
        return Color.parseColor(color);
    }
}
