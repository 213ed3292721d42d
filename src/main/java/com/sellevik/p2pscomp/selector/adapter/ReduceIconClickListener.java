/*
 * Handles a tap on a selected item's close icon in ReduceSelectorAdapter. onClick packs itself,
 * the view and a JoinPoint into a closure and passes it to RepeatClickAspect.throttleClick. When
 * that closure runs, onClick_aroundBody0 removes the model at childPosition from the adapter's
 * list, hands it to the adapter's item listener in a Bundle, and then notifies the adapter of the
 * removal. The adapter's list and listener are shared mutable state, read through the adapter
 * field.
 */
package com.sellevik.p2pscomp.selector.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscomp.selector.model.ReduceSelectorModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReduceIconClickListener implements View.OnClickListener {

    /**
     * Both positions are fixed when the listener is built during a row bind and do not follow
     * later changes to the list.
     */
    final ReduceSelectorAdapter adapter;
    final int childPosition;
    final int groupPosition;

    ReduceIconClickListener(ReduceSelectorAdapter adapter, int childPosition, int groupPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.groupPosition = groupPosition;
    }

    /**
     * Static description of the onClick execution, built once by the static initializer and reused
     * for every JoinPoint that onClick creates.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ReduceSelectorAdapter.java", ReduceIconClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.selector.adapter.ReduceSelectorAdapter$1", "android.view.View", "view", "", "void"), 89);
    }

    /**
     * The item is removed only while an OnItemClickListener is set; otherwise the list is left
     * unchanged and only an error is logged. Removal happens before the callback, so the listener
     * already sees the shortened list, and the removed model arrives under the key "model".
     */
    static final void onClick_aroundBody0(ReduceIconClickListener listener, View view, JoinPoint joinPoint) {
        try {
            if (listener.adapter.mOnItemClickListener != null) {
                ReduceSelectorModel removeModel = listener.adapter.mModelArrayList.get(listener.childPosition);
                listener.adapter.mModelArrayList.remove(removeModel);
                Bundle bundle = new Bundle();
                bundle.putParcelable("model", removeModel);
                listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, bundle);
                listener.adapter.notifyChildRemoved(listener.groupPosition, listener.childPosition);
            } else {
                LogUtils.error("请先设置 OnItemClickListener");
            }
        } catch (Exception e) {
        }
    }

    // 点击经 RepeatClickAspect 节流后再执行
    @Override
    public void onClick(View view) {
        try {
            // The state array order (listener, view, JoinPoint) must match the casts in
            // ReduceIconClickListenerAjcClosure1.run.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new ReduceIconClickListenerAjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Casting to the generic T lets any Throwable, checked ones included, leave onClick without a
     * throws clause. The RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
