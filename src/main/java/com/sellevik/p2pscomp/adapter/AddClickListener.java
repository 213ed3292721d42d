/*
 * Handles taps on the add control in the adapter's trailing row. onClick builds a join point and
 * packs the listener, view and join point into an AddClickClosure. It hands that closure to
 * RepeatClickAspect.throttleClick. When the aspect lets the click through, the closure calls
 * onClickBody. onClickBody sets the adapter's isfirst to false and passes the view, the row
 * position and the whole mSon list to the adapter's add callback.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddClickListener implements View.OnClickListener {
    final CurrentFormItemAdapter adapter;
    final int childPosition;

    AddClickListener(CurrentFormItemAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    /**
     * When no add callback is registered, nothing happens, and isfirst keeps its value too.
     */
    static final void onClickBody(AddClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemAddClickListener2 != null) {
            CurrentFormItemAdapter currentFormItemAdapter = listener.adapter;
            currentFormItemAdapter.isfirst = false;
            currentFormItemAdapter.mOnItemAddClickListener2.onItemClick(view, listener.childPosition, listener.adapter.mSon);
        }
    }

    /**
     * Built once by the static initializer and shared by every instance; makeJP in onClick needs
     * it to be set.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory jP = new Factory("CurrentFormItemAdapter.java", AddClickListener.class);
        clickJoinPoint = jP.makeSJP("method-execution", jP.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CurrentFormItemAdapter$2", "android.view.View", "view", "", "void"), 253);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect repeatClickAspect  = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // 经 RepeatClickAspect 防重复点击后再执行 onClickBody
            repeatClickAspect.throttleClick(new AddClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The unchecked cast lets onClick rethrow any Throwable from the aspect unchanged, without
     * wrapping it or declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
