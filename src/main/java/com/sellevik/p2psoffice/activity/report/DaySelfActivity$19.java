/*
 * Click listener bound to a DaySelfActivity whose clicks pass through RepeatClickAspect before any
 * handling. onClick builds a join point from the static part prepared when the class loads and
 * stores the listener, the view and that join point in an array. It then gives the aspect a
 * DaySelfActivity$19$AjcClosure1 over that array; running the closure calls onClick_aroundBody0,
 * whose body has no statements.
 */
package com.sellevik.p2psoffice.activity.report;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DaySelfActivity$19 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DaySelfActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DaySelfActivity.java", DaySelfActivity$19.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.DaySelfActivity$19", "android.view.View", "view", "", "void"), 1251);
    }

    DaySelfActivity$19(DaySelfActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // Element order must match the casts in DaySelfActivity$19$AjcClosure1.run.
            Object[] state = {this, view, point};
            aspect.throttleClick(new DaySelfActivity$19$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Rethrows any throwable unchanged, checked ones included, through the unchecked
            // generic cast in rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    static final void onClick_aroundBody0(DaySelfActivity$19 listener, View view, JoinPoint point) {}

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
