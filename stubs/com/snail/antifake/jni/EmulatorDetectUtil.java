/*
 * Stand-in for AntiFakerAndroidChecker (com.snail.antifake.jni.EmulatorDetectUtil). The library
 * tests the CPU through a native library, which cannot load on this JVM; the stand-in decides from
 * the android.os.Build fields instead: an emulator's hardware (goldfish, ranchu, vbox86), product
 * (sdk, google_sdk, sdk_gphone, vbox86p), generic fingerprint or emulator model.
 */
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        return hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86")
                || product.equals("sdk") || product.contains("google_sdk") || product.contains("sdk_gphone")
                || product.contains("sdk_x86") || product.contains("vbox86p")
                || fingerprint.startsWith("generic")
                || model.contains("emulator") || model.contains("android sdk built for");
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }
}
