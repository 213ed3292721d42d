/*
 * Around closure that the click-throttling aspect runs to carry out a department-row click. It
 * unpacks the listener, view and join point from state, in that order, and passes them to
 * ClientNumberActivity$5.onClickBody.
 */
package com.sellevik.s2p.activity.dashboard;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClientNumberActivity$5$AjcClosure1 extends AroundClosure
{

    public ClientNumberActivity$5$AjcClosure1(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        ClientNumberActivity$5.onClickBody((ClientNumberActivity$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
