/*
 * Routes taps on a text-input row through RepeatClickAspect's throttle. The join point's static
 * part is built once, when the class loads. Each onClick packs the listener, the view and a fresh
 * join point into a FieldEditClickClosure, and the closure's run passes them to handleClick.
 */
package com.sellevik.p2pscrm.activity.file.create.doctor.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FieldEditClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final DoctorLevelFieldAdapter adapter;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("DoctorLevelFieldAdapter.java", FieldEditClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.create.doctor.adapter.FieldEditClickListener",
                        "android.view.View", "view", "", "void"), 247);
    }

    FieldEditClickListener(DoctorLevelFieldAdapter adapter) {
        this.adapter = adapter;
    }

    // The click runs through the repeat-click aspect, which throttles it
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order listener, view, join point must match the casts in
            // FieldEditClickClosure.run.
            Object[] args = {this, v, joinPoint};
            aspect.throttleClick(new FieldEditClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(FieldEditClickListener listener, View v, JoinPoint joinPoint) {

    }

    /**
     * Rethrows any Throwable without wrapping it; because T is erased, a checked exception can
     * leave onClick even though onClick cannot declare it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
