/*
 * Routes a guidance card click through RepeatClickAspect before opening the detail screen. onClick
 * builds a join point from the static part prepared at class load. It wraps this listener, the
 * view and that join point in a GuidanceItemClickClosure and passes it to throttleClick.
 * Navigation in handleClick runs only when the aspect proceeds and so invokes the closure's run.
 */
package com.sellevik.p2psoffice.activity.businessGuidance.list.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GuidanceItemClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer; onClick needs it in place to build each join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final BusinessGuidanceListAdapter adapter;
    final Map item;

    static {
        ajc$preClinit();
    }

    GuidanceItemClickListener(BusinessGuidanceListAdapter adapter, Map item) {
        this.adapter = adapter;
        this.item = item;
    }

    static final void handleClick(GuidanceItemClickListener listener, View v, JoinPoint thisJoinPoint) {
        // 点击跳转详情
        Bundle bundle = new Bundle();
        // The detail screen receives the row's crm_direct_id as its id, plus a fixed title.
        bundle.putString("id", JsonUtils.getMapStr(listener.item, "crm_direct_id"));
        bundle.putString("title", "业务提问详情");
        listener.adapter.mBaseActivity.navigateTo("/p2psoffice/activity/businessGuidance/detail/BusinessGuidanceDetail", bundle);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BusinessGuidanceListAdapter.java", GuidanceItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.businessGuidance.list.adapter.BusinessGuidanceListAdapter$1", "android.view.View", "view", "", "void"), 99);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            // The order of this state array must match the indices read in
            // GuidanceItemClickClosure.run.
            ProceedingJoinPoint linkClosureAndJoinPoint = new GuidanceItemClickClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
            aspectOf.throttleClick(linkClosureAndJoinPoint);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any throwable from the aspect leave onClick, checked or not,
        // without onClick declaring it; nothing is ever actually returned.
        throw (T) thrown;
    }
}
