package com.sellevik.p2psoffice.activity.report;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Wraps a DaySelfActivity$18 click for RepeatClickAspect; state holds listener, view and join point
 * in that order.
 */
public class ClickListener18Closure extends AroundClosure
{
    public ClickListener18Closure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // Indices must match the order the state array is packed; run's own args are ignored.
        DaySelfActivity$18.onClick_aroundBody0((DaySelfActivity$18)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
