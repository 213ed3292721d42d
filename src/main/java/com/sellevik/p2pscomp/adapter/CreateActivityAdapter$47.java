/*
 * Click handler that opens the associated OA list route. It passes the adapter's leaveId, the
 * captured child position and the title read from the captured field map. onClick hands
 * RepeatClickAspect.throttleClick a CreateActivityAdapter$47$AjcClosure1 over this listener, the
 * view and a new join point, and the navigation runs only when that advice proceeds.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$47 implements View.OnClickListener {
    /**
     * Built once in the static initializer before any click, and shared by every join point made
     * in onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final int childPosition;
    final Map field;

    final CreateActivityAdapter adapter;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$47.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$47",
                "android.view.View", "view", "", "void"), 3592);
    }

    CreateActivityAdapter$47(CreateActivityAdapter adapter, int childPosition,
                             Map field) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.field = field;
    }

    static final void onClick_aroundBody0(CreateActivityAdapter$47 listener, View view, JoinPoint point) {
        Bundle bundle = new Bundle();
        // leaveId is read from the adapter when clicked, not captured at construction, so it
        // carries the adapter's current value.
        bundle.putString("leaveId", listener.adapter.leaveId);
        bundle.putInt("childPosition",listener.childPosition);
        bundle.putString("title", JsonUtils.getMapStr(listener.field, "title"));
        listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/oa/list/AssociatedOaList", bundle);
    }

    //经防重复点击切面执行点击逻辑
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // Index order must match the casts in CreateActivityAdapter$47$AjcClosure1.run:
            // listener, View, JoinPoint.
            Object[] state = {this, view, point};
            aspect.throttleClick(new CreateActivityAdapter$47$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The erased cast lets any Throwable, checked or not, leave onClick unwrapped, and the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
