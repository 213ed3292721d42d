/*
 * Carries the activity, the clicked view and the join point for the click aspect; when run, it
 * hands them to onClickBody, ignores the args given to run and returns null.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DistributionBatchFileListActivity activity = (DistributionBatchFileListActivity) state[0];
        activity.onClickBody((View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
