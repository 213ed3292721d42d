/*
 * Opens the secondary form screen for a row whose field definition holds nested child fields under
 * "son". The click body packs the row title, the child list, the row index and the adapter's
 * formMaps into a bundle, then navigates.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$30 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final Map map;
    final int position;

    ExecuteVisitAdapter$30(ExecuteVisitAdapter adapter, Map map, int position) {
        this.adapter = adapter;
        this.map = map;
        this.position = position;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$30.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$30", "android.view.View", "view", "", "void"), 2435);
    }

    static {
        ajc$preClinit();
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$30 listener, View view, JoinPoint joinPoint) {
        // The "son" entry must be an ArrayList or null. Any other type throws ClassCastException,
        // which is not caught here and leaves onClick through rethrow$.
        ArrayList son = (ArrayList) listener.map.get("son");
        Bundle bundle = new Bundle();
        // A missing title becomes the text "null" through string concatenation.
        bundle.putString("title", listener.map.get("title") + "");
        bundle.putSerializable("son", son);
        bundle.putInt("childPosition", listener.position);
        // formMaps is sent as a Serializable, so it and its contents must be serializable when the
        // bundle is passed on.
        bundle.putSerializable("val", listener.adapter.formMaps);
        listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/visit/execute/widget/SecondaryForm", bundle);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, (Object) this, view);
            // the click body runs through the repeat-click throttle
            RepeatClickAspect.aspectOf().throttleClick(new ExecuteVisitAdapter$30$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
