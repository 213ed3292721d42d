/*
 * Click listener for one goods template row. When the throttle aspect lets a click through, it
 * navigates to the goods-template route. The Bundle holds the selected template list, an isDetail
 * flag set to true, and the visit's id as task_id. onClick itself only wraps the body in a
 * VisitDetailAdapter$8$AjcClosure1 and passes it to RepeatClickAspect.throttleClick.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener that opens the goods template page for the single template at finalI.
 */
class VisitDetailAdapter$8 implements View.OnClickListener {
    /**
     * Shared static join-point description, built by ajc$preClinit when the class is loaded.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    final VisitDetailAdapter adapter;
    final ArrayList lists;
    final int finalI;

    VisitDetailAdapter$8(VisitDetailAdapter adapter, ArrayList lists, int finalI) {
        this.adapter = adapter;
        this.lists = lists;
        this.finalI = finalI;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$8", "android.view.View", "view", "", "void"), 1563);
    }

    /**
     * The loop keeps only the item whose index equals finalI. If that index is outside the
     * list, an empty list is sent.
     */
    static final void onClick_aroundBody0(VisitDetailAdapter$8 listener, View view, JoinPoint joinPoint) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < listener.lists.size(); i++) {
            if (i == listener.finalI) {
                list.add(listener.lists.get(i));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsTemplateList", list);
        bundle.putBoolean("isDetail", true);
        // Appending to an empty string turns the id into text even when the map value is not a
        // String. A missing "id" key yields the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(listener.adapter.mVisitDetailMap.get("id"));
        bundle.putString("task_id", sb.toString());
        listener.adapter.mVisitDetailActivity.navigateTo("/p2pscrm/activity/visit/execute/goodsTemplate", bundle);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
            // The state order this, v, join point must match the casts in
            // VisitDetailAdapter$8$AjcClosure1.run.
            RepeatClickAspect.aspectOf().throttleClick(new VisitDetailAdapter$8$AjcClosure1(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Passes any Throwable from the aspect through unchanged, including checked ones.
            throw rethrow$(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
