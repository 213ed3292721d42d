/*
 * Click listener that navigates to the WriteSelfReport route for one report row. onClick wraps the
 * real work in a VisitDetailAdapter$11$AjcClosure1, together with a join point built from the
 * static part, and passes it to RepeatClickAspect.throttleClick. performOnClick therefore runs
 * only when the aspect invokes the closure. client_id and task_id are read at click time from the
 * adapter's shared mVisitDetailMap. report_date_id comes from the row map captured at
 * construction.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitDetailAdapter$11 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    final VisitDetailAdapter adapter;
    final Map reportRow;

    VisitDetailAdapter$11(VisitDetailAdapter adapter, Map reportRow) {
        this.adapter = adapter;
        this.reportRow = reportRow;
    }

    static final void performOnClick(VisitDetailAdapter$11 listener, View view, JoinPoint thisJoinPoint) {
        Bundle b = new Bundle();
        b.putString("class", listener.adapter.cls);
        b.putString("client_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "client_id"));
        b.putString("report_date_id", JsonUtils.getMapStr(listener.reportRow, "report_date_id"));
        // The task id is taken from the visit map's "id" key; the map is not expected to carry a
        // task_id key.
        b.putString("task_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "id"));
        // Every click sends from=is_detail, whichever row was clicked.
        b.putString("from", "is_detail");
        listener.adapter.mVisitDetailActivity.navigateTo("/p2pscrm/activity/selfReport/write/WriteSelfReport", b);
    }

    static {
        Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$11.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$11", "android.view.View", "view", "", "void"), 2022);
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The slot order (listener, view, join point) must match the casts in
            // VisitDetailAdapter$11$AjcClosure1.run.
            Object[] closureArgs = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new VisitDetailAdapter$11$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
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
