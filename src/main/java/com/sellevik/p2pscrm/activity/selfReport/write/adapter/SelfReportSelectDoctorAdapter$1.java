/*
 * Handles a tap on one doctor row by flipping that doctor-hospital pair in the adapter's selection
 * map, passing the whole map to the adapter's item listener and redrawing the list. onClick does
 * not do this work itself: it wraps the listener, view and a join point in a closure and gives it
 * to the click aspect, which reaches onClick_aroundBody0 only by proceeding. The row's ids, map
 * and position are captured at construction.
 */
package com.sellevik.p2pscrm.activity.selfReport.write.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelfReportSelectDoctorAdapter$1 implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SelfReportSelectDoctorAdapter adapter;
    final String doctor_id;
    final String hospital_id;
    final Map data;
    final int childPosition;

    static {
        // Must run before any click, because makeJP in onClick reads ajc$tjp_0, which stays null
        // until it is set here.
        ajc$preClinit();
    }

    /**
     * 初始化防重复点击切面所用的连接点
     */
    private  static void ajc$preClinit() {
        Factory factory = new Factory("SelfReportSelectDoctorAdapter.java", SelfReportSelectDoctorAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.selfReport.write.adapter.SelfReportSelectDoctorAdapter$1", "android.view.View", "view", "", "void"), 110);
    }

    SelfReportSelectDoctorAdapter$1(SelfReportSelectDoctorAdapter adapter, String doctor_id, String hospital_id, Map data, int childPosition) {
        this.adapter = adapter;
        this.doctor_id = doctor_id;
        this.hospital_id = hospital_id;
        this.data = data;
        this.childPosition = childPosition;
    }

    static final void onClick_aroundBody0(SelfReportSelectDoctorAdapter$1 listener, View view, JoinPoint joinPoint) {
        // Toggle: an existing key is removed, otherwise the row map is stored under the same
        // doctor_id + "_" + hospital_id key.
        if (listener.adapter.allSelect.containsKey(listener.doctor_id + "_" + listener.hospital_id)) {
            // The key is rebuilt from the same two ids as at bind time, so it matches the key that
            // onBindChildViewHolder checks.
            JsonUtils.delMapElement(listener.adapter.allSelect, listener.doctor_id + "_" + listener.hospital_id);
        } else {
            listener.adapter.allSelect.put(listener.doctor_id + "_" + listener.hospital_id, listener.data);
        }
        if (listener.adapter.OnItemClickListener2 != null) {
            // The listener gets the full selection, not just this row; selecting doctor 12 at
            // hospital 7 on an empty map passes a map whose single key is 12_7.
            listener.adapter.OnItemClickListener2.onItemClick(view, listener.childPosition, listener.adapter.allSelect);
        }
        listener.adapter.notifyDataChanged();
    }

    // 点击经防重复点击切面执行
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new SelfReportSelectDoctorAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Anything thrown by the aspect or the body leaves onClick unchanged, whether checked
            // or not.
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
