/*
 * Handles clicks on a member row, holding the adapter, the row index and that row's map. onClick
 * wraps the click in an AspectJ join point and hands it to RepeatClickAspect.throttleClick, which
 * decides whether to proceed. Proceeding runs ActivityMemberAdapterClickClosure, which calls
 * performClick. performClick toggles the row's quarter id in the adapter's selected list and its
 * map in mMaps, writes the matching select flag, and redraws every row.
 */
package com.sellevik.p2pscrm.activity.activity.select;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityMemberAdapterClickListener implements View.OnClickListener {
    final ActivityMemberAdapter adapter;
    final int childPosition;
    final Map map;

    ActivityMemberAdapterClickListener(ActivityMemberAdapter adapter, int childPosition, Map map) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        // 点击交由 RepeatClickAspect 做防重复点击处理
        try {
            // The join point reuses the static part built once at class load, with this listener
            // as both this and target and the view as argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            ProceedingJoinPoint linkClosure = new ActivityMemberAdapterClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
            aspect.throttleClick(linkClosure);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void performClick(ActivityMemberAdapterClickListener listener, View v, JoinPoint joinPoint) {
        listener.adapter.position = listener.childPosition;
        String quarterId = "" + listener.map.get("quarter_id");
        // Selection is decided by the id string alone, so rows with the same quarter_id toggle
        // together in the list.
        if (listener.adapter.selectQuarterList.contains(quarterId)) {
            listener.adapter.selectQuarterList.remove(quarterId);
            listener.adapter.mMaps.remove(listener.map);
            listener.map.put("select", BaseConstants.UNSELECT);
        } else {
            listener.adapter.selectQuarterList.add(quarterId);
            listener.adapter.mMaps.add(listener.map);
            listener.map.put("select", BaseConstants.SELECT);
        }
        // A full redraw lets onBindChildViewHolder set every checkbox again from the updated
        // flags.
        listener.adapter.notifyDataChanged();
    }

    /**
     * The unchecked cast lets any Throwable from the aspect escape onClick unwrapped, even though
     * onClick declares no checked exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        preClinit();
    }

    /**
     * Runs from the static initializer, so clickJoinPoint is set before any onClick can use it.
     */
    private static void preClinit() {
        Factory factory = new Factory("ActivityMemberAdapter.java", ActivityMemberAdapterClickListener.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.select.ActivityMemberAdapter$1", "android.view.View", "view", "", "void"), 117);
    }
}
