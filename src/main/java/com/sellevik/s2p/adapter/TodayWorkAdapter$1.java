/*
 * Click listener for a today-work row that opens the selected account's daily report screen.
 * onClick creates a join point and a closure holding itself, the view and that join point. It
 * passes the closure to RepeatClickAspect.throttleClick, which controls whether
 * onClick_aroundBody0 runs. Navigation goes through the adapter's mBaseActivity, so the adapter
 * must have been built with a BaseActivity context.
 */
package com.sellevik.s2p.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.AppConfig;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TodayWorkAdapter$1 implements View.OnClickListener {
    final TodayWorkAdapter adapter;
    final Map item;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private static void ajc$preClinit() {
        Factory factory = new Factory("TodayWorkAdapter.java", TodayWorkAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.TodayWorkAdapter$1", "android.view.View", "v", "", "void"), 95);
    }

    TodayWorkAdapter$1(TodayWorkAdapter adapter, Map item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through RepeatClickAspect so repeated taps are throttled
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new TodayWorkAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClick_aroundBody0(TodayWorkAdapter$1 listener, View v, JoinPoint joinPoint) {
        // Nothing happens when AppConfig reports daily reports as off, or when the item map is
        // empty, which is how TodayWorkAdapter marks its header row.
        if (AppConfig.isOpenDaily() && listener.item.size() > 0) {
            Bundle bundle = new Bundle();
            // The value is concatenated with "", so a missing account_id is sent as the string
            // "null".
            bundle.putString("account_id", listener.item.get("account_id") + "");
            listener.adapter.mBaseActivity.navigateTo("/p2psoffice/activity/report/dayself", bundle);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
