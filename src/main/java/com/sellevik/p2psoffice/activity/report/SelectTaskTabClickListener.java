/*
 * Switches DaySelfActivity to its task tab when clicked. onClick makes a join point from the
 * static part created at class load, packs listener, view and join point into a
 * SelectTaskTabClickListenerClosure and hands it to RepeatClickAspect. The closure's run calls
 * runOnClick, which calls selectTaskTab on the activity.
 */
package com.sellevik.p2psoffice.activity.report;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectTaskTabClickListener implements View.OnClickListener
{
    /**
     * Assigned by the static block at class load, so onClick never reads it before it is set.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final DaySelfActivity activity;

    static {
        initStaticPart();
    }

    // Join point metadata for onClick, used by RepeatClickAspect
    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("DaySelfActivity.java", SelectTaskTabClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.SelectTaskTabClickListener",
                "android.view.View", "view", "", "void"), 950);
    }

    SelectTaskTabClickListener(DaySelfActivity activity){
        this.activity = activity;
    }

    /**
     * Only the activity is used; view and joinPoint are passed through but not read.
     */
    static final void runOnClick(SelectTaskTabClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.selectTaskTab();
    }

    // The click is routed through RepeatClickAspect to throttle repeated clicks
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the casts in SelectTaskTabClickListenerClosure.run, or run
            // fails with ClassCastException.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new SelectTaskTabClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
