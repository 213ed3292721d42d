/*
 * Shows a bottom popup where the user picks satisfied or dissatisfied, then confirms or cancels.
 * onCreate finds the four clickable views, makes this class their click listener and paints the
 * icons from the judge field, so the icons reflect setJudge only if it is called before creation.
 * Each click passes through onClick, which wraps onClickBody in a JudgePopup$AjcClosure1 and hands
 * it to RepeatClickAspect.throttleClick. The body reports confirm or cancel to the
 * OnPopupListener, or switches the selection; dismissal also reports false with a null value to
 * that listener.
 */
package com.sellevik.p2pswidget.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.coorchice.library.utils.LogUtils;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.lxj.xpopup.core.BottomPopupView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class JudgePopup extends BottomPopupView implements View.OnClickListener {

    private Context mContext;
    private P2PSTextView mTv_widget_dialog_txt_cancel;
    private P2PSTextView mTv_widget_dialog_txt_ok;
    private ImageView mIv_widget_dialog_img1;
    private ImageView mIv_widget_dialog_img2;
    /**
     * Selection state: "" means none chosen, "1" satisfied and "2" dissatisfied; it is what
     * confirm reports.
     */
    private String judge = "";

    public JudgePopup(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findView();
        initEvent();
    }

    private void findView() {
        mTv_widget_dialog_txt_cancel = (P2PSTextView) findViewById(R.id.ptv_popup_left);
        mTv_widget_dialog_txt_ok = (P2PSTextView) findViewById(R.id.ptv_popup_right);
        mIv_widget_dialog_img1 = (ImageView) findViewById(R.id.iv_widget_dialog_img1);
        mIv_widget_dialog_img2 = (ImageView) findViewById(R.id.iv_widget_dialog_img2);


        // Null views are logged and skipped rather than registered, so a view missing from the
        // layout leaves that action without a listener.
        setClickListener(this, mIv_widget_dialog_img1, mIv_widget_dialog_img2, mTv_widget_dialog_txt_cancel, mTv_widget_dialog_txt_ok);
    }

    private void initEvent() {
        // Paints the icons from whatever judge holds at creation time, including a value given
        // earlier through setJudge.
        setJudgeSelectStatus(judge);
    }

    private OnPopupListener mOnPopupListener;

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (mOnPopupListener != null) {
            // A dismissal counts as not confirmed and carries no result.
            mOnPopupListener.onPopup(this, false, null);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_dialog_judge_pop;
    }

    /**
     * The same static part is shared by every click's join point and is built once when the class
     * loads.
     */
    private static JoinPoint.StaticPart pointcut;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("JudgePopup.java", JudgePopup.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.JudgePopup", "android.view.View", "view", "", "void"), 73);
    }

    /**
     * Nothing happens without a listener, and that includes the icon clicks, which then do not
     * change the selection.
     */
    static final void onClickBody(JudgePopup popup, View view, JoinPoint joinPoint) {
        if (popup.mOnPopupListener != null) {
            // Confirm reports true with the current judge, which is "" if nothing was chosen and
            // setJudge was never called.
            if (view == popup.mTv_widget_dialog_txt_ok) {          //确定
                popup.mOnPopupListener.onPopup(popup, true, popup.judge);
            }
            if (view == popup.mTv_widget_dialog_txt_cancel) {          //取消
                popup.mOnPopupListener.onPopup(popup, false, null);
            }
            // Picking an icon overwrites judge and repaints both icons; the listener hears of it
            // only on confirm.
            if (view == popup.mIv_widget_dialog_img1) {          //满意
                popup.setJudgeSelectStatus("1");
            }
            if (view == popup.mIv_widget_dialog_img2) {          //不满意
                popup.setJudgeSelectStatus("2");
            }
        }
    }

    @Override
    @RepeatClick
    public void onClick(View view) {
        try {
            // The join point uses this popup as both the executing object and the target, with the
            // clicked view as the single argument.
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The aspect receives the closure as a ProceedingJoinPoint, and onClickBody runs only
            // when the aspect calls proceed on it.
            ProceedingJoinPoint proceedingJoinPoint = new JudgePopup$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            aspect.throttleClick(proceedingJoinPoint);
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked or not, leaves onClick unchanged and
            // unwrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * 设置评价选择状态
     *
     * @param status "" 还未评价    "1" 满意   "2" 不满意
     */
    private void setJudgeSelectStatus(String status) {
        // Concatenating with "" turns null into "null", which matches neither case. For example,
        // setJudge(null) followed by onCreate gives judge "null" and shows both icons in their
        // default state.
        this.judge = "" + status;
        if ("1".equals(judge)) {
            mIv_widget_dialog_img1.setBackgroundResource(R.drawable.icon_expression_satisfied_pressed);
            mIv_widget_dialog_img2.setBackgroundResource(R.drawable.icon_expression_dissatisfied_default);
        } else if ("2".equals(judge)) {
            mIv_widget_dialog_img1.setBackgroundResource(R.drawable.icon_expression_satisfied_default);
            mIv_widget_dialog_img2.setBackgroundResource(R.drawable.icon_expression_dissatisfied_pressed);
        } else {
            mIv_widget_dialog_img1.setBackgroundResource(R.drawable.icon_expression_satisfied_default);
            mIv_widget_dialog_img2.setBackgroundResource(R.drawable.icon_expression_dissatisfied_default);
        }
    }

    public JudgePopup setOnPopupDismissListener(OnPopupListener listener) {
        mOnPopupListener = listener;
        return this;
    }

    /**
     * 设置评价状态
     */
    public JudgePopup setJudge(String status) {
        // The status is stored as given and the icons are not repainted. After creation, a new
        // value only changes what confirm reports.
        this.judge = status;
        return this;
    }

    /**
     * 设置View点击监听
     *
     * @param listener 监听
     * @param views    view们
     */
    protected void setClickListener(View.OnClickListener listener, View... views) {
        // The index is logged for each null entry so that the missing view can be identified.
        for (int i = 0; i < views.length; i++) {
            if (views[i] == null) {
                LogUtils.e("pop setClickListener view == null, i == " + i);
            } else {
                views[i].setOnClickListener(listener);
            }
        }
    }

    // rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the Throwable escape as itself. The RuntimeException return type
        // exists only so that callers can write throw rethrow(t).
        throw (T) thrown;
    }
}
