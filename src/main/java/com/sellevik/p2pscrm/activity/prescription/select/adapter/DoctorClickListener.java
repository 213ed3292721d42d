package com.sellevik.p2pscrm.activity.prescription.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Row click handler that passes through RepeatClickAspect.throttleClick, so quick repeat taps may
 * not reach the body.
 */
class DoctorClickListener implements View.OnClickListener {
    static {
        initJoinPoints();
    }

    final int childPosition;
    final Map client;
    final SelectDoctorAdapter outer;

    DoctorClickListener(SelectDoctorAdapter select_DoctorAdapter, Map map, int position2) {
        this.outer = select_DoctorAdapter;
        this.client = map;
        this.childPosition = position2;
    }

    static final void onClickBody(DoctorClickListener doctorClickListener, View view, JoinPoint joinPoint) {
        // Stores the clicked client as the selection before the callback, then refreshes so only
        // matching rows show checked.
        doctorClickListener.outer.select_clientMap = doctorClickListener.client;
        if (doctorClickListener.outer.mListener2 != null)
            doctorClickListener.outer.mListener2.onItemClick(view, doctorClickListener.childPosition, doctorClickListener.client);
        doctorClickListener.outer.notifyDataChanged();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelectDoctorAdapter.java", DoctorClickListener.class);
        // Static join point built once at class load and shared by every click on this listener
        // type.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.prescription.select.adapter.SelectDoctorAdapter$1", "android.view.View", "v", "", "void"), 119);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint eventJP = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            Object[] objArr = {this, view, eventJP};
            // the click body runs through the repeat-click throttle
            aspectOf.throttleClick(new DoctorClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Sneaky rethrow: checked throwables from the throttle pass through onClick unchanged
            // and undeclared.
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickJoinPoint;

}
