/*
 * Stand-in for EasyProtector (com.lahm.library.EasyProtectorLib). The emulator check reads the
 * android.os.Build fields (no native code, no system-property reads): it counts the signs of an
 * emulator (no baseband; an emulator product, board, hardware, fingerprint, model or maker) and
 * reports an emulator from three signs on. The callback gets the values read.
 */
package com.lahm.library;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class EasyProtectorLib {

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String baseBand = Build.getRadioVersion();
        int suspects = 0;
        if (TextUtils.isEmpty(baseBand)) {
            suspects++;
        }
        if (has(Build.PRODUCT, "sdk", "vbox", "emulator", "simulator")) {
            suspects++;
        }
        if (has(Build.BOARD, "goldfish", "ranchu", "android")) {
            suspects++;
        }
        if (has(Build.HARDWARE, "goldfish", "ranchu", "vbox86", "nox", "ttvm")) {
            suspects++;
        }
        if (lower(Build.FINGERPRINT).startsWith("generic") || has(Build.FINGERPRINT, "emulator")) {
            suspects++;
        }
        if (has(Build.MODEL, "emulator", "android sdk built for", "google_sdk")) {
            suspects++;
        }
        if (has(Build.MANUFACTURER, "genymotion")) {
            suspects++;
        }
        if (callback != null) {
            callback.findEmulator("baseBand = " + baseBand
                    + "\r\nproduct = " + Build.PRODUCT
                    + "\r\nboard = " + Build.BOARD
                    + "\r\nhardware = " + Build.HARDWARE
                    + "\r\nfingerprint = " + Build.FINGERPRINT
                    + "\r\nmodel = " + Build.MODEL
                    + "\r\nmanufacturer = " + Build.MANUFACTURER
                    + "\r\nsuspectCount = " + suspects);
        }
        return suspects >= 3;
    }

    private static boolean has(String value, String... parts) {
        String v = lower(value);
        for (String p : parts) {
            if (v.contains(p)) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }
}
