/*
 * Handles clicks on a row of EditVisitListAdapter by passing them to RepeatClickAspect's
 * throttleClick advice. The work happens in onClick_aroundBody0 when VisitItemClickClosure runs,
 * and it flips the row's select flag, refreshes the row and forwards the click.
 */
package com.sellevik.p2pscrm.activity.visit.edit.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitItemClickListener implements android.view.View.OnClickListener {
    final EditVisitListAdapter adapter;
    final Map listBean;
    final AppCompatCheckBox checkBox;
    final int groupPosition;
    final int childPosition;
    private static JoinPoint.StaticPart onClickStaticPart = null;


    static {
        preClinit();
    }

    /**
     * Built once at class load, so each click only adds the dynamic join point.
     */
    private static void preClinit() {
        Factory factory = new Factory("EditVisitListAdapter.java", VisitItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.edit.adapter.EditVisitListAdapter$1", "android.view.View", "view", "", "void"), 118);
    }

    VisitItemClickListener(EditVisitListAdapter adapter, Map listBean, AppCompatCheckBox checkBox, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.listBean = listBean;
        this.checkBox = checkBox;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;

    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // Array order must match the casts in VisitItemClickClosure.run: listener, view, join
            // point.
            RepeatClickAspect.aspectOf().throttleClick((new VisitItemClickClosure(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * The generic cast is erased, so any Throwable, checked or not, leaves onClick unchanged; the
     * RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final static void onClick_aroundBody0(VisitItemClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mListener2 != null) {
            // Inverts what the box shows now: a checked box stores false, and the rebind then
            // unchecks it. Positions are the ones captured at bind time.
            listener.listBean.put("select", !listener.checkBox.isChecked());
            listener.adapter.notifyChildChanged(listener.groupPosition, listener.childPosition);
            listener.adapter.mListener2.onItemClick(view, listener.childPosition, listener.listBean);
        }
    }
}
