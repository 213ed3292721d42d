/*
 * Points DaySelfActivity's reply box at one comment map when clicked. onClick builds a join point
 * from the class-load static part, wraps listener, view and join point in a
 * ReplyClickListener12Closure and passes it to RepeatClickAspect. The closure's run calls
 * runOnClick, which sets the activity's tempMap, writes the realname into the edSend hint and
 * shows the soft keyboard.
 */
package com.sellevik.p2psoffice.activity.report;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyClickListener12 implements View.OnClickListener {
    /**
     * Filled by the static block when the class loads, so it is not null by the time onClick runs.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final Map map;
    final DaySelfActivity activity;

    static {
        initStaticPart();
    }

    // Join point metadata for onClick, used by RepeatClickAspect
    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("DaySelfActivity.java", ReplyClickListener12.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.ReplyClickListener12",
                "android.view.View", "view", "", "void"), 874);
    }

    ReplyClickListener12(DaySelfActivity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }

    /**
     * The order matters: the hint is built from tempMap, so tempMap must be assigned first. A
     * realname of "abc" produces "回复abc:".
     */
    static final void runOnClick(ReplyClickListener12 listener, View view, JoinPoint joinPoint) {
        listener.activity.tempMap = listener.map;
        listener.activity.edSend.setHint("回复" + JsonUtils.getMapStr(listener.activity.tempMap, "realname") + ":");
        listener.activity.showSoftInput();
    }

    // The click is routed through RepeatClickAspect to throttle repeated clicks
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // These positions are what ReplyClickListener12Closure.run casts back, so they must
            // stay in this order.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new ReplyClickListener12Closure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
