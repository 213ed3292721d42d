/*
 * Opens a secondary form screen for one form field. The bundle carries the field's title, its
 * "son" child list, the row position and the form values collected so far. All four inputs are
 * captured when the adapter creates the listener. onClick wraps onClick_aroundBody0 in a closure
 * with a new join point and gives it to RepeatClickAspect's throttleClick, so the navigation runs
 * only when that advice proceeds.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitDetailAdapter$3 implements View.OnClickListener
{
    private static JoinPoint.StaticPart ajc$tjp_0;
    final VisitDetailAdapter adapter;
    final int childPosition;
    /**
     * Form values captured at construction and passed on under "val" without copying here.
     */
    final ArrayList formMaps;
    final Map field;
    
    static {
        VisitDetailAdapter$3.ajc$preClinit();
    }
    
    VisitDetailAdapter$3(final VisitDetailAdapter adapter, final Map field, final int childPosition, final ArrayList formMaps) {
        this.adapter = adapter;
        this.field = field;
        this.childPosition = childPosition;
        this.formMaps = formMaps;
    }
    
    private static void ajc$preClinit() {
        final Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$3.class);
        VisitDetailAdapter$3.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$3", "android.view.View", "view", "", "void"), 954);
    }
    
    static final void onClick_aroundBody0(final VisitDetailAdapter$3 listener, final View view, final JoinPoint joinPoint) {
        // The "son" entry is cast without checking, and a missing entry leaves list null, which is
        // then stored under "son" as is.
        final ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>)listener.field.get("son");
        final Bundle bundle = new Bundle();
        // Concatenating with an empty string turns a missing title into the text "null" rather
        // than a null extra.
        bundle.putString("title", "" + listener.field.get("title"));
        bundle.putSerializable("son", list);
        // The row position captured when the adapter built this listener is forwarded unchanged.
        bundle.putInt("childPosition", listener.childPosition);
        // mode is put as an int here, so the form screen must read it with getInt.
        bundle.putInt("mode", 2);
        bundle.putSerializable("val", listener.formMaps);
        listener.adapter.mVisitDetailActivity.navigateTo("/p2pscrm/activity/visit/execute/widget/SecondaryForm", bundle);
    }
    
    @Override
    public void onClick(final View view) {
        try {
            RepeatClickAspect.aspectOf().throttleClick(new VisitDetailAdapter$3$AjcClosure1(new Object[] { this, view, Factory.makeJP(VisitDetailAdapter$3.ajc$tjp_0, this, this, view) }).linkClosureAndJoinPoint(69648));
        }
        catch (final Throwable throwable) {
            // onClick cannot declare checked exceptions, so anything thrown is rethrown unchanged.
            throw rethrow(throwable);
        }
    }
    
    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
