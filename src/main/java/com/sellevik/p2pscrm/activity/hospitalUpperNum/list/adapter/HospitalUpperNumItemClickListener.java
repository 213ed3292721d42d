/*
 * Handles taps on a hospital upper-number row by passing them through RepeatClickAspect's
 * throttleClick instead of acting at once. onClick builds a join point from the static part that
 * the static block prepares, then packs listener, view and join point into a closure for the
 * aspect. When the aspect runs the closure, handleClick forwards the row position and data to the
 * adapter's item listener.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HospitalUpperNumItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
            // The array order here (listener, view, join point) must match the indices that the
            // closure's run method reads.
            RepeatClickAspect.aspectOf().throttleClick(new HospitalUpperNumItemClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static JoinPoint.StaticPart clickJoinPoint  = null;
    final HospitalUpperNumListAdapter adapter;
    final int childPosition;
    final Map data;

    static {
        initJoinPoints();
    }

    HospitalUpperNumItemClickListener(HospitalUpperNumListAdapter adapter, int position, Map data) {
        this.adapter = adapter;
        childPosition = position;
        this.data = data;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HospitalUpperNumListAdapter.java", HospitalUpperNumItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalUpperNum.list.adapter.HospitalUpperNumListAdapter$1", "android.view.View", "view", "", "void"), 128);
    }

    static final void handleClick(HospitalUpperNumItemClickListener listener, View v, JoinPoint joinPoint) {
        // The adapter's listener is read when the tap is handled, not when the row is bound, so a
        // listener set later still applies; with none set the tap does nothing.
        if (listener.adapter.mOnItemClickListener2 != null) {
            listener.adapter.mOnItemClickListener2.onItemClick(v, listener.childPosition, listener.data);
        }
    }

    // Rethrows any throwable from the aspect unchanged, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
