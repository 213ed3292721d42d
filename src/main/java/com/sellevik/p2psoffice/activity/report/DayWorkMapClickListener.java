/*
 * Opens the day work map screen from DaySelfActivity, passing the actual and planned work map
 * lists in a Bundle. onClick builds a join point from the static part set at class load, packs
 * listener, view and join point into a DayWorkMapClickListenerClosure and hands it to
 * RepeatClickAspect. The closure's run then calls runOnClick, which does the navigation.
 */
package com.sellevik.p2psoffice.activity.report;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DayWorkMapClickListener implements View.OnClickListener
{
    /**
     * Null until the static block runs at class load, so it is already set when any instance's
     * onClick reads it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    //点击查看地图轨迹
    final  ArrayList actualWorkMapList;
    final  ArrayList planWorkMapList;
    final DaySelfActivity activity;

    static {
        initStaticPart();
    }

    // Join point metadata for onClick, used by RepeatClickAspect
    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("DaySelfActivity.java", DayWorkMapClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.DayWorkMapClickListener",
                "android.view.View", "view", "", "void"), 958);
    }

    DayWorkMapClickListener(DaySelfActivity activity, ArrayList actualWorkMapList,
                            ArrayList planWorkMapList){
        this.activity = activity;
        this.actualWorkMapList = actualWorkMapList;
        this.planWorkMapList = planWorkMapList;
    }

    /**
     * Puts both lists into the bundle under fixed keys and passes it to the activity's navigateTo
     * with the map route; view and joinPoint are not read.
     */
    static final void runOnClick(DayWorkMapClickListener listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("actual_work_map_List", listener.actualWorkMapList);
        bundle.putSerializable("plan_work_map_List", listener.planWorkMapList);
        listener.activity.navigateTo("/p2psoffice/activity/map/DayWorkMap",bundle);
    }

    // The click is routed through RepeatClickAspect to throttle repeated clicks
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the casts in DayWorkMapClickListenerClosure.run: index 0 is the
            // listener, 1 the view, 2 the join point. Swapping them fails with ClassCastException
            // there.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new DayWorkMapClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets checked throwables leave onClick unchanged, and the return type
        // exists only so the caller can write throw rethrow(...).
        throw (T) thrown;
    }
}
