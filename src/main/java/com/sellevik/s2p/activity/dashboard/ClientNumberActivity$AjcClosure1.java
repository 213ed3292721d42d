/*
 * Around closure that RepeatClickAspect runs for the activity's own clicks. It unpacks the
 * activity, view and join point from state, in that order, and calls
 * ClientNumberActivity.onClickBody.
 */
package com.sellevik.s2p.activity.dashboard;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClientNumberActivity$AjcClosure1 extends AroundClosure
{

    public ClientNumberActivity$AjcClosure1(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        ClientNumberActivity.onClickBody((ClientNumberActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
