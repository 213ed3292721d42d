/*
 * Shows a dialog with an optional top image, a ClearEditText and ok and cancel buttons, configured
 * through chained setters that only store values until onCreate calls initView. On ok, the trimmed
 * text of the field goes to the OnDialogCloseListener together with true. On cancel, an empty
 * string goes with false. Taps reach onClickBody only through the AspectJ closure that onClick
 * builds and hands to RepeatClickAspect.
 */
package com.sellevik.p2pswidget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnDialogCloseListener;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.image.preview.RoundedCornersTransform;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.luck.picture.lib.tools.ScreenUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InputDialog extends AppCompatDialog implements View.OnClickListener {

    private Context mContext;
    private ImageView mIvDialogImg;
    private P2PSTextView mTvTipsOk, mTvTipsCancel;
    private int mDrawRes;
    private String mInputText, hint, mOkText, mCancelText;
    private ClearEditText mCletDialogInput;
    private OnDialogCloseListener mOnCloseListener;
    /**
     * TYPE_NULL marks the type as unset; initView then falls back to a text password field.
     */
    private int intputType = InputType.TYPE_NULL;

    public InputDialog(Context context) {
        this(context, R.style.dialog);
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * This constructor and the next are the only ones that store a listener; without one, taps
     * only log an error.
     */
    public InputDialog(Context context, int theme, OnDialogCloseListener onCloseListener) {
        super(context, theme);
        mContext = context;
        this.mOnCloseListener = onCloseListener;
    }

    /**
     * Only setCancelable is applied here; outside-touch cancelling keeps the dialog's default.
     */
    public InputDialog(Context context, boolean cancel, int theme, OnDialogCloseListener onCloseListener) {
        super(context, theme);
        setCancelable(cancel);
        mContext = context;
        this.mOnCloseListener = onCloseListener;
    }

    protected InputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_input);

        initView();
    }

    private void initView() {

        mIvDialogImg = findViewById(R.id.iv_widget_dialog_img);
        mCletDialogInput = findViewById(R.id.clet_widget_dialog_input);
        mTvTipsOk = findViewById(R.id.tv_widget_dialog_txt_ok);
        mTvTipsCancel = findViewById(R.id.tv_widget_dialog_txt_cancel);

        // Only the labels are replaced; the ok button's visibility comes from the layout, while
        // the cancel button is made visible only when cancel text is given.
        if (StringUtil.isNotEmpty(mOkText)) {
            mTvTipsOk.setText(mOkText);
        }
        if (StringUtil.isNotEmpty(mCancelText)) {
            mTvTipsCancel.setText(mCancelText);
           mTvTipsCancel.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(mInputText)) {
            mCletDialogInput.setText(mInputText);
        }
        if (StringUtil.isNotEmpty(hint)) {
            mCletDialogInput.setHint(hint);

        }
        // Example: setIntputType(InputType.TYPE_CLASS_NUMBER) is used as given; passing TYPE_NULL,
        // which is 0, counts as unset and yields a password field.
        if (intputType != InputType.TYPE_NULL) {
            mCletDialogInput.setInputType(intputType);
        } else
        mCletDialogInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // The image loads only for a non-zero resource, showing the placeholder color until Glide
        // has the bitmap.
        if (mDrawRes != 0) {
            RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(mContext, ScreenUtils.dip2px(mContext, 8));
            roundedCornersTransform.setNeedCorner(true, true, false, false);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.color.color_333333)
                    .transform(roundedCornersTransform);
            Glide.with(mContext).asBitmap().load(mDrawRes).apply(options).into(mIvDialogImg);
        }

        mTvTipsCancel.setOnClickListener(this);
        mTvTipsOk.setOnClickListener(this);
    }

    public InputDialog setDialogImg(@DrawableRes int draw) {
        this.mDrawRes = draw;
        return this;
    }

    public InputDialog setInputHint(String hint) {
        this.hint = hint;
        return this;
    }

    public InputDialog setInputText(String mInputText) {
        this.mInputText = mInputText;
        return this;
    }
    public InputDialog setIntputType(int intputType) {
        this.intputType = intputType;
        return this;
    }

    public InputDialog setOkText(String okText) {
        this.mOkText = okText;
        return this;
    }

    public InputDialog setCancelText(String cancelText) {
        this.mCancelText = cancelText;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Routed through RepeatClickAspect so repeated taps are throttled
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order input dialog, view, join point must match the casts in
            // InputDialogOnClickClosure.run.
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new InputDialogOnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged; sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Built once in the static block below and shared by every click.
     */
    private static final JoinPoint.StaticPart onClickJoinPoint;
    static {
        Factory factory = new Factory("InputDialog.java", InputDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.InputDialog", "android.view.View", "view", "", "void"), 166);
    }
    /**
     * With no listener it logs and returns, and the dialog stays open.
     */
    static final void onClickBody(InputDialog input, View view, JoinPoint joinPoint){
        if (input.mOnCloseListener == null) {
            Log.e("p2ps", "===============please set OnCloseListener===================");
            return;
        }

        if (view == input.mTvTipsCancel) {
            input.mOnCloseListener.onClick(input, false, "");
        } else if (view == input.mTvTipsOk) {
            // Converts the Editable to a String and trims it, so "  abc " is passed as "abc".
            String inputStr = (input.mCletDialogInput.getText() + "").trim();
           input. mOnCloseListener.onClick(input, true, inputStr);
        }
    }
}
