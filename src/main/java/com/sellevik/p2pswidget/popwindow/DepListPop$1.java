/*
 * Handles clicks on the popup's left button. Each click is wrapped in a join point and passed to
 * RepeatClickAspect. The body, run through DepListPop$1$AjcClosure1, calls the popup's onDismiss
 * hook and reports a cancel with no selection.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DepListPop$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final DepListPop pop;

    static {
        preClinit();
    }

    /**
     * Builds the static join-point description of onClick once, when the class initialises, so
     * each click only creates the per-call part.
     */
    private static void preClinit() {
        Factory factory = new Factory("DepListPop.java", DepListPop$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.DepListPop$1", "android.view.View", "view", "", "void"), 60);
    }

    DepListPop$1(DepListPop pop) {
        this.pop = pop;
    }

    static final void onClickBody(DepListPop$1 listener, View view, JoinPoint joinPoint) {
        listener.pop.onDismiss();
        if (listener.pop.mOnPopupListener != null) {
            listener.pop.mOnPopupListener.onPopup(listener.pop, false, null);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, (Object) this, (Object) this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the casts in the closure's run: listener, view, join point.
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new DepListPop$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
