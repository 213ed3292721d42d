/*
 * Resumes a SelectTaskTabClickListener click inside RepeatClickAspect: run unpacks listener, view
 * and join point from the stored state, calls runOnClick and returns null, since onClick is void.
 */
package com.sellevik.p2psoffice.activity.report;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectTaskTabClickListenerClosure extends AroundClosure
{
    public SelectTaskTabClickListenerClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        SelectTaskTabClickListener.runOnClick((SelectTaskTabClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
