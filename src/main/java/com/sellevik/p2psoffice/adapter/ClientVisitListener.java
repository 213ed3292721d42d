/*
 * Opens the client-visit report page, with no extras, when its row is tapped. onClick packs this
 * listener, the view and a join point into a ClientVisitListenerAjcClosure1 and hands that to
 * RepeatClickAspect.throttleClick. When the closure's run is called, it calls onClickBody, which
 * does the navigation. The join point's static part is built once, during class initialization.
 */
package com.sellevik.p2psoffice.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClientVisitListener implements View.OnClickListener {
    /**
     * Gives onClickBody a way to reach the adapter's activity, which performs navigateTo.
     */
    final ReportListAdapter adapter;
    ClientVisitListener(ReportListAdapter adapter) {
        this.adapter = adapter;
    }
    
    // clicks go through RepeatClickAspect so repeated taps are throttled
    @Override
    public void onClick(View view) {
        try {
            // Uses the static part set at class load, with this listener as both this and target
            // and the tapped view as the only argument.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick(
                new ClientVisitListenerAjcClosure1(new Object[]{
                    this, view, point}).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    static final void onClickBody(
        ClientVisitListener self
        , android.view.View view
        , org.aspectj.lang.JoinPoint thisJoinPoint
    ) {
        self.adapter.mContext.navigateTo("/p2psoffice/activity/report/clientvisit");
    }

    /**
     * The unchecked cast lets any Throwable, checked ones included, leave onClick unwrapped; the
     * RuntimeException return type exists only so the call can be written as throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReportListAdapter.java", ClientVisitListener.class);
		joinPoint = factory.makeSJP(
        			"method-execution",
        			factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.adapter.ReportListAdapter$5", "android.view.View", "view", "", "void"), 95);
    }
}
