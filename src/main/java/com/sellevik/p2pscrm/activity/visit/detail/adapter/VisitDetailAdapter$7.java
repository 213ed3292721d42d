/*
 * Click listener that sends the captured material list to the execute-material route. It packs the
 * list into a Bundle under "materialList" and asks the detail activity to navigate there. Each
 * click first goes to RepeatClickAspect.throttleClick, wrapped in an AroundClosure. The navigation
 * itself happens only when that closure runs onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitDetailAdapter$7 implements View.OnClickListener {
    /**
     * Static join-point description for onClick. ajc$preClinit fills it once, in the static
     * initializer, before any click builds a JoinPoint from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    final VisitDetailAdapter adapter;
    final ArrayList materialList;

    VisitDetailAdapter$7(VisitDetailAdapter adapter, ArrayList materialList) {
        this.adapter = adapter;
        this.materialList = materialList;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$7", "android.view.View", "view", "", "void"), 1498);
    }

    /**
     * Static body, so the closure can call it with the listener passed in explicitly. The view and
     * joinPoint arguments are not read here.
     */
    static final void onClick_aroundBody0(VisitDetailAdapter$7 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // The list given to the constructor is sent as is, with no filtering.
        bundle.putSerializable("materialList", listener.materialList);
        listener.adapter.mVisitDetailActivity.navigateTo("/p2pscrm/activity/visit/execute/material", bundle);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
            // The state array order (this, v, join point) must match the casts in the closure's
            // run method.
            RepeatClickAspect.aspectOf().throttleClick(new VisitDetailAdapter$7$AjcClosure1(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // rethrow$ lets a checked Throwable from the aspect leave onClick, which cannot
            // declare one.
            throw rethrow$(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
