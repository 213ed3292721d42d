/*
 * Forwards a click to the adapter's mHeadClickListener with the clicked view, the stored group
 * position and an empty Bundle. onClick does not run this work directly: it packs itself, the view
 * and a join point into an ExecuteVisitAdapter$1$AjcClosure1 and passes that to
 * RepeatClickAspect.throttleClick. The closure's run then reaches onClick_aroundBody0. The static
 * join-point part is built once, when the class loads.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$1 implements View.OnClickListener {
    /**
     * Filled by ajc$preClinit from the static block before any instance exists, and reused by
     * every onClick to build its join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    /**
     * Captured at construction and sent unchanged as the position argument of onItemClick.
     */
    final int groupPosition;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$1", "android.view.View", "view", "", "void"), 344);
    }

    ExecuteVisitAdapter$1(ExecuteVisitAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$1 listener, View view, JoinPoint point) {
        // If no listener is set, the click does nothing. The field is read at click time, so a
        // listener set after this object was built still receives the call.
        if (listener.adapter.mHeadClickListener != null) {
            listener.adapter.mHeadClickListener.onItemClick(view, listener.groupPosition, new Bundle());
        }

    }

    // Routes the click through RepeatClickAspect so repeated taps are throttled.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The closure's run reads state[0] as the listener, state[1] as the view and state[2]
            // as the join point, so this order must not change.
            Object[] args = new Object[]{this, view, point};
            aspect.throttleClick(new ExecuteVisitAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
