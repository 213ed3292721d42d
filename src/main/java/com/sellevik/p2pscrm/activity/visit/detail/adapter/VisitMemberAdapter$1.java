/*
 * Click listener for a member row that counts taps to tell a single click from a double click.
 * Each tap that gets through RepeatClickAspect.throttleClick bumps the adapter's clickNum. It then
 * posts a VisitMemberAdapter$1$1 check 400 ms later on the adapter's handler, and that check reads
 * the count, fires the matching callback and resets it. childPosition is fixed at bind time and
 * selects the member map.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.RepeatClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitMemberAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    final VisitMemberAdapter adapter;
    final int childPosition;

    VisitMemberAdapter$1(VisitMemberAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("VisitMemberAdapter.java", VisitMemberAdapter$1.class);
        // Built once at class load; every click's JoinPoint refers to it.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitMemberAdapter$1", "android.view.View", "v", "", "void"), 155);
    }

    static final void onClick_aroundBody0(VisitMemberAdapter$1 listener, View view, JoinPoint joinPoint) {
        // clickNum lives on the adapter and is shared by all rows. Taps on two different rows
        // within the delay add to the same count.
        listener.adapter.clickNum++;
        // The 400 ms window is how long a second tap has to arrive to count as a double click.
        listener.adapter.handler.postDelayed(new VisitMemberAdapter$1$1(listener, view), 400L);
    }

    @Override
    @RepeatClick
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
            // The closure state order must match the casts in
            // VisitMemberAdapter$1$AjcClosure1.run.
            RepeatClickAspect.aspectOf().throttleClick(new VisitMemberAdapter$1$AjcClosure1(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
