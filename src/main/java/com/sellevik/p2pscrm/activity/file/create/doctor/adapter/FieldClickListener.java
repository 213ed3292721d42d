/*
 * Opens the single-choice dialog for a field row once the tap passes RepeatClickAspect's throttle.
 * The join point's static part is built once, when the class loads. onClick makes a join point
 * from it, packs the listener, the view and that join point into a FieldClickClosure, and hands
 * the closure to throttleClick. When the closure runs, handleClick calls the adapter's
 * singleDialog with the captured value view and field map.
 */
package com.sellevik.p2pscrm.activity.file.create.doctor.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FieldClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final DoctorLevelFieldAdapter adapter;
    final IconTextView ictvVal;
    final Map field;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("DoctorLevelFieldAdapter.java", FieldClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.create.doctor.adapter.FieldClickListener",
                        "android.view.View", "view", "", "void"), 139);
    }

    FieldClickListener(DoctorLevelFieldAdapter adapter, IconTextView ictvVal, Map field) {
        this.adapter = adapter;
        this.ictvVal = ictvVal;
        this.field = field;
    }

    static final void handleClick(FieldClickListener listener, View v, JoinPoint joinPoint) {
        listener.adapter.singleDialog(listener.ictvVal, listener.field);
    }

    // The click runs through the repeat-click aspect, which throttles it
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.throttleClick(new FieldClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any Throwable without wrapping it. Because the cast to T is erased, a checked
     * exception from throttleClick leaves onClick as it is, and the RuntimeException return type
     * lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
