/*
 * Click listener that navigates to the ProductDataReport route in mode 2 for one child field, with
 * is_competition set to 0. onClick routes the click through RepeatClickAspect.throttleClick inside
 * a VisitDetailAdapter$13$AjcClosure1. performOnClick runs only when that closure is invoked. The
 * Bundle mixes values captured at construction (title, child position, field map) with values read
 * on each click from the adapter's cls and mVisitDetailMap. Later changes to the adapter's map
 * therefore show up in the next click.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitDetailAdapter$13 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    final VisitDetailAdapter adapter;
    final int childPosition;
    final Map field;
    final String title;

    VisitDetailAdapter$13(VisitDetailAdapter adapter, String title, int childPosition, Map field) {
        this.adapter = adapter;
        this.title = title;
        this.childPosition = childPosition;
        this.field = field;
    }

    static final void performOnClick(VisitDetailAdapter$13 listener, View view, JoinPoint thisJoinPoint) {
        Bundle b = new Bundle();
        b.putInt("mode", 2);
        b.putString("title", listener.title);
        b.putString("class", listener.adapter.cls);
        b.putString("is_competition", "0");
        b.putString("task_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "id"));
        // report_date_id is read two levels deep, from the reportRow map nested inside the visit
        // map.
        b.putString("report_date_id", JsonUtils.getMapStr(JsonUtils.getMap(listener.adapter.mVisitDetailMap, "reportRow"), "report_date_id"));
        b.putString("client_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "client_id"));
        b.putInt("childPosition", listener.childPosition);
        b.putSerializable("data", new SerializableMap(listener.field));
        // Both the field map and the whole visit map are wrapped in SerializableMap so they can be
        // stored in the Bundle.
        b.putSerializable("mVisitDetailMap", new SerializableMap(listener.adapter.mVisitDetailMap));
        listener.adapter.mVisitDetailActivity.navigateTo("/p2pscrm/activity/visit/execute/selfReport/ProductDataReport", b);
    }

    static {
        Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$13.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$13", "android.view.View", "view", "", "void"), 2087);
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] closureArgs = new Object[]{this, view, joinPoint};
            // The slot order (listener, view, join point) must match the casts in
            // VisitDetailAdapter$13$AjcClosure1.run.
            aspect.throttleClick(new VisitDetailAdapter$13$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows the throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
