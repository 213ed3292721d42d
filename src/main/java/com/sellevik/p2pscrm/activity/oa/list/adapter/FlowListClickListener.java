/*
 * Handles a click on one FlowListAdapter row. onClick packs itself, the view and an AspectJ join
 * point into a closure and hands it to RepeatClickAspect.throttleClick, which decides whether
 * onClickBody runs. onClickBody drops clicks on locked rows when the adapter shows associated
 * records; otherwise it forwards the row's position and map to the adapter's item listener.
 */
package com.sellevik.p2pscrm.activity.oa.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FlowListClickListener implements View.OnClickListener {
    /**
     * Shared by every instance and built once in the static initializer, before any onClick can
     * use it in makeJP.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    private final FlowListAdapter adapter;
    private final Map oaPage;
    private final int childPosition;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("FlowListAdapter.java", FlowListClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.oa.list.adapter.FlowListClickListener",
                        "android.view.View", "view", "", "void"), 258);
    }

    FlowListClickListener(FlowListAdapter adapter, Map oaPage, int childPosition) {
        this.adapter = adapter;
        this.oaPage = oaPage;
        this.childPosition = childPosition;
    }

    /**
     * Static, so the closure can call it with the listener passed in explicitly; the adapter's
     * fields are read at click time, not when the listener was made.
     */
    static final void onClickBody(FlowListClickListener listener, View view, JoinPoint point) {
        if (listener.adapter.is_assoc_oa) {
            if (JsonUtils.getMapInt(listener.oaPage, "is_lock") == 1) {
                return;
            }
        }
        if (listener.adapter.mOnItemClickListener2 != null) {
            listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, listener.oaPage);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // 经RepeatClickAspect防止重复点击
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new FlowListClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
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
