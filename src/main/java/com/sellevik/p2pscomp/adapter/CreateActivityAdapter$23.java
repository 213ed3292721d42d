/*
 * Click listener that opens the contact creation screen through the adapter's activity. onClick
 * wraps itself and the view in CreateActivityAdapter$23$AjcClosure1 and hands it to
 * RepeatClickAspect.throttleClick. Navigation in onClick_aroundBody0 happens only if the advice
 * runs the closure. The static join point part is built once in the class initializer.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$23
        implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final CreateActivityAdapter adapter;

    static {
        CreateActivityAdapter$23.preClinit();
    }

    CreateActivityAdapter$23(CreateActivityAdapter adapter) {
        this.adapter = adapter;
    }

    private static void preClinit() {
        Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$23.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$23", "android.view.View", "view", "", "void"), 1523);
    }

    static final void onClick_aroundBody0(CreateActivityAdapter$23 listener, View view, JoinPoint joinPoint) {
        // An empty Bundle is passed, so the target screen gets no extras from this click.
        Bundle bundle = new Bundle();
        listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/file/create/contact", bundle);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            repeatClickAspect.throttleClick(new CreateActivityAdapter$23$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows any throwable unchanged by way of an erased generic cast, so checked exceptions are
     * not wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
