/*
 * Handles taps on a chain list row. onClick builds a join point for its own onClick, packs
 * listener, view and join point into a ChainItemClickClosure and passes it to
 * RepeatClickAspect.throttleClick. onClickBody is reached only through that closure's run method,
 * and it does the actual work. The static join point part is created once when the class
 * initializes, before any click.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChainItemClickListener implements View.OnClickListener {
    final PlatformChainListAdapter adapter;
    final Map map;

    ChainItemClickListener(PlatformChainListAdapter adapter, Map map) {
        this.adapter = adapter;
        this.map = map;
    }

    /**
     * Reads onItemClickLister at tap time, not at bind time, so a listener set after binding still
     * gets this row's map; with none set the tap does nothing.
     */
    static final void onClickBody(ChainItemClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.onItemClickLister != null) {
            listener.adapter.onItemClickLister.setClick(listener.map);
        }
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PlatformChainListAdapter.java", ChainItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.platform.adapter.PlatformChainListAdapter$1", "android.view.View", "view", "", "void"), 32);
    }
    // Routes the click through RepeatClickAspect so repeated taps are throttled.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            // The order of this array must match the indexes ChainItemClickClosure.run reads.
            Object[] state = new Object[]{this, view, joinPoint};
            repeatClickAspect.throttleClick(new ChainItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Because T is erased, the cast never fails, so the original throwable, checked or not, leaves
     * unwrapped; returning RuntimeException lets onClick write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
