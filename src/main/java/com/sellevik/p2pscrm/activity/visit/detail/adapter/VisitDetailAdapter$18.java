/*
 * Reopens the visit-purpose screen for the adapter's current visit, sending the whole visit record
 * along with a mode value. onClick wraps onClick_aroundBody0 in a
 * VisitDetailAdapter$18$AjcClosure1 with a new join point and passes it to RepeatClickAspect's
 * throttleClick. The navigation happens only when that advice proceeds.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitDetailAdapter$18 implements View.OnClickListener
{
    private static JoinPoint.StaticPart ajc$tjp_0;
    final VisitDetailAdapter adapter;
    
    static {
        VisitDetailAdapter$18.ajc$preClinit();
    }
    
    VisitDetailAdapter$18(final VisitDetailAdapter adapter) {
        this.adapter = adapter;
    }
    
    private static void ajc$preClinit() {
        final Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$18.class);
        VisitDetailAdapter$18.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$18", "android.view.View", "v", "", "void"), 2335);
    }
    
    static final void onClick_aroundBody0(final VisitDetailAdapter$18 listener, final View view, final JoinPoint joinPoint) {
        final Bundle bundle = new Bundle();
        // The visit map is wrapped in SerializableMap so it can be stored with putSerializable; it
        // is read at click time, so later changes to the adapter's record are included.
        bundle.putSerializable("map", new SerializableMap(listener.adapter.mVisitDetailMap));
        // mode goes in as the string "2", not an int, so the receiving screen has to read it with
        // getString.
        bundle.putString("mode", "2");
        listener.adapter.mVisitDetailActivity.navigateTo("/p2pscrm/activity/visit/execute/visitPurpose/VisitPurpose", bundle);
    }
    
    @Override
    public void onClick(final View view) {
        try {
            RepeatClickAspect.aspectOf().throttleClick(new VisitDetailAdapter$18$AjcClosure1(new Object[] { this, view, Factory.makeJP(VisitDetailAdapter$18.ajc$tjp_0, this, this, view) }).linkClosureAndJoinPoint(69648));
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
