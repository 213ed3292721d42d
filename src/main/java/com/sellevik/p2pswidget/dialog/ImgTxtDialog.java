/*
 * Shows a dialog with an optional top image, a title, two content lines and up to two buttons, all
 * configured through chained setters before the dialog is first shown. Every setter except
 * setDialogCancelable only stores a value. initView, run once from onCreate, reads those values
 * and applies them to the views, so values stored after creation do not reach the views. A button
 * tap goes into onClick, which wraps it in an AspectJ join point and closure for
 * RepeatClickAspect. The closure's run calls onClickBody, which reports cancel as false and ok as
 * true to the OnCloseListener.
 */
package com.sellevik.p2pswidget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.image.preview.RoundedCornersTransform;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.luck.picture.lib.tools.ScreenUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ImgTxtDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Kept for Glide and for converting 8dp to pixels when the image loads.
     */
    private Context mContext;
    private ImageView mIvDialogImg;
    private TextView mTvTipsContent,mTvTipsContent2,mTv_dialog_title;
    private P2PSTextView mTvTipsOk, mTvTipsCancel;
    private View mVLine;
    private int mDrawRes;
    private String mDialogcontent, mDialogcontent2, mOkText, mCancelText;
    /**
     * With the empty default the title view is set to GONE unless setDialogTitle stores a
     * non-empty string.
     */
    private String dialogTitle="";
    private boolean isShowDialogImg=true;//是否显示图片
    private OnCloseListener mOnCloseListener;
    /**
     * When non-null, this replaces any plain mDialogcontent, because initView sets it after the
     * string.
     */
    private Spanned mSpanned = null;
    /**
     * -1 means unset for both fields, and the style is applied only when both differ from -1.
     */
    float content2TextSize = -1;
    int content2TextColor = -1;

    public ImgTxtDialog(Context context) {
        this(context, R.style.dialog);
    }

    public ImgTxtDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * This is the only constructor that stores a listener; with the others, taps only log an error
     * until mOnCloseListener is set.
     */
    public ImgTxtDialog(Context context, int theme, OnCloseListener mOnCloseListener) {
        super(context, theme);
        mContext = context;
        this.mOnCloseListener = mOnCloseListener;
    }

    protected ImgTxtDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in initView, or the later calls on those
        // views fail.
        setContentView(R.layout.widget_dialog_img_txt);

        initView();
    }

    private void initView() {

        mIvDialogImg = findViewById(R.id.iv_widget_dialog_img);
        mTv_dialog_title = findViewById(R.id.tv_dialog_title);
        mTvTipsContent = findViewById(R.id.tv_widget_dialog_img_txt_content);
        mTvTipsContent2 = findViewById(R.id.tv_widget_dialog_img_txt_content2);
        mTvTipsOk = findViewById(R.id.tv_widget_dialog_txt_ok);
        mTvTipsCancel = findViewById(R.id.tv_widget_dialog_txt_cancel);
        mVLine = findViewById(R.id.v_line);


        // Each button is shown only when its text is non-empty; a null or empty text sets it to
        // GONE.
        if (StringUtil.isNotEmpty(mOkText)) {
            mTvTipsOk.setText(mOkText);
            mTvTipsOk.setVisibility(View.VISIBLE);
        } else {
            mTvTipsOk.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(mCancelText)) {
        mTvTipsCancel .setText(mCancelText);
        mTvTipsCancel.setVisibility(View.VISIBLE);

        } else {
            mTvTipsCancel.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(dialogTitle)) {
        mTv_dialog_title.setVisibility(View.VISIBLE);
        mTv_dialog_title.setText(dialogTitle);
        }else {
            mTv_dialog_title.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(mDialogcontent)) {
            mTvTipsContent.setText(mDialogcontent);
        }
        // Runs after the string content so that a Spanned set through the other overload wins.
        if (mSpanned != null) {
            mTvTipsContent.setText(mSpanned);
        }
        // The second content view is made visible only here; without text it keeps the layout's
        // visibility.
        if (StringUtil.isNotEmpty(mDialogcontent2)) {
            mTvTipsContent2.setVisibility(View.VISIBLE);
            mTvTipsContent2.setText(mDialogcontent2);
        }
        // Example: setDialogContent2TextStyle(14, someColorRes) gives 14sp text in that resolved
        // color; setting only one value changes nothing.
        if (content2TextSize!=-1&&content2TextColor!=-1) {
            mTvTipsContent2.setTextSize(TypedValue.COMPLEX_UNIT_SP,content2TextSize);
            mTvTipsContent2.setTextColor(ResUtils.getColor(content2TextColor));
        }
        if (!isShowDialogImg) {
            mIvDialogImg.setVisibility(View.GONE);
        }
        // The image loads only for a non-zero resource, with the placeholder color shown until
        // Glide delivers the bitmap.
        if (mDrawRes != 0) {
            RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(mContext, ScreenUtils.dip2px(mContext,8));
            roundedCornersTransform.setNeedCorner(true,true,false,false);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.color.color_333333)
                    .transform(roundedCornersTransform);
            Glide.with(mContext).asBitmap().load(mDrawRes).apply(options).into(mIvDialogImg);
        }

        // Uses the visibilities set above, so it must stay after the button checks: a lone ok
        // button gets both bottom corners rounded and the divider is hidden.
        if (mTvTipsCancel.getVisibility()==View.GONE&&mTvTipsOk.getVisibility()==View.VISIBLE){
            mTvTipsOk.setLeftBottomCornerEnable(true);
            mTvTipsOk.setRightBottomCornerEnable(true);
            mVLine.setVisibility(View.GONE);
        }

        mTvTipsCancel.setOnClickListener(this);
        mTvTipsOk.setOnClickListener(this);
    }

    public ImgTxtDialog setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        return this;
    }
    public ImgTxtDialog hideDialogImg() {
        this.isShowDialogImg = false;
        return this;
    }
    public ImgTxtDialog setDialogContent(String mDialogcontent) {
        this.mDialogcontent = mDialogcontent;
        return this;
    }

    public ImgTxtDialog setDialogContent(Spanned mSpanned) {
        this.mSpanned = mSpanned;
        return this;
    }
    public ImgTxtDialog setDialogContent2(String mDialogcontent2) {

        this.mDialogcontent2 = mDialogcontent2;
        return this;
    }
    /**
     *设置第二个内容颜色和大小
     * @param textSize 大小 SP
     * @param textColor 颜色
     */
    public ImgTxtDialog setDialogContent2TextStyle( float textSize,@ColorRes int textColor) {

        this.content2TextSize = textSize;
        this.content2TextColor = textColor;
        return this;
    }

    public ImgTxtDialog setDialogImg(@DrawableRes int draw) {
        this.mDrawRes = draw;
        return this;
    }

    public ImgTxtDialog setOkText(String okText) {
        this.mOkText = okText;
        return this;
    }

    public ImgTxtDialog setCancelText(String cancelText) {
        this.mCancelText = cancelText;
        return this;
    }

    /**
     * Unlike the other setters, this acts on the dialog at once, and it ties outside-touch
     * cancelling to the same flag as back-press cancelling.
     */
    public ImgTxtDialog setDialogCancelable(boolean cancelable) {
        this.setCancelable(cancelable);
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * Static so the closure can call it. It does not dismiss the dialog: the listener gets the
     * dialog and decides. A tap on any other view is ignored.
     */
    static final void onClickBody(ImgTxtDialog dialog, View view, JoinPoint joinPoint) {
        OnCloseListener mOnCloseListener = dialog.mOnCloseListener;
        if (mOnCloseListener == null) {
            Log.e("p2ps", "===============please set OnCloseListener===================");
            return;
        }
        if (view == dialog.mTvTipsCancel) {
            mOnCloseListener.onClick(dialog, false);
        } else if (view == dialog.mTvTipsOk) {
            mOnCloseListener.onClick(dialog, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Routed through RepeatClickAspect so repeated taps are throttled
        try {
            // Builds the runtime join point from the shared static part, with this dialog as both
            // this and target and v as the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order dialog, view, join point must match the casts in
            // ImgTxtDialogOnClickClosure.run.
            Object[] state = {this, v, joinPoint};
            // The listener is reached only through the closure's run, so the aspect controls
            // whether a tap is delivered.
            aspect.throttleClick(new ImgTxtDialogOnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, while the
            // original throwable, checked or not, propagates unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Set once in the static block and shared by every click on every instance.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("ImgTxtDialog.java", ImgTxtDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.ImgTxtDialog", "android.view.View", "view", "", "void"), 205);
    }
}
