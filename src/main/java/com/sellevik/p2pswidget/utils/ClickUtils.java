/*
 * Throttles repeated actions with two independent timestamps held in static state. Both methods
 * lock on the class, so calls from different threads are checked one at a time.
 */
package com.sellevik.p2pswidget.utils;

/**
 * Repeat guards: each returns true while the call comes within the given time of the last one it
 * let through.
 */
public class ClickUtils {

    private static long lastClickTime;
    private static long lastSignClickTime;

    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        // A blocked call does not move the timestamp. With 500 ms, a call passes at 1000, one at
        // 1300 is blocked, and one at 1600 passes.
        if (now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Same guard with its own clock, for location callbacks during signing.
     */
    public static synchronized boolean isFastSignClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - lastSignClickTime < intervalMillis) {
            return true;
        }
        lastSignClickTime = now;
        return false;
    }
}
