/*
 * Handles the cancel button of the address dialog. onClick packs itself, the view and a join point
 * into a CancelAddressClosure and hands it to RepeatClickAspect.throttleClick. The dialog is
 * dismissed only when that closure runs onClick_aroundBody0. No address state in the activity is
 * written here.
 */
package com.sellevik.p2psoffice.activity.report.month;

import android.app.Dialog;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelAddressListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    final Dialog dialog;
    final MonthFillActivity activity;

    static {
        initJoinPoints();
    }

    // Join point describing onClick, used by RepeatClickAspect to throttle repeated clicks
    private static void initJoinPoints() {
        Factory factory = new Factory("MonthFillActivity.java", CancelAddressListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.month.CancelAddressListener",
                        "android.view.View", "view", "", "void"), 413);
    }

    CancelAddressListener(MonthFillActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The element order must match the casts in CancelAddressClosure.run: listener, view,
            // join point.
            Object[] state = {this, view, point};
            aspect.throttleClick(new CancelAddressClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onClick_aroundBody0(CancelAddressListener listener, View view, JoinPoint jp) {
        // This only closes the dialog. Any levels the user already picked stay in the activity's
        // title field.
        listener.dialog.dismiss();
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any throwable, checked or not, leave unchanged. The return type
        // only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
