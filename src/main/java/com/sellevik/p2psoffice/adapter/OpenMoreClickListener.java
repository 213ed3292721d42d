/*
 * Handles a tap on the more button by sending it through RepeatClickAspect and then giving the
 * adapter's more callback a map of the menu entries and the row map. onClick wraps itself, the
 * view and a new JoinPoint in an OpenMoreClickClosure and passes the linked join point to
 * throttleClick. handleClick runs only if that advice proceeds. The payload it builds matches
 * MoreClickListener's, key for key.
 */
package com.sellevik.p2psoffice.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenMoreClickListener implements View.OnClickListener {
    /**
     * Set once by preClinit from the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart pointcut = null;
    private final WeekListAdapter adapter;
    private final ArrayList dataList;
    private final Map map;

    private static void preClinit() {
        Factory factory = new Factory("WeekListAdapter.java", OpenMoreClickListener.class);
        OpenMoreClickListener.pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.adapter.OpenMoreClickListener", "android.view.View", "view", "", "void"), 185);
    }

    public void onClick(View view) {
        try {
            OpenMoreClickClosure closure = new OpenMoreClickClosure(new Object[]{this, view, Factory.makeJP(pointcut, this, this, view)});
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void handleClick(OpenMoreClickListener listener, View view, JoinPoint joinPoint) {
        // A missing more callback makes the click a no-op.
        if (listener.adapter.onItemMoreClickLister != null) {
            // Insertion order is dataList then map; receivers look values up by these two keys.
            Map result = new LinkedHashMap();
            result.put("dataList", listener.dataList);
            result.put("map", listener.map);
            listener.adapter.onItemMoreClickLister.setClick(result);
        }

    }

    OpenMoreClickListener(WeekListAdapter adapter, ArrayList dataList, Map<String, Object> map) {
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
