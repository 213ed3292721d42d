/*
 * Toggles one measure id in MeasureListAdapter's selection when its row is tapped, after the tap
 * passes RepeatClickAspect. onClick wraps itself, the view and a join point in a
 * MeasureClickClosure and hands it to the aspect. The closure calls onClick_aroundBody0, which
 * edits the adapter's shared measureArr and asks the adapter to rebind.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MeasureClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    final String id;
    final MeasureListAdapter adapter;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MeasureListAdapter.java", MeasureClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.hospitalUpperNum.create.adapter.MeasureListAdapter$1",
                        "android.view.View", "view", "", "void"), 95);
    }

    MeasureClickListener(MeasureListAdapter adapter, String id) {
        this.id = id;
        this.adapter = adapter;
    }

    static final void onClick_aroundBody0(MeasureClickListener listener, View v, JoinPoint point) {
        // Titles are cleared because onBindChildViewHolder adds them back as selected rows are
        // bound again after the refresh below.
        listener.adapter.measureTitleArr.clear();

        // remove(Object) drops only the first equal entry; for example, after bindData with "3,3"
        // one tap leaves a single "3", so the row stays checked.
        if (listener.adapter.measureArr.contains(listener.id)) {
            listener.adapter.measureArr.remove(listener.id);

        } else {
            listener.adapter.measureArr.add(listener.id);
        }
        // The rebind updates the check boxes and, through onBindChildViewHolder, reports the new
        // selection to the select callback.
        listener.adapter.notifyDataChanged();

    }

    // Routes the click through RepeatClickAspect to throttle repeated taps.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, point};
            aspect.throttleClick(new MeasureClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Lets any Throwable from the aspect, including a checked one, leave onClick without
            // being wrapped, although onClick declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
