/*
 * Handles a click on one address row. onClick builds a join point and passes a closure to
 * RepeatClickAspect.throttleClick, and handleClick runs only when that closure is run. It then
 * marks the tapped row "select" and every other row "unselect" in the adapter's own maps, and
 * refreshes the adapter. The static join-point description is built once and shared.
 */
package com.sellevik.p2pswidget.dialog.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MulAddressItemClickListener implements View.OnClickListener {
    final MulAddressDialogAdapter adapter;
    final int childPosition;

    MulAddressItemClickListener(MulAddressDialogAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    static final void handleClick(MulAddressItemClickListener listener, View view, JoinPoint jp) {
        // The loop leaves exactly one row marked "select". Tapping 1 in a list of three leaves
        // rows 0 and 2 "unselect"; a position past the end marks none.
        for (int i = 0; i < listener.adapter.client_address_list.size(); i++) {
            if (i == listener.childPosition) {
                listener.adapter.client_address_list.get(i).put("select", "select");
            } else {
                listener.adapter.client_address_list.get(i).put("select", "unselect");
            }
        }
        // The refresh is the only path from here to the adapter's item callback, which fires when
        // the chosen row is bound again.
        listener.adapter.notifyDataChanged();
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        Factory eventFactory = new Factory("MulAddressDialogAdapter.java", MulAddressItemClickListener.class);
        joinPoint = eventFactory
                .makeSJP(
                        "method-execution",
                        eventFactory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.adapter.MulAddressDialogAdapter$1", "android.view.View", "view", "", "void"), 68);
    }

    @Override
    public void onClick(View view) {
        try {
            // Each click gets its own join point holding this listener and the view, which the
            // closure passes on.
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new MulAddressItemClickClosure(
                    new Object[]{this, view, jp}
            ).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Throwables from the aspect or the closure are rethrown unchanged, checked ones
            // included.
            throw rethrow(e);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
