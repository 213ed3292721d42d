/*
 * Click listener built around a CurrentFromAdapter. onClick makes a join point from ajc$tjp_0 and
 * hands an AjcClosure1 of this listener, the view and that join point to
 * RepeatClickAspect.throttleClick. onClick_aroundBody0 has an empty body, so a click that the
 * advice lets proceed has no further effect.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromAdapter$25 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CurrentFromAdapter adapter;

    CurrentFromAdapter$25(final CurrentFromAdapter adapter) {
        super();
        this.adapter= adapter;
    }

    @Override
    public void onClick(final View view) {
        try {
            final JoinPoint joinPoint = Factory.makeJP(CurrentFromAdapter$25.ajc$tjp_0, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick(new CurrentFromAdapter$25$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void onClick_aroundBody0(final CurrentFromAdapter$25 listener, final View view, final JoinPoint joinPoint) {
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs when the class initialises, which happens before any instance exists, so ajc$tjp_0
        // is already set when onClick first calls makeJP.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        final Factory factory = new Factory("CurrentFromAdapter.java", CurrentFromAdapter$25.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CurrentFromAdapter$25", "android.view.View", "view", "", "void"), 1774);
    }
}
