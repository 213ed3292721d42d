package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener shared by the start-date and end-date views of a date-range row. The view passed to
 * onClick decides which path runs.
 */
class ExecuteVisitAdapter$27 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter this$0;
    final Map val$map;
    final IconTextView val$ictv_date_num;
    final IconTextView val$ictv_end_date;
    final IconTextView val$ictv_start_date;

    ExecuteVisitAdapter$27(ExecuteVisitAdapter this$0, IconTextView iconTextView, IconTextView iconTextView2, IconTextView iconTextView3, Map map) {
        this.this$0 = this$0;
        this.val$ictv_start_date = iconTextView;
        this.val$ictv_end_date = iconTextView2;
        this.val$ictv_date_num = iconTextView3;
        this.val$map = map;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$27.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$27", "android.view.View", "view", "", "void"), 2189);
    }

    static {
        ajc$preClinit();
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$27 executeVisitAdapter$27, View view, JoinPoint joinPoint) {
        // Identity comparison: only the exact start-date view takes this branch. Any other view,
        // including the end-date view, falls through.
        if (view == executeVisitAdapter$27.val$ictv_start_date) {
            // Picking a new start clears the end date and the day count first, so a stale range
            // never stays visible next to the new start.
            executeVisitAdapter$27.val$ictv_end_date.setTextLeft("");
            executeVisitAdapter$27.val$ictv_date_num.setTextLeft("");
            executeVisitAdapter$27.val$ictv_date_num.setTextRight("");
            // Passing null for the end view means only the start date and count are updated on
            // this path.
            executeVisitAdapter$27.this$0.dateSelector(executeVisitAdapter$27.val$map, executeVisitAdapter$27.val$ictv_start_date, null, executeVisitAdapter$27.val$ictv_date_num, "11");
            return;
        }
        // Every view other than the start view gets the full range: start, end and count all go to
        // the selector.
        executeVisitAdapter$27.this$0.dateSelector(executeVisitAdapter$27.val$map, executeVisitAdapter$27.val$ictv_start_date, executeVisitAdapter$27.val$ictv_end_date, executeVisitAdapter$27.val$ictv_date_num, "11");
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, (Object) this, view);
            // the click body runs through the repeat-click throttle
            RepeatClickAspect.aspectOf().throttleClick(new ExecuteVisitAdapter$27$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
