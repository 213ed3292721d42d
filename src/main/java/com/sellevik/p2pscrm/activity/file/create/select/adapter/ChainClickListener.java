/*
 * Handles a tap on one row of the superior-chain selection list. onClick builds an AspectJ join
 * point for the click, packs listener, view and join point into a ChainClickClosure, and hands it
 * to RepeatClickAspect.throttleClick, through which handleClick is reached. handleClick refuses
 * the client being edited; otherwise it toggles the adapter's selected map, redraws the list and
 * reports the new selection to the adapter's item listener. The listener reads and writes the
 * adapter's package-private fields directly.
 */
package com.sellevik.p2pscrm.activity.file.create.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChainClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer; every onClick reuses it to describe the same onClick
     * method when making its join point.
     */
    private static JoinPoint.StaticPart clickPoint = null;

    static {
        initClickPoint();
    }

    final boolean isSelected;
    final String clientId;
    final int childPosition;
    final SelectSuperChainAdapter adapter;

    private static void initClickPoint() {
        Factory factory = new Factory("SelectSuperChainAdapter.java", ChainClickListener.class);
        clickPoint =
                factory.makeSJP("method-execution", factory.makeMethodSig
                        ("1", "onClick", "com.sellevik.p2pscrm.activity.file.create.select.adapter.SelectSuperChainAdapter$1", "android.view.View", "view", "", "void"), 105
                );
    }

    /**
     * Captures the row's id, its selected state at bind time and its position, so a click acts on
     * the values from the row's last bind.
     */
    ChainClickListener(SelectSuperChainAdapter adapter, String clientId, boolean isSelected, int childPosition) {
        this.adapter = adapter;
        this.clientId = clientId;
        this.isSelected = isSelected;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickPoint, this, this, view);

            //经防重复点击切面执行 handleClick
            RepeatClickAspect.aspectOf().throttleClick(new ChainClickClosure(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Throwables from the aspect call, checked or not, leave onClick unchanged rather than
            // being wrapped.
            throw rethrow(thrown);
        }
    }

    static final void handleClick(ChainClickListener listener, View view, JoinPoint jp) {
        // Picking the client being edited as its own superior is refused with a toast, leaving the
        // selection unchanged.
        if (listener.clientId.equals(listener.adapter.client_id_edit)) {
            ToastUtils.normal("请选择其它上级连锁");
            return;
        }
        if (listener.isSelected) {
            // Replaces the shared map with an empty one so the row map stored in pageBeanList is
            // left intact.
            listener.adapter.select_clientMap = new HashMap();//取消选中
        } else {
            // Stores the row map itself, not a copy.
            listener.adapter.select_clientMap = (Map) listener.adapter.pageBeanList.get(listener.childPosition);
        }
        // Rebinds every row, which recomputes each row's highlight and listener from the new
        // select_clientMap.
        listener.adapter.notifyDataChanged();
        // The callback is optional; after a deselect it receives the new empty map.
        if (listener.adapter.mListener2 != null) {
            listener.adapter.mListener2.onItemClick(view, listener.childPosition, listener.adapter.select_clientMap);
        }
    }

    /**
     * The cast to the inferred type variable lets any Throwable be thrown without a throws clause;
     * the return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
