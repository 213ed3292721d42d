/*
 * Handles a tap on one person card. onClick packs itself, the view and a join point into a
 * QuarterIndexClickClosure and passes it to RepeatClickAspect.throttleClick, which decides whether
 * the closure runs. When it runs, performClick forwards the position and map captured at bind time
 * to the adapter's listener. The static part is built once when the class loads and is reused by
 * every tap.
 */
package com.sellevik.p2pscrm.activity.salesData.adapter.index;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class QuarterIndexClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    final QuarterIndexAdapter adapter;
    final int childPosition;
    final Map data;

    QuarterIndexClickListener(QuarterIndexAdapter adapter, int childPosition, Map data) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.data = data;
    }

    static final void performClick(QuarterIndexClickListener listener, View view, JoinPoint joinPoint) {
        // The adapter's listener is read at click time; if none is set, the tap is dropped.
        if (listener.adapter.listener != null) {
            listener.adapter.listener.onItemClick(view, listener.childPosition, listener.data);
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("QuarterIndexAdapter.java", QuarterIndexClickListener.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.salesData.adapter.index.QuarterIndexAdapter$1", "android.view.View", "view", "", "void"), 113);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // the click handler runs through the repeat-click aspect
            aspect.throttleClick(new QuarterIndexClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets any throwable, checked or not, propagate unchanged without
     * wrapping. The RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
