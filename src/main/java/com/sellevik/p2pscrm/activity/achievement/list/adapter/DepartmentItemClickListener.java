/*
 * Handles a tap on a department row: onClick wraps the call in a join point and a
 * DepartmentItemClickClosure and hands both to RepeatClickAspect.throttleClick, which decides
 * whether the closure runs. When it runs, onClickBody forwards the view, the position and the
 * row's current record to the adapter's item listener.
 */
package com.sellevik.p2pscrm.activity.achievement.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DepartmentItemClickListener implements View.OnClickListener {
    final AchievementDepartmentListAdapter adapter;
    final int childPosition;

    DepartmentItemClickListener(AchievementDepartmentListAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    /**
     * The record is read at click time using the position fixed at bind time; with no listener
     * registered the tap does nothing.
     */
    static final void onClickBody(DepartmentItemClickListener listener, View view, JoinPoint point) {
        if (listener.adapter.mOnItemClickListener2 != null) {
            listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, listener.adapter.data.get(listener.childPosition));
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint point;
        try {
            point = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // This order is what DepartmentItemClickClosure unpacks.
            Object[] state = new Object[]{this, view, point};
            aspect.throttleClick((new DepartmentItemClickClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets checked throwables leave onClick, whose signature declares none;
        // the return type lets the caller write throw in front.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        // Builds the static join point once when the class loads, before any onClick can use it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AchievementDepartmentListAdapter.java", DepartmentItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.achievement.list.adapter.AchievementDepartmentListAdapter$1", "android.view.View", "view", "", "void"), 95);
    }
}
