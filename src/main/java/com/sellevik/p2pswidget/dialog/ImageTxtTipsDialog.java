/*
 * Tip dialog with an optional image, content text, optional title and an OK button. The setters
 * store values that initView reads once in onCreate, so they take effect only if called before the
 * first show. A tap on OK goes through RepeatClickAspect.throttleClick by way of
 * ImageTxtTipsDialogClosure to onClick_aroundBody0. That method reports the tap to the
 * OnCloseListener and leaves dismissing to the listener.
 */
package com.sellevik.p2pswidget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.utils.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ImageTxtTipsDialog extends AppCompatDialog implements View.OnClickListener{

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private Context mContext;
    private OnCloseListener mOnCloseListener;
    private ImageView mImg_pic;
    private TextView mTxtContent;
    private TextView mTxtOk;
    private String title = "";
    private TextView tv_title;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory _Factory = new Factory("ImageTxtTipsDialog.java", ImageTxtTipsDialog.class);
        onClickJoinPoint = _Factory.makeSJP("method-execution", _Factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.ImageTxtTipsDialog", "android.view.View", "view", "", "void"), 106);
    }

    public ImageTxtTipsDialog(Context context) {
        // Uses R.style.dialog as the default theme.
        this(context, R.style.dialog);
    }

    public ImageTxtTipsDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * This is the only constructor that sets the OnCloseListener; without one, OK taps only log an
     * error.
     */
    public ImageTxtTipsDialog(Context context, int theme, OnCloseListener mOnCloseListener) {
        super(context, theme);
        mContext = context;
        this.mOnCloseListener = mOnCloseListener;
    }

    protected ImageTxtTipsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_img_txt_tips);
        initView();
    }

    private void initView() {
        mImg_pic = findViewById(R.id.img_pic);
        mTxtContent = findViewById(R.id.tv_widget_dialog_img_txt_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mTxtOk = findViewById(R.id.tv_widget_dialog_txt_ok);

        mTxtOk.setOnClickListener(this);

        // mDrawRes 0 means no image; otherwise Glide loads the resource into mImg_pic using
        // mContext.
        if (mDrawRes != 0) Glide.with(mContext).load(mDrawRes).into(mImg_pic);

        // Empty or null content leaves whatever text the layout already holds.
        if (StringUtil.isNotEmpty(mDialogcontent)) mTxtContent.setText(mDialogcontent);

        // An empty title hides the title view, so no blank gap is left.
        if (StringUtil.isNotEmpty(title)){
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
        else tv_title.setVisibility(View.GONE);
    }


    public ImageTxtTipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * A value of 0 means no image, which is also the default.
     */
    private int mDrawRes = 0;
    public ImageTxtTipsDialog setDialogImg(@DrawableRes int drawRes) {
        this.mDrawRes = drawRes;
        return this;
    }

    private String mDialogcontent = "";
    public ImageTxtTipsDialog setDialogContent(String content) {
        this.mDialogcontent = content;
        return this;
    }

    /**
     * With no listener, it logs and returns, so nothing happens. A tap on OK reports true, and the
     * dialog is not dismissed here.
     */
    static final void onClick_aroundBody0(ImageTxtTipsDialog dialog, View view, JoinPoint _joinPoint) {

        if (dialog.mOnCloseListener == null) {
            Log.e("p2ps","===============please set OnCloseListener===================");
            return;
        }
        if (view == dialog.mTxtOk) dialog.mOnCloseListener.onClick(dialog, true);

    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, jp};
            // The state order this, view, join point must match the casts in
            // ImageTxtTipsDialogClosure.run.
            aspect.throttleClick(new ImageTxtTipsDialogClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**不声明地重新抛出任意异常*/
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so any Throwable propagates from
        // onClick unchanged.
        throw (T) thrown;
    }
}
