/*
 * Click listener for one department row in ClientNumberActivity's list. A tap is wrapped in a join
 * point and closure and handed to RepeatClickAspect. When the aspect lets it through, onClickBody
 * opens the sleep-client dashboard page for that row's department. The owning activity and the
 * row's map are fixed at construction and read only inside onClickBody.
 */
package com.sellevik.s2p.activity.dashboard;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClientNumberActivity$5
    implements View.OnClickListener
{

    private static JoinPoint.StaticPart onClickPart;
    final ClientNumberActivity activity;
    /**
     * One entry of the activity's numberLists; only its department_id is read here.
     */
    final Map item;

    static
    {
        initJoinPoints();
    }

    // Join point describing onClick, used by the click-throttling aspect
    private static void initJoinPoints()
    {
        Factory factory;
        onClickPart = (factory = new Factory("ClientNumberActivity.java", ClientNumberActivity$5.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.dashboard.ClientNumberActivity$5",
                "android.view.View", "v", "", "void"), 429);
    }

    ClientNumberActivity$5(ClientNumberActivity activity, Map item)
    {
        this.activity = activity;
        this.item = item;
    }

    static final void onClickBody(ClientNumberActivity$5 listener, View v, JoinPoint point)
    {
        Bundle bundle = new Bundle();
        // The next page gets the activity's launch map, dashboard mode "2", this row's
        // department_id and the activity's current filter values, all read at click time, not at
        // construction.
        bundle.putSerializable("map", listener.activity.map);
        bundle.putString("dashboard_mode", "2");
        bundle.putString("department_id", JsonUtils.getMapStr(listener.item, "department_id"));
        bundle.putSerializable("screenValue", listener.activity.screenValue);
        listener.activity.navigateTo("/p2psapp/activity/dashboard/sleepclient", bundle);
    }

    // Routed through RepeatClickAspect to throttle repeated taps
    @Override
    public void onClick(View v)
    {
        try {
            JoinPoint joinpoint = Factory.makeJP(onClickPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order listener, view, join point must match the casts in
            // ClientNumberActivity$5$AjcClosure1.run, which reads state[0], state[1] and state[2].
            Object[] args = {
                this, v, joinpoint
            };
            aspect.throttleClick(new ClientNumberActivity$5$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
