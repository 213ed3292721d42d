/*
 * Handles a tap on a row's more button by sending it through RepeatClickAspect before the
 * adapter's more callback receives the menu entries and the row map. onClick wraps itself, the
 * view and a new JoinPoint in a MoreClickClosure and passes the linked join point to
 * throttleClick. handleClick runs only if that advice proceeds. The shared StaticPart is built
 * once when the class loads.
 */
package com.sellevik.p2psoffice.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MoreClickListener implements View.OnClickListener {
    /**
     * Null until the static initializer runs preClinit, which happens before any instance can
     * exist.
     */
    private static JoinPoint.StaticPart pointcut = null;
    private final WeekListAdapter adapter;
    private final ArrayList dataList;
    private final Map map;

    private static void preClinit() {
        Factory factory = new Factory("WeekListAdapter.java", MoreClickListener.class);
        MoreClickListener.pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.adapter.MoreClickListener", "android.view.View", "view", "", "void"), 200);
    }

    public void onClick(View view) {
        try {
            MoreClickClosure closure = new MoreClickClosure(new Object[]{this, view, Factory.makeJP(pointcut, this, this, view)});
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void handleClick(MoreClickListener listener, View view, JoinPoint joinPoint) {
        // With no callback set through setOnItemMoreClickLister, the click does nothing.
        if (listener.adapter.onItemMoreClickLister != null) {
            // A LinkedHashMap keeps the keys in insertion order; the receiver finds the menu
            // entries under dataList and the row under map.
            Map result = new LinkedHashMap();
            result.put("dataList", listener.dataList);
            result.put("map", listener.map);
            listener.adapter.onItemMoreClickLister.setClick(result);
        }

    }

    /**
     * dataList holds the menu entries built during the adapter's bind, for example one entry whose
     * name is 置顶 when pinning is enabled.
     */
    MoreClickListener(WeekListAdapter adapter, ArrayList dataList, Map<String, Object> map) {
        this.adapter = adapter;
        this.dataList = dataList;
        this.map = map;
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        preClinit();
    }
}
