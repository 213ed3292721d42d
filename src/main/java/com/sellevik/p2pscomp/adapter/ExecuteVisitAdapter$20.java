/*
 * Handles a click on a row's value view by asking the owning adapter to open its date selector for
 * that row's field map. onClick wraps the real body, onClick_aroundBody0, in an AspectJ
 * around-closure and hands it to the click aspect.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$20 implements View.OnClickListener {
    /**
     * Static join-point description for onClick. It stays null until the static initializer fills
     * it, and onClick reads it on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final IconTextView ictv_val;
    final Map map;

    ExecuteVisitAdapter$20(ExecuteVisitAdapter adapter, Map map, IconTextView ictv_val) {
        this.adapter = adapter;
        this.map = map;
        this.ictv_val = ictv_val;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$20.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$20", "android.view.View", "view", "", "void"), 1655);
    }

    static {
        ajc$preClinit();
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$20 listener, View view, JoinPoint joinPoint) {
        // Passes only the one value view and leaves both other view slots null, unlike the
        // start/end listener, which passes three views.
        listener.adapter.dateSelector(listener.map, listener.ictv_val, null, null, "8");
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, (Object) this, view);
            // the click body runs through the repeat-click throttle
            RepeatClickAspect.aspectOf().throttleClick(new ExecuteVisitAdapter$20$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The generic cast is erased, so the original throwable, checked or not, leaves onClick
        // unchanged. The declared return type only lets the caller write throw.
        throw (T) throwable;
    }
}
