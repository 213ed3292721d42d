/*
 * Handles taps on a doctor label chip built by addViewLabel. onClick routes the click through a
 * DoctorLabelClickClosure and RepeatClickAspect.throttleClick. handleClick, reached via that
 * closure, opens the platform doctor list with the tapped label's text as its "label" extra.
 */
package com.sellevik.p2pscrm.activity.file.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorLabelClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final FileDetailActivity activity;
    /**
     * This is the chip's own text view. Its text is read at click time, not when the listener is
     * created.
     */
    final TextView tvLab;
    DoctorLabelClickListener(FileDetailActivity activity, TextView tvLab) {
        this.activity = activity;
        this.tvLab = tvLab;
    }

    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this,v);
        try {
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] message = new Object[]{this, v, point};
            ProceedingJoinPoint extLinkMethod = new DoctorLabelClickClosure(message).linkClosureAndJoinPoint(69648);
            aspect.throttleClick(extLinkMethod);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }
    static final void handleClick(DoctorLabelClickListener listener, View v, JoinPoint point) {
        Bundle map = new Bundle();
        // Appending an empty string turns the CharSequence from getText into a String for the
        // bundle.
        map.putString("label", listener.tvLab.getText() + "");
        listener.activity.navigateTo("/p2pscrm/activity/platform/activity/platformDoctorList", map);
    }
    static {
        // Sets the static join point at class load so every onClick has it.
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory factory = new Factory("FileDetailActivity.java", DoctorLabelClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity$16", "android.view.View", "view", "", "void"), 1200);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
