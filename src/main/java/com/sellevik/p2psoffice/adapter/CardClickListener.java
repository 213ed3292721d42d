/*
 * Handles a tap on a list card by sending it through RepeatClickAspect before the adapter's card
 * callback receives the row map. onClick packs itself, the view and a new JoinPoint into a
 * CardClickClosure and gives the linked join point to throttleClick. handleClick runs only if that
 * advice proceeds through the closure. The StaticPart is built once at class load and shared by
 * every instance.
 */
package com.sellevik.p2psoffice.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CardClickListener implements View.OnClickListener {
    /**
     * Null until the static initializer calls preClinit; every onClick reads it, so it must be set
     * before any click.
     */
    private static JoinPoint.StaticPart pointcut = null;
    private final WeekListAdapter adapter;
    private final Map map;

    private static void preClinit() {
        Factory factory = new Factory("WeekListAdapter.java", CardClickListener.class);
        CardClickListener.pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.adapter.CardClickListener", "android.view.View", "view", "", "void"), 152);
    }

    CardClickListener(WeekListAdapter adapter, Map map) {
        this.adapter = adapter;
        this.map = map;
    }

    public void onClick(View view) {
        try {
            CardClickClosure closure = new CardClickClosure(new Object[]{this, view, Factory.makeJP(pointcut, this, this, view)});
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void handleClick(CardClickListener listener, View view, JoinPoint joinPoint) {
        // With no callback set through setItemClick, the click is silently dropped.
        if (listener.adapter.onItemClickLister != null) {
            listener.adapter.onItemClickLister.setClick(listener.map);
        }

    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        preClinit();
    }
}
