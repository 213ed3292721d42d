/*
 * Handles taps on the doctor-level card. onClick builds a join point, packs this listener, the
 * view and that join point into a DoctorLevelClickClosure, and passes it to
 * RepeatClickAspect.throttleClick. The navigation body, onClick_aroundBody0, is reached only
 * through that closure's run, and it reads the title from the owning component's home_module_name.
 */
package com.sellevik.p2pscomp.home;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorLevelClickListener implements View.OnClickListener{

    final DoctorLevelComponent component;

    DoctorLevelClickListener(final DoctorLevelComponent component) {
        this.component = component;
    }

    /**
     * A static join-point description built once in the static initializer and reused by every
     * onClick call.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("DoctorLevelComponent.java", DoctorLevelClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.home.DoctorLevelComponent$1", "android.view.View", "v", "", "void"), 62);
    }

    /**
     * Puts the component's home_module_name under "title" and navigates to the level-change route;
     * the view and the join point are not used.
     */
    final static void onClick_aroundBody0(DoctorLevelClickListener doctorLevelClickListener, View v, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        bundle.putString("title", doctorLevelClickListener.component.home_module_name);
        doctorLevelClickListener.component.navigateTo("/p2psapp/activity/dashboard/DoctorLevelChange", bundle);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] joinPoints = new Object[]{this, v, joinPoint};
            aspect.throttleClick(
                    new DoctorLevelClickClosure(joinPoints)
                            .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, including a checked one, leave onClick without
     * being wrapped; nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
