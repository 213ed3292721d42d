/*
 * Handles taps on the hospital-and-department line that FileDetailDataCallback fills for doctor
 * files. Like the other click listeners here, onClick wraps itself, the view and a join point in a
 * DoctorHospitalClickClosure and hands it to RepeatClickAspect.throttleClick. handleClick, reached
 * through that closure, starts the add-patient flow.
 */
package com.sellevik.p2pscrm.activity.file.detail;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorHospitalClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    /**
     * Holds the callback rather than the activity; handleClick reaches the activity through the
     * callback's activity field.
     */
    final FileDetailDataCallback callback;
    DoctorHospitalClickListener(FileDetailDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this,v);
        try {
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, v, point};
            aspect.throttleClick(new DoctorHospitalClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    static final void handleClick(DoctorHospitalClickListener listener, View v, JoinPoint point){
        // addPatient uses the current doctorHospitalList to choose between a toast, a hospital
        // picker or direct navigation.
        listener.callback.activity.addPatient();
    }
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory factory = new Factory("FileDetailActivity.java", DoctorHospitalClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity$3$1", "android.view.View", "v", "", "void"), 217);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
