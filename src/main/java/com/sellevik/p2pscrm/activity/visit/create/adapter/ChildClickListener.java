/*
 * Click handling for one doctor row of SelectDoctorItemItemAdapter, routed through
 * RepeatClickAspect. onClick builds a join point, wraps itself in a ChildClickClosure and passes
 * it to throttleClick, which may proceed into handleClick. handleClick toggles the doctor in the
 * adapter's selectDoctorId list and the row's select flag. It then reports the row to the
 * adapter's item listener and redraws. The listener and the adapter share that list and the row
 * maps.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChildClickListener implements View.OnClickListener {
    /**
     * Index into the adapter's doctorList at bind time. It is also the position passed to the item
     * listener.
     */
    final int childPosition;
    final String doctorId;
    final SelectDoctorItemItemAdapter adapter;

    ChildClickListener(SelectDoctorItemItemAdapter adapter, String doctorId, int childPosition) {
        this.adapter = adapter;
        this.doctorId = doctorId;
        this.childPosition = childPosition;
    }


    /**
     * Runs only when the aspect proceeds. If the adapter has no item listener, nothing is toggled
     * at all.
     */
    static final void handleClick(ChildClickListener listener, View view, JoinPoint jp) {
        if (listener.adapter.mOnItemClickListener2 != null) {
            LogUtils.debug("selectDoctorId1=" + JsonUtils.gsonString(listener.adapter.selectDoctorId));
            // If the id is present, it is removed and the row is marked UNSELECT; otherwise it is
            // added and marked SELECT. remove(Object) drops only the first equal entry.
            if (listener.adapter.selectDoctorId.contains(listener.doctorId)) {
                listener.adapter.selectDoctorId.remove(listener.doctorId);
                ((Map) listener.adapter.doctorList.get(listener.childPosition)).put("select", BaseConstants.UNSELECT);
            } else {
                listener.adapter.selectDoctorId.add(listener.doctorId);
                ((Map) listener.adapter.doctorList.get(listener.childPosition)).put("select", BaseConstants.SELECT);
            }
            LogUtils.debug("selectDoctorId=" + JsonUtils.gsonString(listener.adapter.selectDoctorId));
            // The listener receives the row map after its select flag has already changed. In
            // SelectDoctorItemAdapter this toggles the shared selection map.
            listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, listener.adapter.doctorList.get(listener.childPosition));
            // Redraws so each checkbox reads the updated selectDoctorId list.
            listener.adapter.notifyDataChanged();
        }
    }


    @Override
    public void onClick(View paramView) {
        try {
            // The join point carries this listener as target and this object, plus the clicked
            // view as its argument.
            JoinPoint localProceedingJoinPoint = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, (Object) paramView);
            RepeatClickAspect localRepeatClickAspect = RepeatClickAspect.aspectOf();
            // The array order must match what ChildClickClosure.run unpacks.
            localRepeatClickAspect.throttleClick(new ChildClickClosure(new Object[]{this, paramView, localProceedingJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // throttleClick can throw any Throwable. rethrow passes it on unchanged instead of
            // wrapping it.
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the original exception propagates as-is
        // without a throws clause on onClick.
        throw (T) thrown;
    }


    /**
     * Filled once by the static initializer before any click, then reused for every join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelectDoctorItemItemAdapter.java", ChildClickListener.class);
        // Describes a public void method onClick taking one View named view. It is the static part
        // shared by all click join points.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.create.adapter.SelectDoctorItemItemAdapter$2", "android.view.View", "view", "", "void"), 142);
    }

}
