/*
 * Handles taps on the sign-in checkbox of a SingInStepView. onClick builds an AspectJ join point,
 * packs itself, the view and the point into a ClickClosure and passes it to
 * RepeatClickAspect.throttleClick, which decides whether the closure runs. When it runs,
 * onClickAroundBody marks the step view as signed in with the current time and notifies the outer
 * listener. The static join-point part is built once, at class load.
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
 * [类说明]: 签到按钮点击
 */
class SignInClickListener implements View.OnClickListener {
    /**
     * The step view whose package-private widgets, model and callback this class reads and writes
     * directly.
     */
    final SingInStepView stepView;

    SignInClickListener(SingInStepView stepView) {
        this.stepView = stepView;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // 经防重复点击切面执行点击逻辑
            aspect.throttleClick(new SignInClickListener$ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns; it lets any checked Throwable from the aspect escape onClick
            // unwrapped.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Acts only while the model is not yet signed in, so later taps never overwrite the recorded
     * sign-in time. mSignInModel must already be set through setSignInData.
     */
    static final void onClickAroundBody(SignInClickListener listener, View view, JoinPoint joinPoint) {
        if (!listener.stepView.mSignInModel.isSignIn()) {
            listener.stepView.mTvSingIn.setVisibility(View.GONE);
            listener.stepView.mTvSingInTime.setVisibility(View.VISIBLE);
            listener.stepView.mIvSingIn.setBackgroundResource(R.drawable.qmui_icon_checkbox_checked);//签到

            // One timestamp feeds both the 24-hour time shown and the stored date-time string, so
            // the two always agree.
            long millis = System.currentTimeMillis();
            String formatedTime = DateUtils.formatDateTime(listener.stepView.mContext, millis, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
            String dateTime = TimeUtils.millis2String(millis);
            listener.stepView.mTvSingInTime.setText(formatedTime);
            // The model is updated before the outer listener is called, so the callback sees the
            // new sign-in state.
            listener.stepView.updateSignModel(true, true, dateTime, formatedTime);
            if (listener.stepView.mOnSingInClickListener != null) {
                listener.stepView.mOnSingInClickListener.onSingInClick(listener.stepView.mSignInModel);
            }
        }
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("SingInStepView.java", SignInClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.orbit.SingInStepView$1", "android.view.View", "view", "", "void"), 148);
    }
}
