/*
 * Shows a loading dialog with an animated GIF and a message, both set through chained setters
 * before the dialog is created. onCreate prefers the string message over the string resource. It
 * loads the GIF through Glide on the UI thread only when the context is an Activity. It also
 * applies the stored cancelable flag to back presses and outside touches, and onBackPressed checks
 * that flag again before dismissing.
 */
package com.sellevik.p2pswidget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

public class LoadingDialog extends AppCompatDialog {
    private Context mContext;
    private ImageView mIvDialogLoading;
    private TextView mTvDialogLoading;
    private int mTextid,mDialogImg;
    private String mContent;
    /**
     * Read in onCreate and again on each back press, so a later setDialogCancelable still changes
     * back-press handling.
     */
    private boolean cancelable=true;

    public LoadingDialog(Context context) {
        this(context, R.style.dialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_loading);

        mIvDialogLoading = findViewById(R.id.iv_widget_dialog_loading);
        mTvDialogLoading = findViewById(R.id.tv_widget_dialog_loading);
        // A non-empty string wins; otherwise mTextid is passed to setText as a string resource id,
        // so one of the two must be set.
        if (!StringUtil.isEmpty(mContent))
            mTvDialogLoading.setText(mContent);
        else
            mTvDialogLoading.setText(mTextid);
        // For a context that is not an Activity, no GIF is loaded and the image view keeps its
        // layout content.
        if (mContext !=null&&mContext instanceof Activity){
            Activity activity=(Activity)mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RequestBuilder requestBuilder = Glide.with(mContext)
                            .asGif()
                            .load(mDialogImg)
                            .diskCacheStrategy(DiskCacheStrategy.DATA);
                    requestBuilder.into(mIvDialogLoading);
                }
            });
        }

         setCancelable( cancelable);
        setCanceledOnTouchOutside( cancelable );


    }

    @Override
    public void onBackPressed() {
        // When not cancelable, the back press is only logged and the dialog stays.
        if (cancelable) {
            LogUtils.normal("加载中的返回事件");
            super.onBackPressed();
        }else {
            LogUtils.normal("加载中的返回事件1");
        }
    }

    public LoadingDialog setDialogText(@StringRes int textRes) {
        this.mTextid = textRes;
        return this;
    }

    public LoadingDialog setDialogText(String content) {
        this.mContent = content;
        return this;
    }

    public LoadingDialog setDialogImg(@DrawableRes int imgRes) {
        this.mDialogImg = imgRes;
        return this;
    }

    public LoadingDialog setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
}
