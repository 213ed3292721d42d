/*
 * Handles a click on one service-allow row by passing its body, wrapped in a
 * ServiceAllowItemClickClosure, to RepeatClickAspect's throttleClick. When the aspect lets the
 * closure proceed, onClickAroundBody forwards the view, row position and row map to the adapter's
 * OnItemClickListener2. The static join-point description is built once in the class initializer,
 * and each click pairs it with that click's listener and view.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ServiceAllowItemClickListener implements View.OnClickListener {
    /**
     * Static description of the onClick execution, shared by every instance.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final ServiceAllowListAdapter adapter;
    final int childPosition;
    final Map data;

    static {
        Factory factory = new Factory("ServiceAllowListAdapter.java", ServiceAllowItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.serviceAllow.list.adapter.ServiceAllowListAdapter$1", "android.view.View", "view", "", "void"), 99);
    }

    ServiceAllowItemClickListener(ServiceAllowListAdapter adapter, int childPosition, Map data) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.data = data;
    }

    static final void onClickAroundBody(ServiceAllowItemClickListener listener,
                                        View view, JoinPoint point) {
        // The callback is read at click time, so a click made before setOnItemClickListener is
        // called does nothing.
        if (listener.adapter.mOnItemClickListener2 != null) {
            listener.adapter.mOnItemClickListener2.onItemClick(view,
                    listener.childPosition, listener.data);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // 点击经 RepeatClickAspect 防重复处理后再执行
            RepeatClickAspect.aspectOf().throttleClick(
                    new ServiceAllowItemClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked or not, is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast lets a checked exception leave onClick without being declared; the
     * RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
