/*
 * Switches DaySelfActivity to its map tab on a click, handing it the actual and planned work map
 * lists captured at construction. onClick builds a join point from the static part made at class
 * load, packs listener, view and join point into a SelectMapTabClickListenerClosure and passes it
 * to RepeatClickAspect. The closure's run calls runOnClick, which forwards both lists to
 * selectMapTab.
 */
package com.sellevik.p2psoffice.activity.report;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectMapTabClickListener implements View.OnClickListener {
    /**
     * Null until the static block runs at class load, which happens before any instance can
     * receive a click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final ArrayList actualWorkMapList;
    final ArrayList planWorkMapList;
    final DaySelfActivity activity;

    static {
        initStaticPart();
    }

    // Join point metadata for onClick, used by RepeatClickAspect
    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("DaySelfActivity.java", SelectMapTabClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.SelectMapTabClickListener",
                "android.view.View", "view", "", "void"), 944);
    }

    SelectMapTabClickListener(DaySelfActivity activity, ArrayList actualWorkMapList,
                              ArrayList planWorkMapList) {
        this.activity = activity;
        this.actualWorkMapList = actualWorkMapList;
        this.planWorkMapList = planWorkMapList;
    }

    /**
     * Passes the same list objects given to the constructor, actual first and plan second; view
     * and joinPoint are not read.
     */
    static final void runOnClick(SelectMapTabClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.selectMapTab(listener.actualWorkMapList, listener.planWorkMapList);
    }

    // The click is routed through RepeatClickAspect to throttle repeated clicks
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The index order here is the one SelectMapTabClickListenerClosure.run casts back:
            // listener, view, join point.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new SelectMapTabClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the inferred T lets checked throwables escape onClick unchanged; the caller's
        // throw only marks the path as ending.
        throw (T) thrown;
    }
}
