/*
 * Click listener that sends the user to the QuestionAdd route and then closes the activity. The
 * route gets the activity's imagePath under the key "url". onClick builds a join point from the
 * static part that ajc$preClinit prepares. It wraps that join point, itself and the view in
 * ShareQuestionActivity$2$AjcClosure1 and hands the closure to RepeatClickAspect.throttleClick.
 * The navigation itself sits in onClick_aroundBody0, which runs only when the closure's run method
 * is called.
 */
package com.sellevik.s2p.activity;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareQuestionActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        // Runs when the class loads, so clickJoinPoint is set before any onClick builds a join
        // point from it.
        ajc$preClinit();
    }

    final ShareQuestionActivity activity;

    ShareQuestionActivity$2(ShareQuestionActivity activity) {
        this.activity = activity;

    }

    /**
     * If the intent carried no imagePath extra, "url" is stored as null.
     */
    static final void onClick_aroundBody0(ShareQuestionActivity$2 listener, View view, JoinPoint thisJoinPoint) {
        Bundle bundle = new Bundle();
        bundle.putString("url", listener.activity.imagePath);
        listener.activity.navigateTo("/p2psapp/activity/question/QuestionAdd", bundle);
        // Finishing right after navigating closes this screen, so Back does not return to it.
        listener.activity.finish();
    }

    // Click is routed through RepeatClickAspect to throttle repeated taps
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this ,this, v);
            RepeatClickAspect.aspectOf().throttleClick(new ShareQuestionActivity$2$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
        Factory factory = new Factory("ShareQuestionActivity.java", ShareQuestionActivity$2.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.ShareQuestionActivity$2", "android.view.View", "view2", "", "void"), 35);
    }
}
