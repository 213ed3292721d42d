/*
 * Handles a tap on the department picker's search button. onClick packs itself, the view and a
 * join point into a closure and hands it to RepeatClickAspect.throttleClick. If the aspect
 * proceeds, onClick_aroundBody0 reloads the list using the search box's current text. ajc$tjp_0 is
 * set once by the static initializer before any click uses it.
 */
package com.sellevik.p2pscrm.activity.file.department;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class StandardDepartmentActivity$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final StandardDepartmentActivity activity;

    StandardDepartmentActivity$4(StandardDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Routes the click through RepeatClickAspect to throttle repeated taps
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] closureState = {this, view, joinPoint};
            aspect.throttleClick(new StandardDepartmentActivity$4$AjcClosure1(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this throw only ends the branch; checked throwables
            // pass through unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClick_aroundBody0(StandardDepartmentActivity$4 listener, View view, JoinPoint joinPoint) {
        // Concatenating with "" turns the box's text into a String; a null text would become the
        // string "null".
        listener.activity.getListdata("" + listener.activity.mCletBaseSearch.getText());
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    /**
     * Runs once at class load from the static block, before makeJP in onClick reads ajc$tjp_0.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("StandardDepartmentActivity.java", StandardDepartmentActivity$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.department.StandardDepartmentActivity$4", "android.view.View", "view", "", "void"), 185);
    }
}
