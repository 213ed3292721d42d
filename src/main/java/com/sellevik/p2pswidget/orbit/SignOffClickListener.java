/*
 * Handles taps on the sign-off checkbox of a SingInStepView. It follows the same path as the
 * sign-in listener: onClick wraps the click in a ClickClosure for RepeatClickAspect.throttleClick,
 * and onClickAroundBody does the work if the aspect lets it through. Sign-off is only recorded
 * after sign-in, and only once.
 */
package com.sellevik.p2pswidget.orbit;

import android.text.format.DateUtils;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.utils.TimeUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * [类说明]: 签退按钮点击
 */
class SignOffClickListener implements View.OnClickListener {
    final SingInStepView stepView;

    SignOffClickListener(SingInStepView stepView) {
        this.stepView = stepView;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // 经防重复点击切面执行点击逻辑
            aspect.throttleClick(new SignOffClickListener$ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked, erased cast rethrows the original throwable without wrapping it or declaring
     * it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * There are three cases. If the user is not signed in, the outer listener gets the unchanged
     * model and nothing else happens. If the user has already signed off, the tap is ignored.
     * Otherwise the sign-off time is recorded and shown.
     */
    static final void onClickAroundBody(SignOffClickListener listener, View view, JoinPoint joinPoint) {
        if (!listener.stepView.mSignInModel.isSignIn()) {
            // 尚未签到时只通知外部
            if (listener.stepView.mOnSingInClickListener != null) {
                listener.stepView.mOnSingInClickListener.onSingInClick(listener.stepView.mSignInModel);
            }
            return;
        } else if (listener.stepView.mSignInModel.isSignOff()) {
            return;
        }
        listener.stepView.mTvSingOff.setVisibility(View.GONE);
        listener.stepView.mTvSingOffTime.setVisibility(View.VISIBLE);
        listener.stepView.mIvSingOff.setBackgroundResource(R.drawable.qmui_icon_checkbox_checked);//签退

        // One timestamp feeds both the 24-hour time shown and the stored date-time string, so the
        // two always agree.
        long millis = System.currentTimeMillis();
        String formatedTime = DateUtils.formatDateTime(listener.stepView.mContext, millis, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
        String dateTime = TimeUtils.millis2String(millis);
        // Passing false for isSignIn sends the update to the sign-off fields of the model.
        listener.stepView.updateSignModel(false, true, dateTime, formatedTime);
        listener.stepView.mTvSingOffTime.setText(formatedTime);
        // This runs after the model update, so the callback receives signOff set to true along
        // with the new times.
        if (listener.stepView.mOnSingInClickListener != null) {
            listener.stepView.mOnSingInClickListener.onSingInClick(listener.stepView.mSignInModel);
        }
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("SingInStepView.java", SignOffClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.orbit.SingInStepView$2", "android.view.View", "view", "", "void"), 172);
    }
}
