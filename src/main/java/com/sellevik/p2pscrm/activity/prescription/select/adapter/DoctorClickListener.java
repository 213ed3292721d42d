/*
 * Handles a tap on one doctor row. onClick packs itself, the view and a join point into a closure
 * and passes it to the repeat-click aspect. When the body runs, it makes the tapped client map the
 * adapter's selection, informs mListener2 if set, and asks for a redraw. The static join-point
 * part is built once at class load.
 */
package com.sellevik.p2pscrm.activity.prescription.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorClickListener implements View.OnClickListener {
    static {
        // Runs at class load. The clickJoinPoint field has no initializer, so the value set here
        // is not reset afterwards.
        initJoinPoints();
    }

    final int childPosition;
    final Map client;
    final SelectDoctorAdapter adapter;

    DoctorClickListener(SelectDoctorAdapter adapter, Map client, int childPosition) {
        this.adapter = adapter;
        this.client = client;
        this.childPosition = childPosition;
    }

    static final void onClickBody(DoctorClickListener listener, View view, JoinPoint joinPoint) {
        // Stores the clicked map itself; bound rows then compare client_id against it to pick the
        // checked icon.
        listener.adapter.select_clientMap = listener.client;
        if (listener.adapter.mListener2 != null)
            listener.adapter.mListener2.onItemClick(view, listener.childPosition, listener.client);
        listener.adapter.notifyDataChanged();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelectDoctorAdapter.java", DoctorClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.prescription.select.adapter.SelectDoctorAdapter$1", "android.view.View", "v", "", "void"), 119);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint eventJP = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, eventJP};
            // the click body runs through the repeat-click throttle
            aspect.throttleClick(new DoctorClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged. The unchecked generic cast lets checked exceptions pass
     * through onClick undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickJoinPoint;

}
