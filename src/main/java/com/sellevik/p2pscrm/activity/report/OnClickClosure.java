/*
 * Carries the activity, the clicked view and the join point in its state array and, when run,
 * passes them in that order to MarketResearchReportDetailActivity.onClickAroundBody, returning
 * null.
 */
package com.sellevik.p2pscrm.activity.report;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] args) {
        super(args);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketResearchReportDetailActivity.onClickAroundBody(((MarketResearchReportDetailActivity) state[0]), ((View) state[1]), (JoinPoint) state[2]);
        return null;
    }
}
