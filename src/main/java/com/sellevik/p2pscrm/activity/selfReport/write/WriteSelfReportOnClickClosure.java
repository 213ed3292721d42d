/*
 * Stores the activity, view and join point captured in onClick so that RepeatClickAspect can later
 * run the click through onClickAroundBody; run ignores its args and uses the stored state.
 */
package com.sellevik.p2pscrm.activity.selfReport.write;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WriteSelfReportOnClickClosure extends AroundClosure {
    public WriteSelfReportOnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WriteSelfReportActivity.onClickAroundBody((WriteSelfReportActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
