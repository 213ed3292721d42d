/*
 * Handles a tap on a client row of SelectServiceAllowAdapter by passing it through
 * RepeatClickAspect before the row is reported to the adapter's listener. The static block builds
 * one join-point descriptor for onClick. Each click packs the listener, the view and a fresh join
 * point into ClientClickListenerAjcClosure1 and hands it to throttleClick. When the closure's run
 * is invoked, it calls onClick_aroundBody0, which forwards the class icon, the row position and
 * the client map to mOnItemClickListener2.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.select.adapter;

import android.view.View;
import android.widget.ImageView;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClientClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("SelectServiceAllowAdapter.java", ClientClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.serviceAllow.select.adapter.SelectServiceAllowAdapter$1",
                        "android.view.View", "view", "", "void"), 100);
    }

    /**
     * Captures the row's values at bind time, so a click reports the client and position the row
     * held when it was last bound.
     */
    ClientClickListener(SelectServiceAllowAdapter adapter, ImageView iv_cls, int childPosition, Map client) {
        this.adapter = adapter;
        this.ivCls = iv_cls;
        this.childPosition = childPosition;
        this.client = client;
    }

    final SelectServiceAllowAdapter adapter;
    final ImageView ivCls;
    final int childPosition;
    final Map client;

    /**
     * The adapter's listener is read at click time, so a listener set after binding still receives
     * clicks. If no listener is set, the click does nothing.
     */
    static final void onClick_aroundBody0(ClientClickListener listener, View view, JoinPoint point) {
        if (listener.adapter.mOnItemClickListener2 != null) {
            listener.adapter.mOnItemClickListener2.onItemClick(listener.ivCls, listener.childPosition, listener.client);
        }
    }

    //点击经 RepeatClickAspect 过滤重复点击
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            aspect.throttleClick(new ClientClickListenerAjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lets any throwable from throttleClick leave onClick unchecked by casting through the type
     * parameter. The RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
