/*
 * Handles the update-now button. After the repeat-click check, onClickBody asks for storage
 * permission, then either installs a package already in the download folder or dismisses the
 * notice and starts UpdateManager's download. It reads the manager's package-visible fields
 * mContext and tempFile and calls showDownloadDialog, which drives the rest of the update. onClick
 * builds an AspectJ join point and passes it, with the RepeatClickAspect singleton, to
 * onClickAdvice. The advice throttles clicks with the same view-tag scheme as the other buttons on
 * the dialog.
 */
package com.sellevik.p2psbase.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.callback.RepeatToast;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SystemUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class UpdateNowClickListener implements View.OnClickListener {

    final UpdateManager updateManager;
    final BaseActivity activity;
    final Dialog dialog;

    static final void onClickBody(final UpdateNowClickListener listener, View view, JoinPoint joinPoint) {
        // When checkPermissions returns false, the click ends here and the notice stays open; a
        // later click runs the check again.
        if (!PermissionUtil.checkPermissions(listener.activity, 0, R.drawable.k_bg, ResUtils.getString(R.string.permission_storage), new PermissionUtil.PermissionDeniedMsg() {

            @Override
            public String setDenieDialog() {
                return "拒绝这个权限后你将不能使用完整功能的软件";
            }
        }, PermissionUtil.STORAGE)) {
            return;
        }
        // This name differs from P2P.apk, the file that the download thread and installApk use.
        listener.updateManager.tempFile = new File(Environment.getExternalStorageDirectory() + "/download/", "P2PS.apk");
        final String tempfile = listener.updateManager.tempFile.getAbsolutePath();
        PackageManager pm = listener.updateManager.mContext.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(tempfile, 1);
        // The stored package is installed only if it parses, its versionCode exceeds the running
        // app's, and the signature check passes. For example, file version 12 against installed
        // version 11 installs without downloading; version 11 against 11 falls through to a
        // download.
        if (info != null && info.versionCode > ToolsUtils.getVerCodes(listener.updateManager.mContext)
                && isOwnPackageArchive(listener.updateManager.mContext, tempfile)) {
            SystemUtils.install(listener.updateManager.mContext, listener.updateManager.tempFile);
            listener.dialog.dismiss();
            return;
        }
        listener.dialog.dismiss();
        SystemUtils.isFastDoubleClick(3 * 1000);
        // Opens the progress dialog and starts the download thread; UpdateManager handles
        // everything from here.
        listener.updateManager.showDownloadDialog();
    }

    /**
     * Same test as UpdateManager.isOwnPackageArchive, but taking a path: both package name and
     * signature array must match the installed app.
     */
    private static boolean isOwnPackageArchive(Context context, String archivePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Built by showNoticeDialog with the notice dialog, which either branch of onClickBody
     * dismisses once permission is granted.
     */
    UpdateNowClickListener(UpdateManager updateManager, BaseActivity activity, Dialog dialog) {
        this.updateManager = updateManager;
        this.activity = activity;
        this.dialog = dialog;
    }

    static {
        // Prepares clickJoinPoint before any onClick runs.
        initJoinPoints();
    }

    /**
     * Repeat-click gate for the update button. The last accepted time lives in the view tag under
     * SINGLE_CLICK_KEY, and canClick judges the gap from it.
     */
    static final void onClickAdvice(UpdateNowClickListener listener, View view, JoinPoint joinPoint, RepeatClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {

            boolean isOnclickMethod = false;
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                if (method != null) {
                    isOnclickMethod = method.isAnnotationPresent(RepeatClick.class);
                }
            }

            // RepeatClick on the method bypasses throttling, and no timestamp is stored.
            if (isOnclickMethod) {
                LogUtils.debug("p2ps", "click方法除外，所以继续进行");
                onClickBody(listener, view, proceedingJoinPoint);
                return;
            }

            View viewFromProceedingJoinPoint = RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$getViewFromArgs(aspect, proceedingJoinPoint.getArgs());
            long currentTimeStamp = 0;
            currentTimeStamp = SystemClock.elapsedRealtime();
            if (viewFromProceedingJoinPoint == null) {
                LogUtils.debug("p2ps", "未知类型的方法，所以继续");
                onClickBody(listener, view, proceedingJoinPoint);
                return;
            }
            Long lastClickTime = (Long) viewFromProceedingJoinPoint.getTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY());
            // First click on this view: stamp it and proceed.
            if (lastClickTime == null) {
                LogUtils.debug("p2ps", "click事件是第一次，所以继续");
                viewFromProceedingJoinPoint.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), currentTimeStamp);
                onClickBody(listener, view, proceedingJoinPoint);
                return;
            }
            // An accepted click renews the stamp; a rejected one keeps it, so rapid taps cannot
            // start several downloads while the interval has not passed.
            if (RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$canClick(aspect, lastClickTime)) {
                Log.d("p2ps", "点击事件时间间隔是合法的，所以继续");
                viewFromProceedingJoinPoint.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), currentTimeStamp);
                onClickBody(listener, view, proceedingJoinPoint);
                return;
            }

            boolean isRepeatToast = false;
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                if (method != null) {
                    isRepeatToast = method.isAnnotationPresent(RepeatToast.class);
                }
            }

            // A throttled click can still show RepeatToast's message when isShowToast() is true.
            if (isRepeatToast) {
                LogUtils.debug("RepeatToast2");

                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                RepeatToast annotation = method.getAnnotation(RepeatToast.class);
                if (annotation != null) {
                    LogUtils.debug("RepeatToast3");

                    String msg = annotation.str();
                    boolean isShowToast = annotation.isShowToast();
                    LogUtils.debug("RepeatToast4" + isShowToast);
                    if (isShowToast) {
                        ToastUtils.normal(msg);
                    }
                }
            }

            // Dropped click: no permission request, install or download happens.
            LogUtils.debug("限制click事件, view id = " + viewFromProceedingJoinPoint.getId());
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.error(e.getMessage());
            // An exception in the gate still runs the body, so the update can proceed.
            onClickBody(listener, view, proceedingJoinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked view is the join point's only argument, which getViewFromArgs picks up.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, RepeatClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void initJoinPoints() {
        Factory factory;
        factory = new Factory("UpdateManager.java", UpdateNowClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psbase.utils.UpdateManager$3", "android.view.View", "arg0", "", "void"), 270);
    }

    /**
     * Set once by the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
}
