/*
 * Handles a click on one OAListAdapter tile, built on each bind with the tile's map, scene and
 * position. onClick packs itself, the view and an AspectJ join point into a closure and lets
 * RepeatClickAspect.throttleClick decide whether onClickBody runs. onClickBody does nothing
 * without an item listener. Otherwise it passes the position and map to that listener, and for
 * scene 2 it first writes the adapter's current leaveId into the map.
 */
package com.sellevik.p2pscrm.activity.oa.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OAListClickListener implements View.OnClickListener {
    /**
     * Shared by every instance and built once in the static initializer, before any onClick can
     * use it in makeJP.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    private final OAListAdapter adapter;
    private final String approval_flow_scene;
    private final Map flow;
    private final int childPosition;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("OAListAdapter.java", OAListClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.oa.list.adapter.OAListClickListener",
                        "android.view.View", "view", "", "void"), 79);
    }

    OAListClickListener(OAListAdapter adapter, String approval_flow_scene, Map flow, int childPosition) {
        this.adapter = adapter;
        this.approval_flow_scene = approval_flow_scene;
        this.flow = flow;
        this.childPosition = childPosition;
    }

    static final void onClickBody(OAListClickListener listener, View view, JoinPoint point) {
        if (listener.adapter.mOnItemClickListener2 != null) {
            if ("2".equals(listener.approval_flow_scene)) {
                // Writes into the map held in the adapter's list itself, so the entry keeps the
                // key afterwards; leaveId is read at click time.
                listener.flow.put("leaveId", listener.adapter.leaveId);
            }
            listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, listener.flow);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // 经RepeatClickAspect防止重复点击
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new OAListClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Passes any Throwable from the aspect on unchanged, through the rethrow helper.
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception leave onClick, which declares none, without
     * being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
