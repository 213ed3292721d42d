/*
 * Handles a tap on one saved history tag of the department picker. onClick packs itself, the view
 * and a join point into a closure and passes it to RepeatClickAspect.throttleClick. When the
 * aspect proceeds, the closure calls onClick_aroundBody0. That method closes the activity and
 * posts the tag's name and id, plus the activity's mCompIndex, as a STANDARD_DEPARTMENT event.
 * ajc$tjp_0 is filled once in the static initializer, before any click can read it.
 */
package com.sellevik.p2pscrm.activity.file.department;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class StandardDepartmentActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final StandardDepartmentActivity activity;
    final String name;
    final int id;

    StandardDepartmentActivity$1(StandardDepartmentActivity activity, String name, int id) {
        this.activity = activity;
        this.name = name;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        // Routes the click through RepeatClickAspect to throttle repeated taps
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] closureState = {this, view, joinPoint};
            aspect.throttleClick(new StandardDepartmentActivity$1$AjcClosure1(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow itself always throws, so this outer throw is never reached. It only ends
            // the branch, and checked throwables from the aspect pass through unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Sends the same bundle keys as the list-row path (name, id, index), so receivers of
     * STANDARD_DEPARTMENT treat a history tap and a list pick alike. The activity object and its
     * mCompIndex stay readable after finish().
     */
    static final void onClick_aroundBody0(StandardDepartmentActivity$1 listener, View view, JoinPoint joinPoint) {
        Bundle mBundle = new Bundle();
        mBundle.putString("name", listener.name);
        mBundle.putInt("id", listener.id);
        listener.activity.finish();
        mBundle.putInt("index", listener.activity.mCompIndex);
        EventBusUtil.sendEvent(new Event<>(EC.CRM.STANDARD_DEPARTMENT, mBundle));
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
     * Runs once at class load from the static block. It must complete before any onClick, because
     * makeJP reads ajc$tjp_0.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("StandardDepartmentActivity.java", StandardDepartmentActivity$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.department.StandardDepartmentActivity$1", "android.view.View", "view", "", "void"), 144);
    }
}
