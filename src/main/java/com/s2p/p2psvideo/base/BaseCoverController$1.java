/*
 * Click listener for the cover view. onClick builds a join point from the static part made when
 * the class loads. It packs itself, the view and that join point into a closure and passes the
 * closure to the repeat-click aspect. The real work is in onClickAroundBody0, which the closure
 * calls through run and which asks the controller's start listener to begin playback.
 */
package com.s2p.p2psvideo.base;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BaseCoverController$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart tjp = null;
    final BaseCoverController controller;

    static  {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("BaseCoverController.java", BaseCoverController$1.class);
        // Static join point describing this onClick execution, built once in the static
        // initializer before any click can happen.
        tjp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.s2p.p2psvideo.base.BaseCoverController$1", "android.view.View", "v", "", "void"), 33);
    }

    BaseCoverController$1(BaseCoverController controller) {
        this.controller = controller;
    }

    // Routes the click through RepeatClickAspect so repeated clicks are throttled.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(BaseCoverController$1.tjp, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new BaseCoverController$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Does nothing when no start listener is set, as after the controller's onDestroy.
     */
    static final void onClickAroundBody0(BaseCoverController$1 listener, View view, JoinPoint joinPoint) {
        if (listener.controller.mOnStartListener != null) {
            listener.controller.mOnStartListener.onStartPlay();
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
