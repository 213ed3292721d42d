/*
 * Opens the visit sign-in map for the adapter's current visit. The body reads the activity type
 * and the target id from the adapter at click time. onClick wraps onClick_aroundBody0 in a closure
 * with a new join point and passes it to RepeatClickAspect's throttleClick. The navigation happens
 * only when that advice proceeds.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitDetailAdapter$4 implements View.OnClickListener
{
    private static JoinPoint.StaticPart ajc$tjp_0;
    final VisitDetailAdapter adapter;
    
    static {
        VisitDetailAdapter$4.ajc$preClinit();
    }
    
    VisitDetailAdapter$4(final VisitDetailAdapter adapter) {
        this.adapter = adapter;
    }
    
    private static void ajc$preClinit() {
        final Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$4.class);
        VisitDetailAdapter$4.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$4", "android.view.View", "view", "", "void"), 1228);
    }
    
    static final void onClick_aroundBody0(final VisitDetailAdapter$4 listener, final View view, final JoinPoint joinPoint) {
        final Bundle bundle = new Bundle();
        // Concatenation with an empty string turns visit_activity_type into text, whatever its
        // declared type, because the bundle takes it as a string.
        bundle.putString("type", "" + listener.adapter.visit_activity_type);
        // detail_id is the key, not the value: the target id is whichever mVisitDetailMap entry
        // that key names when the click happens.
        bundle.putString("target_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, listener.adapter.detail_id));
        listener.adapter.mVisitDetailActivity.navigateTo("/p2pscrm/activity/visit/map/VisitSignMap", bundle);
    }
    
    @Override
    public void onClick(final View view) {
        try {
            RepeatClickAspect.aspectOf().throttleClick(new VisitDetailAdapter$4$AjcClosure1(new Object[] { this, view, Factory.makeJP(VisitDetailAdapter$4.ajc$tjp_0, this, this, view) }).linkClosureAndJoinPoint(69648));
        }
        catch (final Throwable throwable) {
            // onClick cannot declare checked exceptions, so a throwable from the advice is
            // rethrown unchanged.
            throw rethrow(throwable);
        }
    }
    
    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
