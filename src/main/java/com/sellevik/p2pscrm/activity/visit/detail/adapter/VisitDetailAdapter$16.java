/*
 * Opens the OA detail screen for one field of the visit detail list, sending that field's id value
 * under the "id" key. onClick packs the listener, the view and a new join point into a
 * VisitDetailAdapter$16$AjcClosure1 and passes it to RepeatClickAspect's throttleClick. The real
 * body, onClick_aroundBody0, runs only if that advice proceeds through the closure.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitDetailAdapter$16 implements View.OnClickListener
{
    /**
     * Static description of onClick's execution, set once by ajc$preClinit from the static
     * initializer, so it exists before any click and is shared by every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final VisitDetailAdapter adapter;
    final Map field;
    
    static {
        VisitDetailAdapter$16.ajc$preClinit();
    }
    
    VisitDetailAdapter$16(final VisitDetailAdapter adapter, final Map field) {
        this.adapter = adapter;
        this.field = field;
    }
    
    private static void ajc$preClinit() {
        final Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$16.class);
        VisitDetailAdapter$16.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$16", "android.view.View", "v", "", "void"), 2271);
    }
    
    static final void onClick_aroundBody0(final VisitDetailAdapter$16 listener, final View view, final JoinPoint joinPoint) {
        // The id is read from the field map captured at construction, not from the adapter's visit
        // record.
        final String mapStr = JsonUtils.getMapStr(listener.field, BaseConstants.USRVAL_ID);
        final Bundle bundle = new Bundle();
        bundle.putString("id", mapStr);
        listener.adapter.mVisitDetailActivity.navigateTo("/p2pscrm/activity/oa/detail/OADetail", bundle);
    }
    
    @Override
    public void onClick(final View view) {
        try {
            // The state array order (listener, view, join point) must match the indexes the
            // closure's run method casts and reads.
            RepeatClickAspect.aspectOf().throttleClick(new VisitDetailAdapter$16$AjcClosure1(new Object[] { this, view, Factory.makeJP(VisitDetailAdapter$16.ajc$tjp_0, this, this, view) }).linkClosureAndJoinPoint(69648));
        }
        catch (final Throwable throwable) {
            // onClick cannot declare checked exceptions, so anything thrown by the advice or the
            // body is passed on unchanged instead of being wrapped.
            throw rethrow(throwable);
        }
    }
    
    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        // The cast to the type parameter is erased at runtime, so the original throwable is thrown
        // as is; the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) throwable;
    }
}
