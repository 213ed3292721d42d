package com.sellevik.p2pscrm.activity.visit.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Row click listener. The real handler is onClick_aroundBody0, and onClick only passes the click
 * to the throttling aspect.
 */
class VisitListAdapter$3 implements View.OnClickListener {
    final /* synthetic */ Map val$listBean;
    final /* synthetic */ int val$childPosition;
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;
    final /* synthetic */ VisitListAdapter this$0;

    static {
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit()
    {
      Factory factory = new Factory("VisitListAdapter.java", VisitListAdapter$3.class);
      // Static join point describing onClick; the aspect reads it to identify the throttled
      // method.
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.list.adapter.VisitListAdapter$3", "android.view.View", "view", "", "void"), 325);
    }

    VisitListAdapter$3(VisitListAdapter this$0, int val$childPosition, Map val$listBean) {
        super();
        this.this$0 = this$0;
        this.val$childPosition = val$childPosition;
        this.val$listBean = val$listBean;
    }

    /**
     * The real click body, run only when the aspect lets the click through.
     */
    static final void onClick_aroundBody0(VisitListAdapter$3 listener, View view, JoinPoint joinPoint) {
        if (listener.this$0.mListener2 != null) {
            listener.this$0.mListener2.onItemClick(view, listener.val$childPosition, listener.val$listBean);
        }
    }

    @Override
    public void onClick(final View view) {
        // 点击交给 RepeatClickAspect 做防重复点击处理
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // Whether the body runs at all is up to throttleClick; a click it drops never reaches
            // mListener2.
            aspect.throttleClick(new VisitListAdapter$3$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows checked throwables unchecked, so errors from the aspect reach the caller
            // unwrapped.
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
