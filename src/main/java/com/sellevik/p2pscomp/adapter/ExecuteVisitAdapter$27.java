/*
 * Handles clicks on the start-date or end-date view of a date-range row. Both paths open the
 * adapter's date selector for the row's map with the "11" argument. Clicking the start view first
 * clears the end date and the count view, and then passes no end view.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$27 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final Map map;
    final IconTextView ictv_date_num;
    final IconTextView ictv_end_date;
    final IconTextView ictv_start_date;

    ExecuteVisitAdapter$27(ExecuteVisitAdapter adapter, IconTextView ictv_start_date, IconTextView ictv_end_date, IconTextView ictv_date_num, Map map) {
        this.adapter = adapter;
        this.ictv_start_date = ictv_start_date;
        this.ictv_end_date = ictv_end_date;
        this.ictv_date_num = ictv_date_num;
        this.map = map;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$27.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$27", "android.view.View", "view", "", "void"), 2189);
    }

    static {
        ajc$preClinit();
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$27 listener, View view, JoinPoint joinPoint) {
        // This is a reference comparison, so only the exact start view object takes this branch.
        // Any other view, such as the end date view, falls through to the three-view call.
        if (view == listener.ictv_start_date) {
            // Empties the end date text and both sides of the count view before a new start is
            // picked, so the old range is not left beside it.
            listener.ictv_end_date.setTextLeft("");
            listener.ictv_date_num.setTextLeft("");
            listener.ictv_date_num.setTextRight("");
            listener.adapter.dateSelector(listener.map, listener.ictv_start_date, null, listener.ictv_date_num, "11");
            return;
        }
        // Passes the start, end and count views together.
        listener.adapter.dateSelector(listener.map, listener.ictv_start_date, listener.ictv_end_date, listener.ictv_date_num, "11");
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // ajc$tjp_0 must already be set by the static initializer, because the join point is
            // built from it here.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, (Object) this, view);
            // the click body runs through the repeat-click throttle
            RepeatClickAspect.aspectOf().throttleClick(new ExecuteVisitAdapter$27$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
