/*
 * Click handler bound by configToobarGoodsList to the goods filter bar. It keeps the activity and
 * that load's goods list. A click builds a join point, packs listener, view and join point into a
 * ScreenClickClosure, and lets RepeatClickAspect decide whether handleClick runs.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.detail;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Opens the goods filter popup; clicks are throttled through RepeatClickAspect
class ScreenClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final HospitalUpperNumDetailActivity activity;
    /**
     * Holds the list passed in by configToobarGoodsList; each goods-list load installs a new
     * listener with its own list.
     */
    final ArrayList goodsList;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HospitalUpperNumDetailActivity.java", ScreenClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalUpperNum.detail.HospitalUpperNumDetailActivity$6", "android.view.View", "view", "", "void"), 621);
    }

    ScreenClickListener(HospitalUpperNumDetailActivity activity, ArrayList goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
    }

    static final void handleClick(ScreenClickListener listener, View view, JoinPoint joinPoint) {
        // Opens the popup with the activity's label, which showGoodsPop recolours while it is
        // open.
        listener.activity.showGoodsPop(listener.activity.mTv_selected, listener.goodsList);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = view;
            state[2] = joinPoint;
            // Array order must match the casts in ScreenClickClosure.run.
            aspect.throttleClick(new ScreenClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lets a checked Throwable escape onClick undeclared through the unchecked cast to T.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
