package com.sellevik.p2psbase.utils;

import android.util.Log;

/**
 * 日志工具类：统一的日志标签，可整体关闭
 */
public class LogUtils {

    /**
     * 默认日志标签
     */
    public static final String TAG = "p2ps";

    /**
     * false 时所有日志都不输出
     */
    public static boolean isShowLog = true;

    private LogUtils() {
    }

    public static void verbose(String msg) {
        if (isShowLog) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (isShowLog) {
            Log.d(tag == null ? TAG : tag, String.valueOf(msg));
        }
    }

    /**
     * 普通信息
     */
    public static void normal(String msg) {
        if (isShowLog) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (isShowLog) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
