/*
 * Prepares DaySelfActivity to reply to a comment and records which account the reply targets.
 * onClick builds a join point, wraps listener, view and join point in a
 * ReplyWithAccountClickListenerClosure and passes it to RepeatClickAspect. The closure's run calls
 * runOnClick, which sets tempMap, fills the send hint with the realname, adds account_id to the
 * map and shows the soft keyboard.
 */
package com.sellevik.p2psoffice.activity.report;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyWithAccountClickListener implements View.OnClickListener {
    /**
     * Set by the static block at class load, before any click can use it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final Map map;
    final DaySelfActivity activity;
    final String accountId;

    static {
        initStaticPart();
    }

    // Join point metadata for onClick, used by RepeatClickAspect
    private static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("DaySelfActivity.java", ReplyWithAccountClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.ReplyWithAccountClickListener",
                "android.view.View", "view", "", "void"), 910);
    }

    ReplyWithAccountClickListener(DaySelfActivity activity, Map map, String accountId) {
        this.activity = activity;
        this.map = map;
        this.accountId = accountId;
    }

    static final void runOnClick(ReplyWithAccountClickListener listener, View view, JoinPoint joinPoint) {
        // tempMap becomes the same map object this listener holds, so the put below also changes
        // listener.map, and each click writes the same account_id again.
        listener.activity.tempMap = listener.map;
        // The hint is built before account_id is added; realname "abc" gives "回复abc:".
        listener.activity.edSend.setHint("回复" + JsonUtils.getMapStr(listener.activity.tempMap, "realname") + ":");
        listener.activity.tempMap.put("account_id", listener.accountId);
        listener.activity.showSoftInput();
    }

    // The click is routed through RepeatClickAspect to throttle repeated clicks
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // This order must match the casts in ReplyWithAccountClickListenerClosure.run.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new ReplyWithAccountClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
