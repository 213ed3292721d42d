/*
 * Click listener for the empty-state button that sends each click through RepeatClickAspect before
 * it reaches the component. onClick packs itself, the view and a join point into an
 * EmptyClickClosure for throttleClick, and only when that closure runs does onClickAroundBody
 * forward the view to component.mOnClickListener, read at that moment.
 */
package com.sellevik.p2pscomp.general;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * description: 防止重复点击
 */

class EmptyClickListener implements View.OnClickListener {

    final EmptyComponent component;

    static {
        preClinit();
    }

    EmptyClickListener(EmptyComponent component) {
        this.component = component;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(EmptyClickListener.clickStaticPart, this, this, v);
            // linkClosureAndJoinPoint takes the join point from the last element of the state
            // array, so point must stay last and its index must match the closure's cast.
            RepeatClickAspect.aspectOf().throttleClick(new EmptyClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void preClinit() {
        Factory factory = new Factory("EmptyComponent.java", EmptyClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.general.EmptyComponent$1", "android.view.View", "view", "", "void"), 81);
    }

    static final void onClickAroundBody(EmptyClickListener listener, View view, JoinPoint joinPoint) {

        if (listener.component.mOnClickListener != null) {
            listener.component.mOnClickListener.onClick(view);
        }
    }

    // Rethrows checked throwables from the aspect without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Set by preClinit from the static block above; with no initializer here, nothing resets it,
     * but adding one would run after that block and overwrite the value.
     */
    private static JoinPoint.StaticPart clickStaticPart;
}
