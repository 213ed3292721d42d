/*
 * Collects device and app helpers: launching an APK install, reading package and installer
 * details, debouncing clicks, applying a patch through native code, naming a process from /proc,
 * wiring a view to dial or copy a phone number, and creating a MediaStore image entry. Most
 * methods stand alone. install and getInstallIntent share the static context field, and
 * getInstallIntent reads it, so a context must already have been stored by install before it is
 * called.
 */
package com.sellevik.p2pswidget.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.sellevik.p2pswidget.core.WidgetApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SystemUtils {


    /**
     * API 29 is Android 10 (Q); the value is computed once, when the class loads.
     */
    public static boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;
    /**
     * Set only by install; getInstallIntent uses it for the package name and the FileProvider
     * lookup.
     */
    private static Context context;

    /**
     * 安装apk
     */
    public static void install(Context context, File file) {
        SystemUtils.context = context;
        context.startActivity(SystemUtils.getInstallIntent(file));
    }

    /**
     * 获取apk安装Intent
     */
    public static Intent getInstallIntent(File file) {
        Intent installIntent = new Intent();
        // NEW_TASK lets the intent start from a context that is not an Activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        String mPackageName = getPackageName(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, mPackageName + ".fileprovider", file);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        return installIntent;
    }

    public static String getPackageName(Context context) {
        // getPackageInfo returns null for a null context or an unknown package, so a valid context
        // is required here.
        return getPackageInfo(context).packageName;
    }

    public static PackageInfo getPackageInfo(Context context) {
        if (context == null) return null;
        PackageInfo info = null;
        try {
            // Flag 0 asks for the basic package record only, without activities or permissions.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    private static long lastClickTime;

    /**
     * Returns true when called again less than time milliseconds after the last accepted call;
     * only accepted calls move lastClickTime. With time 500, calls at 1000, 1300 and 1600 ms give
     * false, true and false, because 1300 is rejected and 1600 is 600 ms after 1000.
     */
    public static boolean isFastDoubleClick(int time) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // A gap of 0 or less, such as the same millisecond or a clock set backwards, counts as a
        // new accepted click.
        if (0 < timeD && timeD < time) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Implemented in a native library, which must be loaded before the first call or the call
     * throws UnsatisfiedLinkError.
     */
    public static native int applyPatchToOldApk(String oldApkPath, String patchPath, String outNewApkPath);

    public static int applyPatchToOwn(Context context, String patchPath, String outNewApkPath) throws IOException {
        // sourceDir is the path of the installed base APK, used as the old file the patch is
        // applied to.
        String oldApkPath = context.getApplicationInfo().sourceDir;
        return applyPatchToOldApk(oldApkPath, patchPath, outNewApkPath);
    }

    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline has no newline and ends its arguments with NUL bytes, so readLine returns
            // the raw content and trim strips the trailing NULs, since it removes every character
            // up to U+0020; "app:remote\0" becomes "app:remote".
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static void callPhone(View v, String phoneNum) {
        // A null or empty number becomes "" so the replace calls cannot fail, and the view then
        // ends up hidden.
        if (StringUtil.isEmpty(phoneNum)) phoneNum = "";
        phoneNum = phoneNum.replace("无", "");
        // "010-1234" becomes "0101234", which can then pass the integer check.
        phoneNum = phoneNum.replace("-", "");//有-的下面判断过不去
        if (StringUtil.isNotEmpty(phoneNum) && StringUtil.isInteger(phoneNum)) {
            // Only a number that passes both checks shows the view and gets the listeners;
            // anything else hides it.
            v.setVisibility(View.VISIBLE);

            String finalPhoneNum = phoneNum;
            // 点击事件由 RepeatClickAspect 织入防重复点击
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        // The global application context is not an Activity, so NEW_TASK is needed
                        // to open the dialer from it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        intent.setData(Uri.parse("tel:" + StringUtil.checkVal(finalPhoneNum)));
                        WidgetApplication.getGlobalContext().startActivity(intent);
                        WidgetApplication.getGlobalContext().isPhoto = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean clopy = StringUtil.copy(finalPhoneNum);
                    if (clopy) {
                        LogUtils.normal(finalPhoneNum + "复制成功");
                    }
                    // Returning false leaves the long press unconsumed, so the view does not treat
                    // it as handled.
                    return false;
                }
            });
        } else {
            v.setVisibility(View.GONE);
        }

    }

    /**
     * 插入图片到相册
     */
    public static Uri createImageUri(Context context){
        Uri fileUri;
        String state = Environment.getExternalStorageState();
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            // Inserting empty ContentValues creates a blank image row and returns its Uri, or null
            // if the provider refuses the insert.
            fileUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }else {
            fileUri = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
        return fileUri;
    }

    /**
     * 检查应用安装渠道
     */
    public static String checkInstaller(Context context) {
        String packageName = context.getPackageName();
        String installerName = context.getPackageManager().getInstallerPackageName(packageName);
        // When no installer is recorded, the result is the text "null" rather than a null
        // reference, so callers can compare strings directly.
        if (installerName == null) {
            installerName = "null";
        }
        return installerName;
    }
}
