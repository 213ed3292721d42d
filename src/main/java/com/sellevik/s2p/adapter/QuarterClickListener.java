/*
 * Handles a tap on a contact row by passing it to RepeatClickAspect.throttleClick. onClick wraps
 * this listener, the view and a join point in a QuarterClickClosure, so the aspect can proceed
 * into handleClick. handleClick uses the adapter's from field to choose between posting a quarter
 * selection event and opening the user info page with the row's quarter id.
 */
package com.sellevik.s2p.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 防止重复点击
 */
class QuarterClickListener implements View.OnClickListener {
    final BookAccountAdapter adapter;
    final Map map;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

    QuarterClickListener(BookAccountAdapter adapter, Map map) {
        this.adapter = adapter;
        this.map = map;
    }

    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            ProceedingJoinPoint pjoin = new QuarterClickClosure(new Object[] { this, view, jp }).linkClosureAndJoinPoint(
                69648);
            aspectOf.throttleClick(pjoin);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }
    /**
     * A from value of select_quarter posts an EC.HOMEPAGE.SELECT_QUARTER event with the quarter id
     * as a string. Any other value, including null, builds a bundle and navigates to the user info
     * page. The bundle holds the quarter id, is_dismiss set to true and the adapter's
     * is_can_add_bind value. That path needs mBaseActivity to have been set through setActivity.
     */
    static final void handleClick(QuarterClickListener listener, View view, JoinPoint thisJoinPoint) {

        if ("select_quarter".equals(listener.adapter.from)) {
            EventBusUtil.sendEvent(new Event<String>(EC.HOMEPAGE.SELECT_QUARTER,
                "" + listener.map.get("quarter_id")));
        } else {
            Bundle bundle = new Bundle();

            bundle.putString("quarter_id", "" + listener.map.get("quarter_id"));
            bundle.putBoolean("is_dismiss", true);
            bundle.putString("is_can_add_bind", listener.adapter.is_can_add_bind);

            listener.adapter.mBaseActivity.navigateTo("/p2psmine/activity/userinfo", bundle);
        }

    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Builds the static join point once, in the static initializer, so it is set before any tap.
     */
    private static void preClinit() {
        Factory FACTORY = new Factory("BookAccountAdapter.java", QuarterClickListener.class);
        joinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.BookAccountAdapter$2", "android.view.View", "view", "", "void"), 86);
    }

    static {
        preClinit();
    }
}
