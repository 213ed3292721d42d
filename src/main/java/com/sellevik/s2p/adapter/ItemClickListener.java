/*
 * Handles a click on an address suggestion row by passing it to RepeatClickAspect.throttleClick
 * rather than acting at once. onClick builds a join point from the static part set up in the class
 * initializer, then wraps this listener, the view and that join point in an ItemClickClosure for
 * the aspect. When the aspect proceeds through the closure, handleClick runs, which informs the
 * adapter's listener, marks the row and refreshes the list.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 防止重复点击
 */
class ItemClickListener implements View.OnClickListener {
    final AssistantMapAdapter adapter;
    final SuggestionResult.SuggestionInfo suggestionInfo;
    final int childPosition;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

    ItemClickListener(AssistantMapAdapter adapter, SuggestionResult.SuggestionInfo suggestionInfo, int childPosition) {
        this.adapter = adapter;
        this.suggestionInfo = suggestionInfo;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(ItemClickListener.joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The closure holds this listener, the view and the join point in the order its run
            // method casts them.
            ProceedingJoinPoint proceedingJoinPoint = new ItemClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            aspect.throttleClick(proceedingJoinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * Does nothing if no OnItemClickListener is set, so the mark stays where it was. The callback
     * runs before position is updated. If the callback throws, the mark and refresh are skipped
     * and the exception message is shown as a toast instead.
     */
    static final void handleClick(ItemClickListener listener, View view, JoinPoint thisJoinPoint) {
        if (null != listener.adapter.onItemClickListener) {
            try {
                listener.adapter.onItemClickListener.onItemClick(listener.suggestionInfo, listener.childPosition);
                listener.adapter.position = listener.childPosition;
                listener.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                ToastUtils.normal(e.getMessage());
            }

        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Builds the shared static join point once, in the static initializer, before any onClick can
     * read it.
     */
    private static void preClinit() {
        Factory factory = new Factory("AssistantMapAdapter.java", ItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.AssistantMapAdapter$1", "android.view.View", "view", "", "void"), 35);
    }

    static {
        preClinit();
    }
}
