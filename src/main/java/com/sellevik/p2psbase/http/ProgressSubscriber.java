/*
 * Wraps an RxJava 1 Subscriber so that a loading dialog shows from onStart until onCompleted or
 * onError, and known network errors turn into toasts. The constructor keeps the Context only
 * through a WeakReference and builds the dialog once in init. Each lifecycle callback first calls
 * checkIfFinishing. When the Activity is finishing or destroyed, that check drops the dialog and
 * the callback does nothing more. onNext here only logs.
 */
package com.sellevik.p2psbase.http;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.http.api.NoNetworkException;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.dialog.LoadingDialog;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import rx.Subscriber;

/**
 * 封装加载动画及异常汇总
 */
public abstract class ProgressSubscriber<T> extends Subscriber<T> {

    /**
     * Starts false, so the single-argument constructor builds a dialog that show and dismiss then
     * skip.
     */
    private boolean isShowLoading = false;
    private String tipsText = "";
    private Context mContext;
    private LoadingDialog mLoadingDialog;
    private WeakReference<Context> contextWeakReference;

    /**
     * Uses a cancelable dialog with the default loading text.
     */
    public ProgressSubscriber(Context context) {
        contextWeakReference = new WeakReference<>(context);
        init(true);
    }

    public ProgressSubscriber(Context context, boolean isShowLoading, boolean isCanCancel, String showTipText) {
        this.isShowLoading = isShowLoading;
        this.tipsText = showTipText;
        contextWeakReference = new WeakReference<>(context);
        init(isCanCancel);
    }

    private void init(boolean isCanCancel) {
        try {
            // An empty or missing tip falls back to the R.string.loading text.
            if (StringUtil.isEmpty(tipsText))
                tipsText = ResUtils.getString(R.string.loading);
            mContext = contextWeakReference.get();
            mLoadingDialog = new LoadingDialog(mContext, R.style.dialog);
            mLoadingDialog.setDialogImg(R.drawable.loading).setDialogText(tipsText);
            mLoadingDialog.setDialogCancelable(isCanCancel);
        } catch (Exception e) {
            LogUtils.error("LoadingDialog 初始化失败 >>>>>>>>>" + e.getMessage());
        }

    }

    private void showProgress() {
        if (!isShowLoading) return;
        if (mLoadingDialog != null) {
            boolean isFinishing = false;
            if (mContext instanceof Activity) {
                isFinishing = ((Activity) mContext).isFinishing();
            }
            // The isShowing check stops a second show. Showing is also skipped when the Activity
            // is already finishing.
            if (!mLoadingDialog.isShowing() && !isFinishing) {
                mLoadingDialog.show();
            }
        }
    }


    private void dismissProgress() {
        if (!isShowLoading) return;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    @Override
    public void onStart() {
        if (checkIfFinishing()) {
            return;
        }
        showProgress();
    }

    @Override
    public void onCompleted() {
        if (checkIfFinishing()) {
            return;
        }
        dismissProgress();
    }

    private boolean checkIfFinishing() {
        if (contextWeakReference == null) {
            return true;
        }
        Context context = contextWeakReference.get();
        if (context instanceof Activity) {
            // isDestroyed only exists from API 17, which is why the SDK_INT > 16 check comes
            // first.
            if (((Activity) context).isFinishing() ||
                    Build.VERSION.SDK_INT > 16 && ((Activity) context).isDestroyed()) {
                // Activity被销毁时，直接清空弹窗对象。
                if (mLoadingDialog != null) {
                    // Once the dialog is dropped here, later show or dismiss calls find it null
                    // and do nothing.
                    mLoadingDialog = null;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNext(T t) {
        if (t instanceof Exception)
            LogUtils.normal(((Exception) t).getMessage());
        Log.e("p2ps", "next");
    }

    @Override
    public void onError(Throwable e) {
        if (checkIfFinishing()) {
            return;
        }
        dismissProgress();
        // Unknown host and both timeout types are silent. NoNetworkException shows the no-network
        // string, ConnectException shows a fixed message, and any other error only dismisses the
        // dialog.
        if (e instanceof UnknownHostException) {
            // 不提示
        } else if (e instanceof NoNetworkException) {
            ToastUtils.info(mContext.getString(R.string.net_tips_nonetwork));
        } else if (e instanceof TimeoutException) {
            // 不提示
        } else if (e instanceof SocketTimeoutException) {
            // 不提示
        } else if (e instanceof ConnectException) {
            ToastUtils.info("网络中断，请检查您的网络状态");
        }
    }

}
