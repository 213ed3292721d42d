/*
 * Opens the visit sign-in map for the adapter's current visit, with the same bundle and route as
 * VisitDetailAdapter$4 but attached to a different view. onClick wraps onClick_aroundBody0 in a
 * closure with a new join point and hands it to RepeatClickAspect's throttleClick. The navigation
 * happens only when that advice proceeds.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitDetailAdapter$6 implements View.OnClickListener
{
    private static JoinPoint.StaticPart ajc$tjp_0;
    final VisitDetailAdapter adapter;
    
    static {
        VisitDetailAdapter$6.ajc$preClinit();
    }
    
    VisitDetailAdapter$6(final VisitDetailAdapter adapter) {
        this.adapter = adapter;
    }
    
    private static void ajc$preClinit() {
        final Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$6.class);
        VisitDetailAdapter$6.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$6", "android.view.View", "view", "", "void"), 1453);
    }
    
    static final void onClick_aroundBody0(final VisitDetailAdapter$6 listener, final View view, final JoinPoint joinPoint) {
        final Bundle bundle = new Bundle();
        // visit_activity_type is turned into text by concatenation, whatever its declared type, to
        // match the string the map screen reads.
        bundle.putString("type", "" + listener.adapter.visit_activity_type);
        // The adapter's detail_id names the key, and the value under that key in mVisitDetailMap
        // at click time becomes target_id.
        bundle.putString("target_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, listener.adapter.detail_id));
        listener.adapter.mVisitDetailActivity.navigateTo("/p2pscrm/activity/visit/map/VisitSignMap", bundle);
    }
    
    @Override
    public void onClick(final View view) {
        try {
            RepeatClickAspect.aspectOf().throttleClick(new VisitDetailAdapter$6$AjcClosure1(new Object[] { this, view, Factory.makeJP(VisitDetailAdapter$6.ajc$tjp_0, this, this, view) }).linkClosureAndJoinPoint(69648));
        }
        catch (final Throwable throwable) {
            // onClick cannot declare checked exceptions, so a throwable from the advice is
            // rethrown as is.
            throw rethrow(throwable);
        }
    }
    
    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
