/*
 * Click listener for the add-file row of ListFileAdapter. onClick builds a join point, packs
 * itself, the view and that point into a closure, and passes it to
 * RepeatClickAspect.throttleClick. handleClick holds the actual work and runs only when the aspect
 * invokes that closure.
 */
package com.sellevik.p2pscomp.type.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddFileClickListener implements View.OnClickListener {
    final ListFileAdapter adapter;
    final int childPosition;
    final int groupPosition;

    AddFileClickListener(ListFileAdapter adapter, int childPosition, int groupPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View view) {
        try {
            // joinPoint is set by the static initializer below, so it is ready before any click
            // arrives.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // Slot order must match the casts in AddFileClickClosure.run.
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = view;
            state[2] = point;
            aspect.throttleClick(new AddFileClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(AddFileClickListener listener, View view, JoinPoint joinPoint) {
        // The adapter's listener is told first, so it still sees the entry at childPosition before
        // that entry is removed.
        if (listener.adapter.mAddFileListener != null) {
            listener.adapter.mAddFileListener.onItemClick(view, listener.childPosition, new Bundle());
//            删除旧的
            if (listener.adapter.successFile.size() > listener.childPosition) {
                listener.adapter.successFile.remove(listener.childPosition);
                listener.adapter.notifyChildChanged(listener.groupPosition,listener.childPosition);
            }
        }
    }

    // Rethrows the original throwable unchanged, including checked ones.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint = null;
    private static void preClinit() {
        Factory factory = new Factory("ListFileAdapter.java", AddFileClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.type.adapter.ListFileAdapter$1", "android.view.View", "view", "", "void"), 93);
    }
    static {
        preClinit();
    }
}
