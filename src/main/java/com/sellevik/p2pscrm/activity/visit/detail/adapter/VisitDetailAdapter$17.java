/*
 * Opens the sales self-report list for the current visit task. The body builds a bundle from two
 * sources: the task id comes from the adapter's visit record, and the report template id comes
 * from the captured field map. onClick wraps onClick_aroundBody0 in a closure with a new join
 * point and hands it to RepeatClickAspect's throttleClick. The navigation happens only when that
 * advice proceeds.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitDetailAdapter$17 implements View.OnClickListener
{
    private static JoinPoint.StaticPart ajc$tjp_0;
    final VisitDetailAdapter adapter;
    final Map field;
    
    static {
        VisitDetailAdapter$17.ajc$preClinit();
    }
    
    VisitDetailAdapter$17(final VisitDetailAdapter adapter, final Map field) {
        this.adapter = adapter;
        this.field = field;
    }
    
    private static void ajc$preClinit() {
        final Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$17.class);
        VisitDetailAdapter$17.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$17", "android.view.View", "v", "", "void"), 2302);
    }
    
    static final void onClick_aroundBody0(final VisitDetailAdapter$17 listener, final View view, final JoinPoint joinPoint) {
        final Bundle bundle = new Bundle();
        // The id is looked up in mVisitDetailMap at click time, so it reflects whatever visit
        // record the adapter holds when the button is pressed, not when the listener was made.
        bundle.putString("task_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "id"));
        // This fixed "from" value tells the report list which screen sent it.
        bundle.putString("from", "visit_detail");
        // The template id is stored as text and converted with StringUtil.parseInt; that helper
        // decides how a missing or non-numeric value is converted.
        bundle.putInt("template_id", StringUtil.parseInt(JsonUtils.getMapStr(listener.field, "report_template_id")));
        listener.adapter.mVisitDetailActivity.navigateTo("/p2pscrm/activity/salesSelfReport/list/SalesSelfReportList", bundle);
    }
    
    @Override
    public void onClick(final View view) {
        try {
            RepeatClickAspect.aspectOf().throttleClick(new VisitDetailAdapter$17$AjcClosure1(new Object[] { this, view, Factory.makeJP(VisitDetailAdapter$17.ajc$tjp_0, this, this, view) }).linkClosureAndJoinPoint(69648));
        }
        catch (final Throwable throwable) {
            // Any throwable from the advice or the body leaves onClick unchanged, because onClick
            // cannot declare checked exceptions.
            throw rethrow(throwable);
        }
    }
    
    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
