/*
 * Asks the user to confirm when an address row's delete icon is tapped, and on confirm removes
 * that row's map from the adapter's list and refreshes the list. onClick does not run the delete
 * logic itself. It builds a join point and packs this listener, the view and the join point into a
 * closure that it passes to RepeatClickAspect.throttleClick. The logic in onClick_aroundBody0 runs
 * only when that closure's run is called. The static initializer builds the static join point part
 * when the class loads, so it exists before the first click.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.utils.ResUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Delete click on an address item; the click is routed through RepeatClickAspect to throttle repeated taps.
 */
class HospitalMultipleAddressAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final HospitalMultipleAddressAdapter adapter;
    final int childPos;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("HospitalMultipleAddressAdapter.java", HospitalMultipleAddressAdapter$1.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.select.adapter.HospitalMultipleAddressAdapter$1", "android.view.View",
                        "view", "", "void"), 82);
    }

    HospitalMultipleAddressAdapter$1(HospitalMultipleAddressAdapter adapter, int childPos) {
        this.adapter = adapter;
        this.childPos = childPos;
    }

    /**
     * The dialog's close callback reads adapter and childPos through the final listener reference,
     * so it acts on the row this listener was created for.
     */
    static final void onClick_aroundBody0(final HospitalMultipleAddressAdapter$1 listener, View view, JoinPoint joinPoint) {
        new SimpleTipsDialog(listener.adapter.mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    // Removes by the position captured when the row was bound, not by the row's
                    // current adapter position.
                    listener.adapter.mAddressModels.remove(listener.childPos);
                    listener.adapter.notifyDataChanged();
                }
                // Dismisses on both confirm and cancel, so either button closes the dialog.
                dialog.dismiss();
            }
        })
                .setDialogContent("确认删除该分地址？")
                .setCancelText(ResUtils.getString(R.string.cancel))
                .setOkText(ResUtils.getString(R.string.del))
                .show();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order matters: the closure's run casts state[0], state[1] and state[2] to the
            // listener, the View and the JoinPoint.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new HospitalMultipleAddressAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect leaves onClick unwrapped, checked exceptions included,
            // because rethrow uses an unchecked generic cast.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
