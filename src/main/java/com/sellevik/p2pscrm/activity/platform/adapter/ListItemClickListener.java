/*
 * Handles taps on a platform list row. onClick builds a join point for its own onClick, packs
 * listener, view and join point into a ListItemClickClosure and hands it to
 * RepeatClickAspect.throttleClick. onClickBody runs only through that closure's run method, and it
 * does the actual work. The static join point part is set up once when the class initializes.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ListItemClickListener implements View.OnClickListener {
    final PlatformListAdapter adapter;
    final Map map;

    ListItemClickListener(PlatformListAdapter adapter, Map map) {
        this.adapter = adapter;
        this.map = map;
    }

    /**
     * Looks up onItemClickLister when the tap happens, so a listener set after binding still
     * receives the row's map; with none set the tap does nothing.
     */
    static final void onClickBody(ListItemClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.onItemClickLister != null) {
            listener.adapter.onItemClickLister.setClick(listener.map);
        }
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PlatformListAdapter.java", ListItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.platform.adapter.PlatformListAdapter$1", "android.view.View", "view", "", "void"), 66);
    }
    // Routes the click through RepeatClickAspect so repeated taps are throttled.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            // The order of this array must match the indexes ListItemClickClosure.run reads.
            Object[] state = new Object[]{this, view, joinPoint};
            repeatClickAspect.throttleClick(new ListItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Because T is erased, the cast never fails, so the throwable, checked or not, propagates as
     * is; the RuntimeException return type lets onClick write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
