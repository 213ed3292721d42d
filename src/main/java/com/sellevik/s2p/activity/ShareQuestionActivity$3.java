/*
 * Click listener whose only effect is to close the activity, once RepeatClickAspect lets the click
 * through. onClick builds a join point from the static part set in ajc$preClinit. It wraps that
 * join point, itself and the view in ShareQuestionActivity$3$AjcClosure1 and passes the closure to
 * throttleClick. The closure's run method then calls onClick_aroundBody0.
 */
package com.sellevik.s2p.activity;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareQuestionActivity$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        // Runs when the class loads, so clickJoinPoint exists before the first click.
        ajc$preClinit();
    }

    final ShareQuestionActivity activity;

    ShareQuestionActivity$3(ShareQuestionActivity activity) {
        this.activity = activity;

    }

    /**
     * The view and the join point are not used; any click that gets through simply finishes the
     * screen.
     */
    static final void onClick_aroundBody0(ShareQuestionActivity$3 listener, View view, JoinPoint thisJoinPoint) {
        listener.activity.finish();
    }


    // Click is routed through RepeatClickAspect to throttle repeated taps
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this ,this, v);
            RepeatClickAspect.aspectOf().throttleClick(new ShareQuestionActivity$3$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything the aspect or the body throws, checked or not, leaves onClick unwrapped.
            throw sneakyThrow(throwable);
        }

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ShareQuestionActivity.java", ShareQuestionActivity$3.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.ShareQuestionActivity$3", "android.view.View", "view2", "", "void"), 48);
    }
}
