/*
 * Static helpers for device and system facts: the app's version name and label, a lasting device
 * identifier, the contact chosen in the contacts picker, whether the package in WEIXIN_PACKAGE is
 * installed, and a one-shot vibration. Each call works only from the Context or ContentResolver it
 * is given and keeps no state, except the generated device id, which lives in the DEVICE_PREFS
 * preferences.
 */
package com.sellevik.p2psbase.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.sellevik.p2pswidget.utils.SystemUtils;

import java.util.List;
import java.util.UUID;

/**
 * 设备和系统相关：版本名、设备号、应用名、拨号、通讯录、微信检测、震动
 */
public class SystemUtil {

    private static final String DEVICE_PREFS = "device";
    private static final String DEVICE_ID_KEY = "device_id";
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private SystemUtil() {
    }

    /**
     * 应用版本名，例如 "3.2.1"；取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName may be unset in the manifest, so a null value also becomes "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 设备号：优先用系统的 ANDROID_ID，取不到时生成一个 UUID 保存下来，之后一直使用它
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // The fallback is created once and reused: the first call stores a 32-character hex string
        // (a UUID's 36 characters minus its four hyphens), and later calls read it back until the
        // app's data is cleared.
        SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(DEVICE_ID_KEY, "");
        if (TextUtils.isEmpty(saved)) {
            saved = UUID.randomUUID().toString().replace("-", "");
            // apply() writes to disk asynchronously, but the in-memory preferences already hold
            // the value, so an immediate second call returns the same id.
            prefs.edit().putString(DEVICE_ID_KEY, saved).apply();
        }
        return saved;
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /**
     * 号码有效时显示 view，点击后拨打该号码；无效时 view 保持原状
     */
    public static void callPhone(View view, String phoneNum) {
        SystemUtils.callPhone(view, phoneNum);
    }

    /**
     * 通讯录选择结果转成 {姓名, 号码}；取不到时返回空数组
     */
    public static String[] getPhoneContacts(Uri uri, ContentResolver resolver) {
        // Accepts either a phone data row or a contact row; a null uri, a null cursor or an empty
        // result all give an empty array rather than null, so callers check the length.
        if (uri == null) {
            return new String[0];
        }
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return new String[0];
        }
        try {
            if (!cursor.moveToFirst()) {
                return new String[0];
            }
            // getColumnIndex returns -1 for a column the row lacks, which is how the two kinds of
            // row are told apart.
            int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
            String number = numberIndex >= 0 ? cursor.getString(numberIndex) : null;
            if (number == null) {
                // A contact (not a phone row) was picked: read its first number.
                int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                if (idIndex >= 0) {
                    number = queryFirstNumber(resolver, cursor.getString(idIndex));
                }
            }
            if (name == null || number == null) {
                return new String[0];
            }
            // Spaces and hyphens are stripped, so "555 01-23" becomes "5550123".
            return new String[]{name, number.replace(" ", "").replace("-", "")};
        } finally {
            // Closed in finally so every early return above still releases the cursor.
            cursor.close();
        }
    }

    /**
     * Reads only the NUMBER column of phone rows whose CONTACT_ID matches, so column 0 is the
     * number; with several numbers the first returned row wins, and no rows give null.
     */
    private static String queryFirstNumber(ContentResolver resolver, String contactId) {
        Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
        if (phones == null) {
            return null;
        }
        try {
            return phones.moveToFirst() ? phones.getString(0) : null;
        } finally {
            phones.close();
        }
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Stops at the first package whose name equals WEIXIN_PACKAGE; an empty list gives false.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (WEIXIN_PACKAGE.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 震动 milliseconds 毫秒
     */
    public static void vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // VibrationEffect exists from API 26; older versions use the duration-only vibrate call.
        // DEFAULT_AMPLITUDE leaves the strength to the device.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }
}
