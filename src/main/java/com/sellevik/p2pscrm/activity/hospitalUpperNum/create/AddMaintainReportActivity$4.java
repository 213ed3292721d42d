/*
 * Click listener for the product filter bar that sends every tap through
 * RepeatClickAspect.throttleClick before the goods popup opens. The static initializer creates the
 * join-point static part once. onClick puts itself, the view and a new join point into a
 * three-slot array in the order that AddMaintainReportActivity$4$AjcClosure1 unpacks. The closure
 * then calls onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.create;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddMaintainReportActivity$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final AddMaintainReportActivity activity;
    final ArrayList list;

    AddMaintainReportActivity$4(AddMaintainReportActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AddMaintainReportActivity.java", AddMaintainReportActivity$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalUpperNum.create.AddMaintainReportActivity$4", "android.view.View", "view", "", "void"), 206);
    }

    static final void onClick_aroundBody0(AddMaintainReportActivity$4 listener, View view, JoinPoint joinPoint) {
        // The popup uses the goods list captured when this listener was created, together with the
        // activity's current selected-label view.
        listener.activity.showGoodsPop(listener.activity.mTv_selected, listener.list);
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = view;
            state[2] = joinPoint;
            aspect.throttleClick(new AddMaintainReportActivity$4$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from join-point creation or the aspect are rethrown as they are, not
            // wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
