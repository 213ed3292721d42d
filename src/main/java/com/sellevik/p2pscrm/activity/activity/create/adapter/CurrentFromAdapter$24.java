/*
 * Click listener created with a CurrentFromAdapter. It sends each click through
 * RepeatClickAspect.throttleClick inside an AjcClosure1 that holds this listener, the view and a
 * join point built from ajc$tjp_0. The body the closure finally runs, onClick_aroundBody0, is
 * empty, so a click that gets through changes nothing.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromAdapter$24 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CurrentFromAdapter adapter;

    CurrentFromAdapter$24(final CurrentFromAdapter adapter) {
        super();
        this.adapter= adapter;
    }

    @Override
    public void onClick(final View view) {
        try {
            final JoinPoint joinPoint = Factory.makeJP(CurrentFromAdapter$24.ajc$tjp_0, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick(new CurrentFromAdapter$24$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void onClick_aroundBody0(final CurrentFromAdapter$24 listener, final View view, final JoinPoint joinPoint) {
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Class initialisation runs before any instance can be created or clicked, so makeJP in
        // onClick never reads the null start value of ajc$tjp_0.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        final Factory factory = new Factory("CurrentFromAdapter.java", CurrentFromAdapter$24.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CurrentFromAdapter$24", "android.view.View", "view", "", "void"), 1741);
    }
}
