/*
 * Expands or collapses the hospital introduction each time the toggle row is tapped, flipping the
 * activity's shared isShow flag and swapping the arrow icon. onClick does not change the view
 * itself. It wraps this listener, the view and a join point in a closure and passes it to
 * RepeatClickAspect.throttleClick. The closure then calls onClick_aroundBody0, where the toggle
 * runs.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IntroToggleClickListener implements View.OnClickListener {

    /**
     * AOP
     **/
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PlatformHospitalDetailActivity.java", IntroToggleClickListener.class);
        clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sellevik.p2pscrm.activity.platform.activity.IntroToggleClickListener",
                        "android.view.View",
                        "view",
                        "", "void"),
                131);
    }

    /**
     * 业务处理方法
     */
    static final void onClick_aroundBody0(IntroToggleClickListener listener, View view, JoinPoint joinPoint) {
        // isShow true means expanded; since the activity starts it at false, the first tap takes
        // the else branch and expands.
        if (listener.activity.isShow) {
            listener.activity.isShow = false;
            listener.activity.imgUp.setImageResource(R.drawable.icon_details_arrow_open_blue);
            // Collapsed state: three lines of text with the open arrow shown.
            listener.activity.tvIntro.setMaxLines(3);
        } else {
            listener.activity.isShow = true;
            listener.activity.imgUp.setImageResource(R.drawable.icon_details_arrow_retract_blue);
            // 3000 lines serves as the expanded limit, so any intro up to that length shows in
            // full.
            listener.activity.tvIntro.setMaxLines(3000);
        }

    }

    /**
     * Routes the click through the repeat-click throttle.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            IntroToggleClickClosure closure = new IntroToggleClickClosure(new Object[]{this, view, joinPoint});
            aspect.throttleClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any Throwable unchanged through the unchecked, erased cast to T; the RuntimeException
     * return type exists only for the throw statement in onClick.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private final PlatformHospitalDetailActivity activity;

    IntroToggleClickListener(PlatformHospitalDetailActivity activity) {
        this.activity = activity;
    }
}
