/*
 * Handles taps on the delete control in the adapter's trailing row. onClick packs the listener,
 * view and a new join point into a DelClickClosure and passes it to
 * RepeatClickAspect.throttleClick. When that closure runs, onClickBody sets the adapter's isfirst
 * to false and opens the adapter's confirm-delete dialog for this row. The delete callback itself
 * fires only from the dialog.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DelClickListener implements View.OnClickListener {
    final CurrentFormItemAdapter adapter;
    final int childPosition;

    DelClickListener(CurrentFormItemAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    /**
     * Unlike the add path, there is no listener check here; the dialog and its button choice
     * decide whether the delete callback fires.
     */
    static final void onClickBody(DelClickListener listener, View view, JoinPoint joinPoint) {
        CurrentFormItemAdapter currentFormItemAdapter = listener.adapter;
        currentFormItemAdapter.isfirst = false;
        currentFormItemAdapter.showConfirmDelDialog(view, listener.childPosition, currentFormItemAdapter.mSon);
    }

    /**
     * Built once by the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory jP = new Factory("CurrentFormItemAdapter.java", DelClickListener.class);
        clickJoinPoint = jP.makeSJP("method-execution", jP.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CurrentFormItemAdapter$1", "android.view.View", "view", "", "void"), 246);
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
            repeatClickAspect.throttleClick(new DelClickClosure(state).linkClosureAndJoinPoint(69648));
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
