/*
 * Closes the save dialog when its cancel button is tapped, leaving the activity, the map and the
 * written PNG as they are. Each tap builds a join point from the static part created once per
 * class and passes a CancelClickListenerClosure1 to RepeatClickAspect. Only if the aspect runs
 * that closure does onClickBody dismiss the dialog. Failures from the aspect are rethrown
 * unchanged.
 */
package com.sellevik.s2p.activity.assistant;

import android.app.Dialog;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart;
    final Dialog dialog;
    final AssistantMapActivity activity;

    static {
        initJoinPoints();
    }

    /**
     * Describes this listener's onClick signature once, for the join points built on each tap.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CancelClickListener.java", CancelClickListener.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.assistant.CancelClickListener",
                        "android.view.View", "view", "", "void"), 413);
    }

    CancelClickListener(AssistantMapActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Only dismisses; the activity stays open, and the map screen remains usable for another
     * capture.
     */
    static final void onClickBody(CancelClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    // 点击经 RepeatClickAspect 防重复处理后再执行 onClickBody
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new CancelClickListenerClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Erasure makes the cast to T a no-op, so a checked throwable leaves onClick without being
     * wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
