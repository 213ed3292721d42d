/*
 * Carries one click on the self-report detail activity to RepeatClickAspect; run ignores its own
 * arguments and passes the stored activity, view and join point, in constructor order, to
 * onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.selfReport.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure passed to RepeatClickAspect. It holds the activity, the clicked view and the join point.
 */
public class SelfReportNewDetailActivityClickClosure extends AroundClosure {

    public SelfReportNewDetailActivityClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts require state[0], state[1] and state[2] to be the activity, the view and the
        // join point; any other order fails with ClassCastException.
        SelfReportNewDetailActivity.onClick_aroundBody0((SelfReportNewDetailActivity) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
