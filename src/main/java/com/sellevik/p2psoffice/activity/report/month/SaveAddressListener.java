/*
 * Handles the save button of the address dialog. onClick passes itself, the view and a join point
 * as a SaveAddressClosure to RepeatClickAspect.throttleClick, and the work happens in
 * onClick_aroundBody0 when that closure runs. It copies the activity's title into tvAddress, moves
 * the ids selected in the three adapters into screenValue and closes the dialog. A later
 * saveMonthReportPlan then sends the chosen region.
 */
package com.sellevik.p2psoffice.activity.report.month;

import android.app.Dialog;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaveAddressListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    final Dialog dialog;
    final MonthFillActivity activity;

    static {
        initJoinPoints();
    }

    // Join point describing onClick, used by RepeatClickAspect to throttle repeated clicks
    private static void initJoinPoints() {
        Factory factory = new Factory("MonthFillActivity.java", SaveAddressListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2psoffice.activity.report.month.SaveAddressListener", "android.view.View", "view", "",
                        "void"), 419);
    }

    SaveAddressListener(MonthFillActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the casts in SaveAddressClosure.run: listener, view, join
            // point.
            Object[] state = {this, view, point};
            aspect.throttleClick(new SaveAddressClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onClick_aroundBody0(SaveAddressListener listener, View view, JoinPoint jp) {
        // An empty title means no level has been picked or loaded. The toast shows and the dialog
        // stays open.
        if (StringUtil.isEmpty(listener.activity.title)) {
            ToastUtils.normal("请选择完整");
        } else {//保存
            listener.activity.tvAddress.setText(listener.activity.title);
            if (listener.activity.pAdapter != null) {
                // Each level's stored id becomes the key found in that adapter's filterMap. With
                // several keys, the last one iterated wins. An empty map or a null adapter leaves
                // that level's previous id in place.
                for (String key : listener.activity.pAdapter.filterMap.keySet()) {
                    listener.activity.screenValue.put("province_id", key);
                }
            }
            if (listener.activity.cAdapter != null) {
                for (String key : listener.activity.cAdapter.filterMap.keySet()) {
                    listener.activity.screenValue.put("city_id", key);
                }
            }
            if (listener.activity.aAdapter != null) {
                for (String key : listener.activity.aAdapter.filterMap.keySet()) {
                    listener.activity.screenValue.put("area_id", key);
                }
            }

            // Closing only on this branch keeps the non-cancelable dialog open until the title is
            // non-empty.
            listener.dialog.dismiss();
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Lets a checked throwable from the click path escape unchanged without a throws clause.
        throw (T) thrown;
    }
}
