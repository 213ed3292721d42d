/*
 * Forwards a click on an activity card to the outer adapter's item listener, routed through
 * RepeatClickAspect. onClick packs itself, the view and a join point into an
 * ActivityItemClickListenerClosure and hands it to throttleClick. The listener call in
 * onClick_aroundBody0 runs only if that closure is run. The static part describing the join point
 * is built once, in the class initializer.
 */
package com.sellevik.p2pscrm.activity.activity.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@SuppressWarnings("all")
class ActivityItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Adapter, position and record map are fixed when the card is bound, but the listener is read
     * from the adapter only when the click runs, so a listener set after binding still applies.
     */
    final ActivityListAdapter adapter;
    final int childPosition;
    final Map listBean;

    ActivityItemClickListener(ActivityListAdapter adapter, int childPosition, Map listBean) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.listBean = listBean;
    }

    static final void onClick_aroundBody0(ActivityItemClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mListener2 != null) {
            listener.adapter.mListener2.onItemClick(view, listener.childPosition, listener.listBean);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // Element order must match the casts in ActivityItemClickListenerClosure.run:
            // listener, view, join point.
            Object[] arguments = new Object[]{this, view, point};
            aspect.throttleClick(new ActivityItemClickListenerClosure(arguments).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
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
        Factory factory = new Factory("ActivityListAdapter.java", ActivityItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.list.adapter.ActivityListAdapter$3", "android.view.View", "view", "", "void")
                , 227);
    }
}
