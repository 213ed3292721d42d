package com.sellevik.p2psbase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态判断，以及签到时的现场信息上报（通过 Bugly）
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 收集手机上安装的第三方应用包名，连同任务编号一起上报，用于核查签到时的运行环境。
     *
     * @return 第三方应用包名列表
     */
    public static List<String> getAllpacksName(Context context, String taskCode) {
        List<String> names = new ArrayList<>();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            // System apps are left out; only user-installed packages are listed.
            if (info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                names.add(info.packageName);
            }
        }
        reportInfo(context, "task_code=" + taskCode + " packages=" + names);
        return names;
    }

    /**
     * 上报一条现场信息（页面类名 + 内容）
     */
    public static void reportInfo(Context context, String info) {
        String page = context == null ? "" : context.getClass().getSimpleName();
        LogUtils.error(page + " > " + info);
        CrashReport.postCatchedException(new Throwable(page + " > " + info));
    }
}
