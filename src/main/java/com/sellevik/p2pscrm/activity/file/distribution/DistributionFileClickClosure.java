/*
 * Wraps a tap on the distribution fragment's continue button so RepeatClickAspect can decide when
 * to run it. When run is called, it unpacks the listener, the view and the join point that onClick
 * stored, and calls handleClick.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DistributionFileClickClosure extends AroundClosure {

    public DistributionFileClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DistributionFileClickListener that = (DistributionFileClickListener) state[0];
        View view = (View) state[1];
        JoinPoint point = (JoinPoint)state[2];

        that.handleClick(view,point);
        return null;
    }
}
