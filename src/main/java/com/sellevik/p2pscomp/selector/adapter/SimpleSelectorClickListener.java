/*
 * Applies a single-choice selection in SimpleSelectorAdapter. onClick hands a closure to
 * RepeatClickAspect.throttleClick. When it runs, onClick_aroundBody0 walks the adapter's model
 * list, sets select to true only at childPosition and to false at every other index, and then
 * refreshes the adapter.
 */
package com.sellevik.p2pscomp.selector.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.RepeatClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SimpleSelectorClickListener implements View.OnClickListener {

    final SimpleSelectorAdapter adapter;
    final int childPosition ;

    SimpleSelectorClickListener(SimpleSelectorAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition ;
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SimpleSelectorAdapter.java", SimpleSelectorClickListener.class);
        ajc$tjp_0 =  factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.selector.adapter.SimpleSelectorAdapter$1", "android.view.View", "v", "", "void"), 70);
    }

    /**
     * Example with three models and childPosition 1: model 0 is cleared, model 1 is selected and
     * the item listener is called at that point, and then model 2 is cleared. If childPosition is
     * not below the list size, every model is cleared and no callback is made.
     */
    static final void onClick_aroundBody0(SimpleSelectorClickListener listener, View view, JoinPoint joinPoint) {
        for (int i = 0; i < listener.adapter.mSelectorModels.size(); i++) {
            if (i == listener.childPosition) {
                listener.adapter.mSelectorModels.get(listener.childPosition).setSelect(true);
                if (listener.adapter.mOnItemClickListener != null) listener.adapter.mOnItemClickListener.onItemClick(view , listener.childPosition , new Bundle());
            }else {
                listener.adapter.mSelectorModels.get(i).setSelect(false);

            }
        }
        // The refresh runs after the whole loop, so the rows redraw with the final flags.
        listener.adapter.notifyDataChanged();
    }

    // 点击经 RepeatClickAspect 节流后再执行
    @Override
    @RepeatClick
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The state array order (listener, view, JoinPoint) must match the casts in
            // SimpleSelectorClickListenerAjcClosure1.run.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new SimpleSelectorClickListenerAjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Casting to the generic T lets any Throwable, checked ones included, be rethrown from onClick
     * without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
