/*
 * Holds one row's adapter, title and position, and turns a tap into an OnItemClickListener call
 * with a Bundle carrying the title under "title". The static block prepares the join-point static
 * part once. onClick builds a JoinPoint from it, packs listener, view and point into an
 * AboutClickListenerAjcClosure and hands that to RepeatClickAspect. The closure's run then calls
 * handleClick, which does the dispatch.
 */
package com.sellevik.p2psmine.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AboutClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final AboutAdapter adapter;
    final int title;
    final int childPosition;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("AboutAdapter.java", AboutClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psmine.adapter.AboutClickListener",
                        "android.view.View", "view", "", "void"), 69);
    }

    AboutClickListener(AboutAdapter adapter, int title, int childPosition) {
        this.adapter = adapter;
        this.title = title;
        this.childPosition = childPosition;
    }

    static final void handleClick(AboutClickListener listener, View v, JoinPoint point) {
        // The adapter's listener is read at tap time, so one set after binding still gets the
        // click; with none set, the tap is dropped.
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
            aspect.throttleClick(new AboutClickListenerAjcClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes on any Throwable unchanged, checked or not: the erased generic cast in
            // rethrow lets it through without wrapping.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
