/*
 * Opens an AddMissingFlowActivity's date picker when its date row is clicked, but only once
 * RepeatClickAspect's throttleClick lets the click through. onClick packs the listener, the view
 * and a join point built from the static onClickJoinPoint into a DateClickListenerAjcClosure1.
 * That closure's run calls onClickBody.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DateClickListener implements View.OnClickListener {

    final AddMissingFlowActivity activity;

    DateClickListener(AddMissingFlowActivity activity) {
        this.activity = activity;
    }

    /**
     * Holds the real click action and is reached only through the closure, so onClick is the way
     * to trigger it.
     */
    static final void onClickBody(DateClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.dateSelector();
    }

    @Override
    public void onClick(View v) {
        // 经 RepeatClickAspect 防重复点击后执行 onClickBody
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new DateClickListenerAjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws the caught throwable unchanged; the cast to T is unchecked, so checked exceptions
     * also leave onClick without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("AddMissingFlowActivity.java", DateClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.flowAppeal.create.AddMissingFlowActivity$1", "android.view.View", "v", "", "void"), 76);
    }

    private static JoinPoint.StaticPart onClickJoinPoint;
}
