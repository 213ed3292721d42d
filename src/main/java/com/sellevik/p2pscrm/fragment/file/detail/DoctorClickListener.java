/*
 * Opens the platform doctor detail screen for one same-city doctor row of Doctor360ViewFragment.
 * onClick hands the tap to the click aspect as a DoctorClickClosure holding this listener, the
 * view and the join point, in the order the closure unpacks. If the aspect goes ahead,
 * onClick_aroundBody0 navigates through the fragment.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorClickListener implements View.OnClickListener {
    final Map doctor;
    final Doctor360ViewFragment  fragment ;

    DoctorClickListener(Doctor360ViewFragment fragment, Map doctor) {
        this.fragment = fragment;
        this.doctor = doctor;
    }

    @Override
    public void onClick(View view) {
        // The click body runs through RepeatClickAspect, which throttles repeated taps
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new DoctorClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClick_aroundBody0(DoctorClickListener listener, View v, JoinPoint joinPoint) {
        // The id comes from the row's own map, so the screen opens for the tapped colleague, not
        // for the doctor the fragment shows.
        String doctor_id = JsonUtils.getMapStr(listener.doctor, "doctor_id");
        Bundle bundle = new Bundle();
        bundle.putString("doctor_id", doctor_id);
        listener.fragment.navigateTo("/p2pscrm/activity/platform/activity/platformDoctorDetail", bundle);
    }

    /**
     * Rethrows the caught Throwable as it is, checked or not; the erased cast never wraps it, and
     * the caller's throw only ends the path for the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("Doctor360ViewFragment.java", DoctorClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.Doctor360ViewFragment$5", "android.view.View", "v", "", "void"), 461);
    }

}
