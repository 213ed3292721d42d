/*
 * Shows plain or tinted toasts through one shared Toast: every public method funnels into show,
 * which drops empty text, moves to the main thread, cancels the previous toast and tints the new
 * one's background. String-resource overloads first resolve the id against the application context
 * from BaseApplication. sToast is only ever read and written on the main thread.
 */
package com.sellevik.p2psbase.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.sellevik.p2psbase.core.BaseApplication;

/**
 * @Title: ToastUtils
 * @Description: 全局提示。同一时间只保留一个 Toast，新的提示会替换上一个；
 * 可在任意线程调用，提示总是在主线程弹出。
 */
public class ToastUtils {

    /**
     * 各级别提示的底色，normal 不着色
     */
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    /**
     * Zero means untinted, so a fully transparent color, which is also 0, cannot be requested.
     */
    private static final int NO_COLOR = 0;

    private static Toast sToast;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void normal(String message) {
        show(message, NO_COLOR, Gravity.NO_GRAVITY, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration {@link Toast#LENGTH_SHORT} 或 {@link Toast#LENGTH_LONG}
     */
    public static void normal(String message, int duration) {
        show(message, NO_COLOR, Gravity.NO_GRAVITY, duration);
    }

    public static void normal(@StringRes int message) {
        normal(getString(message));
    }

    /**
     * @param gravity 显示位置，如 {@link Gravity#CENTER}
     */
    public static void normalPostion(String message, int gravity) {
        show(message, NO_COLOR, gravity, Toast.LENGTH_SHORT);
    }

    public static void info(String message) {
        show(message, INFO_COLOR, Gravity.NO_GRAVITY, Toast.LENGTH_SHORT);
    }

    public static void info(@StringRes int message) {
        info(getString(message));
    }

    public static void success(String message) {
        show(message, SUCCESS_COLOR, Gravity.NO_GRAVITY, Toast.LENGTH_SHORT);
    }

    public static void error(String message) {
        show(message, ERROR_COLOR, Gravity.NO_GRAVITY, Toast.LENGTH_SHORT);
    }

    public static void error(@StringRes int message) {
        error(getString(message));
    }

    private static String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    private static Context getContext() {
        return BaseApplication.getGlobalContext();
    }

    private static void show(final String message, final int color, final int gravity, final int duration) {
        // Empty messages (including a server msg that is missing) show nothing.
        if (message == null || message.length() == 0) {
            return;
        }
        // Off the main thread the same call is reposted to the main looper and this one returns;
        // the repost runs the checks again, now on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(message, color, gravity, duration);
                }
            });
            return;
        }
        // Cancelling first keeps a quick series of messages from queuing up; only the newest is
        // visible.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(getContext(), message, duration);
        // NO_GRAVITY keeps the platform's default position; any other value is applied with zero
        // offsets.
        if (gravity != Gravity.NO_GRAVITY) {
            sToast.setGravity(gravity, 0, 0);
        }
        // Text toasts of newer platforms have no view of their own; the tint is applied only
        // where one exists.
        View view = sToast.getView();
        if (color != NO_COLOR && view != null && view.getBackground() != null) {
            // mutate() gives this background its own state, so the tint does not spread to other
            // drawables sharing it.
            ToastConfig.tintIcon(view.getBackground().mutate(), color);
        }
        sToast.show();
    }
}
