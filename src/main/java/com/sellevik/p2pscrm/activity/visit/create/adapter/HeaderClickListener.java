/*
 * Click handling for one department header of SelectDoctorItemAdapter, passed through
 * RepeatClickAspect.throttleClick as a HeaderClickClosure. When the aspect proceeds, handleClick
 * marks the adapter as header-clicked and forwards the holder and group position to the adapter's
 * header listener.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.RepeatClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HeaderClickListener implements View.OnClickListener {
    final SelectDoctorItemAdapter adapter;
    final BaseViewHolder holder;
    final int groupPosition;

    HeaderClickListener(SelectDoctorItemAdapter adapter, BaseViewHolder holder, int groupPosition) {
        this.adapter = adapter;
        this.holder = holder;
        this.groupPosition = groupPosition;
    }


    /**
     * Does nothing without a header listener. isHeaderClick is set before the callback, so a
     * rebind triggered by it skips the selection sync in the inner adapters.
     */
    static final void handleClick(HeaderClickListener listener, View view, JoinPoint jp) {
        if (listener.adapter.mOnHeaderClickListener != null) {
            listener.adapter.isHeaderClick = true;
            listener.adapter.mOnHeaderClickListener.onHeaderClick(listener.adapter, listener.holder, listener.groupPosition);
        }

    }


    @RepeatClick
    public void onClick(View paramView) {
        try {
            // The join point has this listener as target and this object, with the clicked view as
            // its argument.
            JoinPoint localProceedingJoinPoint = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, (Object) paramView);
            RepeatClickAspect localRepeatClickAspect = RepeatClickAspect.aspectOf();
            // The array order must match HeaderClickClosure.run.
            localRepeatClickAspect.throttleClick(new HeaderClickClosure(new Object[]{this, paramView, localProceedingJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect is rethrown unchanged.
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape onClick without being declared or
        // wrapped.
        throw (T) thrown;
    }


    /**
     * Built once in the static initializer and shared by every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelectDoctorItemAdapter.java", HeaderClickListener.class);
        // Static signature of a public void onClick(View view), used as the join point's static
        // part.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.create.adapter.SelectDoctorItemAdapter$1", "android.view.View", "view", "", "void"), 124);
    }

}
