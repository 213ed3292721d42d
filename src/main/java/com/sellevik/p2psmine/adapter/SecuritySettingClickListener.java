/*
 * Ties a tap on one row to the adapter's OnItemClickListener, passing the row position and a
 * Bundle with the int title under "title". The static block builds the onClick static part once
 * per class. Each tap wraps this listener, the view and a fresh JoinPoint in a
 * SecuritySettingClickListenerAjcClosure and gives it to RepeatClickAspect.throttleClick. When the
 * closure runs, it reaches handleClick, which performs the call.
 */
package com.sellevik.p2psmine.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SecuritySettingClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final SecuritySettingAdapter adapter;
    final int title;
    final int childPosition;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SecuritySettingAdapter.java", SecuritySettingClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psmine.adapter.SecuritySettingClickListener",
                        "android.view.View", "view", "", "void"), 74);
    }

    SecuritySettingClickListener(SecuritySettingAdapter adapter, int title, int childPosition) {
        this.adapter = adapter;
        this.title = title;
        this.childPosition = childPosition;
    }

    static final void handleClick(SecuritySettingClickListener listener, View v, JoinPoint point) {
        // Looked up at the moment of the tap rather than at bind time; if no listener is set,
        // nothing happens.
        if (listener.adapter.mOnItemClickListener != null) {
           Bundle bundle=new Bundle();
           bundle.putInt("title",listener.title );
           listener.adapter.mOnItemClickListener.onItemClick(v,listener.childPosition,bundle);
        }
    }

    // The click is routed through RepeatClickAspect so repeated taps are throttled.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, point};
            aspect.throttleClick(new SecuritySettingClickListenerAjcClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever escaped unchanged; because T is erased, the cast inside rethrow
            // lets a checked Throwable leave onClick unwrapped.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
