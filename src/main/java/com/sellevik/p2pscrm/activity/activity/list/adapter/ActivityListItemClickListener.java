/*
 * Forwards a tap on a field row of ActivityListItemAdapter to that adapter's item listener, after
 * passing through RepeatClickAspect. onClick packs itself, the view and a join point into an
 * ActivityListItemClickListenerClosure for throttleClick. The listener call in onClick_aroundBody0
 * runs only if that closure is run. The listener receives the row position and a new empty Bundle.
 */
package com.sellevik.p2pscrm.activity.activity.list.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@SuppressWarnings("all")
class ActivityListItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final int childPosition;
    final ActivityListItemAdapter adapter;

    ActivityListItemClickListener(ActivityListItemAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    static final void onClick_aroundBody0(ActivityListItemClickListener listener, android.view.View view, JoinPoint joinPoint) {
        // The listener is read at click time, so one set after binding still applies; with none
        // set the tap does nothing.
        if (listener.adapter.listener != null) {
            listener.adapter.listener.onItemClick(view, listener.childPosition, new Bundle());
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // Element order must match the casts in ActivityListItemClickListenerClosure.run:
            // listener, view, join point.
            Object[] objects = new Object[]{this, view, point};
            aspect.throttleClick(new ActivityListItemClickListenerClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow never returns; the throw only satisfies flow analysis, and the original
            // throwable escapes onClick unchanged, even if checked.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ActivityListItemAdapter.java", ActivityListItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.activity.list.adapter.ActivityListItemAdapter$1", "android.view.View", "view", "", "void"), 87);
    }
}
