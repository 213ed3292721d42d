/*
 * Click listener for a file row's close icon. onClick wraps itself, the view and a join point in a
 * RemoveFileClickClosure and hands it to RepeatClickAspect.throttleClick. handleClick runs only
 * when the aspect invokes that closure.
 */
package com.sellevik.p2pscomp.type.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RemoveFileClickListener implements View.OnClickListener {
    final ListFileAdapter adapter;
    final int childPosition;

    RemoveFileClickListener(ListFileAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View view) {
        try {
            // joinPoint comes from the static initializer, which runs before any instance exists.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // Slot order must match the casts in RemoveFileClickClosure.run.
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = view;
            state[2] = point;
            aspect.throttleClick(new RemoveFileClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(RemoveFileClickListener listener, View view, JoinPoint joinPoint) {
        // Unlike the add-file path, nothing is removed from successFile here; any removal is up to
        // the adapter's item listener.
        if (listener.adapter.mListener != null) {
            listener.adapter.mListener.onItemClick(view, listener.childPosition, new Bundle());
        }
    }

    // Rethrows the original throwable unchanged, including checked ones.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint = null;
    private static void preClinit() {
        Factory factory = new Factory("ListFileAdapter.java", RemoveFileClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.type.adapter.ListFileAdapter$2", "android.view.View", "view", "", "void"), 106);
    }
    static {
        preClinit();
    }
}
