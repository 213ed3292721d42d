/*
 * Click listener for one visit-line row. onClick does not act on the tap itself: it wraps the call
 * in an AspectJ join point and gives a closure to RepeatClickAspect.throttleClick, which decides
 * whether onClick_aroundBody0 runs. That body forwards the row's position and map to the adapter's
 * listener2 if one is set. The static initializer builds ajc$tjp_0 when the class loads, before
 * any click can reach makeJP.
 */
package com.sellevik.p2pscrm.activity.visitLine.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitLineAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final int position;
    final Map map;
    final VisitLineAdapter adapter;

    static {
        ajc$preClinit();
    }

    VisitLineAdapter$1(VisitLineAdapter adapter, int position, Map map) {
        this.adapter = adapter;
        this.position = position;
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        // 点击经 RepeatClickAspect 节流后再执行实际处理
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The closure carries this listener, the view and the join point so the aspect can
            // later run the body through AjcClosure1.run.
            aspect.throttleClick(new VisitLineAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // The throw exists only to satisfy the compiler; sneakyThrow itself throws, so any
            // Throwable from the advice, checked or not, leaves onClick unwrapped.
            throw sneakyThrow(t);
        }
    }

    static final void onClick_aroundBody0(VisitLineAdapter$1 listener, View v, JoinPoint joinPoint) {
        //点击拜访计划列表
        if (listener.adapter.listener2 != null)
            listener.adapter.listener2.onItemClick(v, listener.position, listener.map);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("VisitLineAdapter.java", VisitLineAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visitLine.list.adapter.VisitLineAdapter$1", "android.view.View", "v", "", "void"), 96);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // Generic casts are not checked at runtime, so the original throwable propagates as is.
        throw (T) t;
    }
}
