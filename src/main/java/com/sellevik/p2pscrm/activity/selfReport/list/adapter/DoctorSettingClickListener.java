/*
 * Handles taps on the goods area of SelfReportDoctorListAdapter3 rows. onClick packs itself, the
 * view and an AspectJ join point into a state array and passes a
 * DoctorSettingClickListenerAjcClosure1 to RepeatClickAspect.throttleClick. onClickBody runs only
 * through that closure and forwards the row's position and data map to the adapter's mListener2
 * when one is set.
 */
package com.sellevik.p2pscrm.activity.selfReport.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorSettingClickListener implements View.OnClickListener {
    /**
     * Created once for the class in the static block and reused for every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final SelfReportDoctorListAdapter3 adapter;
    final int childPosition;
    final Map map;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SelfReportDoctorListAdapter3.java", DoctorSettingClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.selfReport.list.adapter.DoctorSettingClickListener",
                        "android.view.View", "v", "", "void"), 126);
    }

    DoctorSettingClickListener(SelfReportDoctorListAdapter3 adapter, int childPosition, Map map) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.map = map;
    }

    static final void onClickBody(DoctorSettingClickListener listener, View v, JoinPoint point) {
        // With no listener set on the adapter, the click does nothing.
        if (listener.adapter.mListener2 != null) {
            listener.adapter.mListener2.onItemClick(v, listener.childPosition, listener.map);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, point};
            // 防重复点击：交由切面节流后再执行点击逻辑
            aspect.throttleClick(new DoctorSettingClickListenerAjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any caught Throwable unchanged, checked or not, by casting it to the unchecked type
     * parameter.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
