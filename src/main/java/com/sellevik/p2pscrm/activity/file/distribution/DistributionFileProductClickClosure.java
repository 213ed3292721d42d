/*
 * Wraps a tap on the product activity's views as an AspectJ around-closure. When RepeatClickAspect
 * proceeds, run unpacks the activity, view and join point that onClick stored and calls
 * handleClick.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DistributionFileProductClickClosure extends AroundClosure {

    public DistributionFileProductClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DistributionFileProductActivity that = (DistributionFileProductActivity) state[0];
        View view = (View) state[1];
        JoinPoint point = (JoinPoint)state[2];

        that.handleClick(view,point);
        return null;
    }
}
