/*
 * Handles a tap on one client row in the type-105 picker. It updates the adapter's shared
 * selection map, reports the click and redraws the list. onClick does not run that body itself: it
 * wraps this, the view and a join point into a closure and passes it to RepeatClickAspect, which
 * reaches onClick_aroundBody0 through the closure. The join point's static part is built once when
 * the class loads.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.add.child.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class Type105ClientItemClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    final Type105ClientListAdapter adapter;
    final int multiSelect;
    final String clientId;
    final Map map;
    final int childPosition;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("Type105ClientListAdapter.java", Type105ClientItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.salesSelfReport.add.child.adapter.Type105ClientItemClickListener",
                        "android.view.View", "v", "", "void"), 85);
    }

    Type105ClientItemClickListener(Type105ClientListAdapter adapter, int multiSelect, String clientId, Map map, int childPosition) {
        this.adapter = adapter;
        this.multiSelect = multiSelect;
        this.clientId = clientId;
        this.map = map;
        this.childPosition = childPosition;
    }

    /**
     * With multiSelect 1 the map is cleared first, so it holds at most this client. Any other
     * value toggles the entry: with selection {A}, tapping A leaves {} and tapping B gives {A, B}.
     */
    static final void onClick_aroundBody0(Type105ClientItemClickListener listener, View v, JoinPoint joinPoint) {
        Type105ClientListAdapter adapter = listener.adapter;
        if (listener.multiSelect == 1) {
            adapter.selectMap.clear();
            adapter.selectMap.put(listener.clientId, listener.map);
        } else {
            if (adapter.selectMap.containsKey(listener.clientId)) {
                JsonUtils.delMapElement(adapter.selectMap, listener.clientId);
            } else {
                adapter.selectMap.put(listener.clientId, listener.map);
            }
        }
        // The listener receives the whole selection map, not just this row, and only after the map
        // has been updated.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, listener.childPosition, adapter.selectMap);
        }
        // A full refresh is needed so every row's check icon matches the new selection, including
        // a row that single-select mode just cleared.
        adapter.notifyDataSetChanged();
    }

    // Click handling is routed through RepeatClickAspect to throttle repeated taps.
    @RepeatClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the casts in the closure's run: index 0 is the listener, 1 the
            // view and 2 the join point.
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new Type105ClientItemClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable from the aspect unchanged. The generic cast lets checked exceptions
     * pass through onClick although it declares none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
