/*
 * Holds the state array from NaviClickListener.onClick and, when the around advice proceeds, calls
 * onClickBody with listener, view and join point cast back from it. The argument to run is
 * ignored, and it returns null.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NaviClickListenerAjcClosure1 extends AroundClosure {
    public NaviClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        NaviClickListener.onClickBody((NaviClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
