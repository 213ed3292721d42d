/*
 * Click handler that forwards the click to the adapter's listener2. It sends a Bundle with the
 * captured child position, the adapter's groupPosition2 and the captured field map wrapped as a
 * SerializableMap. onClick hands RepeatClickAspect.throttleClick a closure over this listener, the
 * view and a new join point, and onClick_aroundBody0 runs only when that advice proceeds.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$48 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final int childPosition;
    final Map field;

    final CreateActivityAdapter adapter;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$48.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$48",
                "android.view.View", "view", "", "void"), 3638);
    }

    CreateActivityAdapter$48(CreateActivityAdapter adapter, int childPosition,
                             Map field) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.field = field;
    }

    static final void onClick_aroundBody0(CreateActivityAdapter$48 listener, View view, JoinPoint point) {
        // listener2 is checked at click time, so a listener set after this handler was built still
        // gets the click; with none set, the click does nothing.
        if (listener.adapter.listener2 != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("childPosition", listener.childPosition);
            // Read from the adapter at click time, so it reflects the current value rather than
            // the one from when this listener was made.
            bundle.putInt("groupPosition2", listener.adapter.groupPosition2);
            bundle.putSerializable("map", new SerializableMap(listener.field));
            // The child position goes both as the position argument and inside the Bundle.
            listener.adapter.listener2.onItemClick(view, listener.childPosition, bundle);
        }
    }

    //经防重复点击切面执行点击逻辑
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // Index order must match the casts in CreateActivityAdapter$48$AjcClosure1.run:
            // listener, View, JoinPoint.
            Object[] state = {this, view, point};
            aspect.throttleClick(new CreateActivityAdapter$48$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
