/*
 * Handles a tap on an achievement card: onClick builds a join point for the call, packs it with
 * the listener and view into a ListItemClickClosure and gives that to
 * RepeatClickAspect.throttleClick. If the aspect lets the tap through, onClickBody passes the
 * view, position and the card's map from dataList to the adapter's item listener.
 */
package com.sellevik.p2pscrm.activity.achievement.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ListItemClickListener implements View.OnClickListener {
    final AchievementListAdapter adapter;
    final int childPosition;

    ListItemClickListener(AchievementListAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    static final void onClickBody(ListItemClickListener listener, View view, JoinPoint point) {
        if (listener.adapter.mOnItemClickListener2 != null) {
            // dataList is read at click time with the position captured at bind time; without a
            // registered listener nothing happens.
            listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, listener.adapter.dataList.get(listener.childPosition));
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint point;
        try {
            point = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // ListItemClickClosure reads these slots by index in this exact order.
            Object[] state = new Object[]{this, view, point};
            aspect.throttleClick((new ListItemClickClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any throwable, checked or not, is thrown as is from
        // onClick.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        // Runs once per class load, so joinPoint is set before the first tap.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AchievementListAdapter.java", ListItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.achievement.list.adapter.AchievementListAdapter$1", "android.view.View", "view", "", "void"), 63);
    }
}
