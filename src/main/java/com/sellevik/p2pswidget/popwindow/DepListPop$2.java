/*
 * Handles clicks on the popup's right button the same way as DepListPop$1. The difference is that
 * the body reports a confirmation carrying selectDepMap_temp, the last item map chosen in the
 * list.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DepListPop$2 implements View.OnClickListener {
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
        Factory factory = new Factory("DepListPop.java", DepListPop$2.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.DepListPop$2", "android.view.View", "view", "", "void"), 70);
    }

    DepListPop$2(DepListPop pop) {
        this.pop = pop;
    }

    /**
     * selectDepMap_temp is read at click time, so it holds the item last tapped, or its earlier
     * value if nothing has been tapped since.
     */
    static final void onClickBody(DepListPop$2 listener, View view, JoinPoint joinPoint) {
        listener.pop.onDismiss();
        if (listener.pop.mOnPopupListener != null) {
            listener.pop.mOnPopupListener.onPopup(listener.pop, true, listener.pop.selectDepMap_temp);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, (Object) this, (Object) this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the casts in the closure's run: listener, view, join point.
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new DepListPop$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
