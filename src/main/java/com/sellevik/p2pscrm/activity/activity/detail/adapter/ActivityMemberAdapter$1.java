/*
 * A click listener for one member row that passes taps to the adapter's item-click callback, with
 * the row's position and map. onClick does not run the body directly. It builds a join point from
 * the static part that the static initializer prepares, and packs this, the view and the join
 * point into ActivityMemberAdapter$1$AjcClosure1. It then hands that closure to
 * RepeatClickAspect.throttleClick, which decides whether onClick_aroundBody0 runs.
 */
package com.sellevik.p2pscrm.activity.activity.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityMemberAdapter$1
    implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final ActivityMemberAdapter adapter;
    final int childPosition;

    static {
        ajc$preClinit();
    }

    ActivityMemberAdapter$1(ActivityMemberAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    private static final void ajc$preClinit() {
        Factory factory = new Factory("ActivityMemberAdapter.java", ActivityMemberAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.detail.adapter.ActivityMemberAdapter$1", "android.view.View", "view", "", "void"), 94);
    }

    /**
     * Does nothing when the adapter has no listener. The position is the one captured when the row
     * was bound, so get throws if the list has shrunk below it before the tap.
     */
    static final void onClick_aroundBody0(ActivityMemberAdapter$1 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.listener != null) {
            listener.adapter.listener.onItemClick(view, listener.childPosition, listener.adapter.memberMapList.get(listener.childPosition));
        }
    }

    // Routes the click through RepeatClickAspect so repeated taps are throttled.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick((new ActivityMemberAdapter$1$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any throwable, checked ones included, without wrapping it, so onClick can pass it on
     * without declaring it; the return type only lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
