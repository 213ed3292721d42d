/*
 * Click listener for the add-agent icon. onClick does not open the screen itself: it wraps the
 * work in a closure and passes it to RepeatClickAspect.throttleClick. The closure body,
 * onClick_aroundBody0, opens the new-agent screen with the activity's current map and
 * fieldNameVal.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.select;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectAgentActivity$3 implements View.OnClickListener {
    /**
     * Static description of onClick, built once in the static initializer and used for every
     * click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final SelectAgentActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SelectAgentActivity.java", SelectAgentActivity$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalDev.select.SelectAgentActivity$3", "android.view.View", "view", "", "void"), 122);
    }

    SelectAgentActivity$3(SelectAgentActivity activity) {
        this.activity = activity;
    }

    /**
     * Each extra is added only when it is non-null, so the target screen may get neither, one or
     * both.
     */
    static final void onClick_aroundBody0(SelectAgentActivity$3 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        if (listener.activity.map != null) {
            bundle.putSerializable("map", listener.activity.map);
        }
        if (listener.activity.fieldNameVal != null) {
            // fieldNameVal is wrapped in SerializableMap under the same key and wrapper that
            // SelectAgentActivity.initData reads back with getMap.
            bundle.putSerializable("fieldNameVal", new SerializableMap(listener.activity.fieldNameVal));
        }
        listener.activity.navigateTo("/p2pscrm/activity/hospitalDev/create/NewAddAgent", bundle);
    }

    @Override
    public void onClick(View view) {
        try {
            // Routes the click through RepeatClickAspect to throttle repeated taps
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match what SelectAgentActivity$3$AjcClosure1.run reads: index 0 is
            // the listener, 1 the view and 2 the join point.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new SelectAgentActivity$3$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick cannot declare checked exceptions, so any Throwable from the aspect is
            // thrown again unchanged through rethrow$.
            throw rethrow$(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
