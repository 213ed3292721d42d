/*
 * Thin wrappers over android.util.Log: debug, normal and error map to d, i and e, using TAG unless
 * a tag is passed. Messages go through String.valueOf, so null is logged as "null" instead of
 * failing.
 */
package com.sellevik.p2pswidget.utils;

import android.util.Log;

/**
 * App log: every level writes to logcat under one tag, or under the tag given.
 */
public class LogUtils {

    public static final String TAG = "p2ps";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void normal(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable throwable) {
        // Passing the throwable makes logcat print its stack trace.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
