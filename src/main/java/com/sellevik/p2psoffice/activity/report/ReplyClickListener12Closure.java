/*
 * Carries a ReplyClickListener12 click into RepeatClickAspect: run unpacks listener, view and join
 * point from state and calls runOnClick, returning null for the void onClick.
 */
package com.sellevik.p2psoffice.activity.report;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReplyClickListener12Closure extends AroundClosure
{
    public ReplyClickListener12Closure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        ReplyClickListener12.runOnClick((ReplyClickListener12)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
