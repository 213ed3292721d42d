/*
 * Handles a tap on a row of the single-choice execute-user list. onClick wraps itself, the view
 * and a join point in an ExecuteVisitUserClickClosure and passes it to
 * RepeatClickAspect.throttleClick, which runs handleClick through the closure. handleClick tells
 * the adapter's listener which row was tapped, marks only that row as selected and redraws the
 * list.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitUserClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final int childPosition;
    final ExecuteVisitUserListAdapter adapter;

    ExecuteVisitUserClickListener(ExecuteVisitUserListAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    /**
     * Unlike the assist list, the selection update below runs even when no item listener is set.
     */
    static final void handleClick(ExecuteVisitUserClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener2 != null) {
            listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, listener.adapter.mDataBeanList.get(listener.childPosition));
        }
        // Clears every other bean's flag, so at most one row is selected. For example, tapping
        // position 2 of 4 leaves false, false, true, false.
        for (int i = 0; i < listener.adapter.mDataBeanList.size(); i++) {
            if (i == listener.childPosition) {
                listener.adapter.mDataBeanList.get(i).setSelect(true);
            } else {
                listener.adapter.mDataBeanList.get(i).setSelect(false);
            }
        }
        // A full refresh is needed because the previously selected row must also lose its tick and
        // highlight.
        listener.adapter.notifyDataChanged();
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitUserListAdapter.java", ExecuteVisitUserClickListener.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.create.adapter.ExecuteVisitUserListAdapter$1", "android.view.View", "view", "", "void"), 123);
    }

    // Clicks go through RepeatClickAspect, which throttles repeated clicks
    @Override
    public void onClick(View view) {
        try {
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            ExecuteVisitUserClickClosure clickClosure = new ExecuteVisitUserClickClosure(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)});
            aspectOf.throttleClick(clickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the Throwable unchanged. The unchecked cast lets checked exceptions pass out of
     * onClick without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
