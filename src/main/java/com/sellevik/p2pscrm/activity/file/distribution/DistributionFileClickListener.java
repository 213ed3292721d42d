/*
 * Handles taps on the distribution fragment's continue button by passing them through
 * RepeatClickAspect before any work runs. onClick builds a join point from the static part
 * prepared once when the class loads. It packs this listener, the view and that join point into a
 * DistributionFileClickClosure and hands it to throttleClick. When the aspect proceeds, the
 * closure calls handleClick, which switches the activity to the product page and posts an EC.FROM
 * event naming this fragment.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DistributionFileClickListener implements View.OnClickListener {

    final DistributionFileFragment fragment;

    DistributionFileClickListener(DistributionFileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reads fragment.mActivity, which prepareFragment sets before initEvent attaches this
     * listener. The point argument is passed in but not read here.
     */
    void handleClick(View v, JoinPoint point) {
        fragment.mActivity.showFragment(DistributionFileActivity.productIndex);
        EventBusUtil.sendEvent(new Event(EC.FROM, "DistributionFileFragment"));

    }

    /**
     * Shared by every listener instance and filled by the static initializer before any onClick
     * can run.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DistributionFileFragment.java", DistributionFileClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.distribution.DistributionFileFragment$1",
                        "android.view.View", "view", "", "void"), 108);
    }

    // Routes the click through RepeatClickAspect, which throttles repeated taps
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            DistributionFileClickClosure closure = new DistributionFileClickClosure(new Object[]{this, v, joinPoint});
            // onClick does no work of its own beyond this hand-off; whether and when handleClick
            // runs is left to the aspect.
            aspect.throttleClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
