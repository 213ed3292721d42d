/*
 * Click listener for the search button that restarts the list search from page one, with the click
 * routed through RepeatClickAspect's around advice. The class initializer builds the static
 * join-point part. onClick wraps this listener, the view and a join point in the closure, and the
 * closure's run calls onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.prescription.select;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectDoctorORPatientActivity$4 implements View.OnClickListener {

    final SelectDoctorORPatientActivity activity;

    SelectDoctorORPatientActivity$4(SelectDoctorORPatientActivity activity) {
        this.activity = activity;
    }

    final static void onClick_aroundBody0(SelectDoctorORPatientActivity$4 listener, View v, JoinPoint jp) {
        // Resetting to page 1 before fetching makes the response replace the accumulated list
        // rather than append to it. Passing null means there is no refresh layout to hand over.
        listener.activity.pageNum = 1;
        listener.activity.getData(null);
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void ajc$preClinit() {
        Factory factory = new Factory("SelectDoctorORPatientActivity.java", SelectDoctorORPatientActivity$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.prescription.select.SelectDoctorORPatientActivity$4", "android.view.View", "v", "", "void"), 117);
    }

    static {
        ajc$preClinit();
    }

    @Override public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            SelectDoctorORPatientActivity$4$AjcClosure1 new_AjcClosure1 = new SelectDoctorORPatientActivity$4$AjcClosure1(new Object[]{this, v, joinPoint});
            // The body runs only if throttleClick proceeds the closure.
            aspect.throttleClick(new_AjcClosure1.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows a checked Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
