/*
 * Forwards a tap on a hospital row to the adapter's item listener, passing the row's class icon,
 * position and record map captured at bind time. Each tap goes through
 * RepeatClickAspect.throttleClick wrapped in a HospitalClickClosure, and the closure's run calls
 * handleClick. handleClick reads the adapter's listener only at that point, so a listener set
 * after binding is still used.
 */
package com.sellevik.p2pscrm.activity.file.create.doctor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HospitalClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final CreateDoctorSelectHospitalAdapter adapter;
    final int childPosition;
    final ImageView ivCls;
    final Map client;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("CreateDoctorSelectHospitalAdapter.java", HospitalClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.create.doctor.adapter.HospitalClickListener",
                        "android.view.View", "view", "", "void"), 82);
    }

    HospitalClickListener(CreateDoctorSelectHospitalAdapter adapter, ImageView ivCls, int childPosition, Map client) {
        this.adapter = adapter;
        this.ivCls = ivCls;
        this.childPosition = childPosition;
        this.client = client;
    }

    /**
     * A null item listener means the tap is dropped.
     */
    static final void handleClick(HospitalClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener2 != null) {
            listener.adapter.mOnItemClickListener2.onItemClick(listener.ivCls, listener.childPosition, listener.client);
        }
    }

    // The click runs through the repeat-click aspect, which throttles it
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order listener, view, join point must match the casts in
            // HospitalClickClosure.run.
            Object[] args = {this, v, joinPoint};
            aspect.throttleClick(new HospitalClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lets a checked Throwable from throttleClick leave onClick without wrapping, because the cast
     * to T is erased.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
