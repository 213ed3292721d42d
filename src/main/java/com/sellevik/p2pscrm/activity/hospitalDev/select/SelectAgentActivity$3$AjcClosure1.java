/*
 * Holds a saved listener, view and join point so RepeatClickAspect can run the add-agent click
 * body later; run unpacks them by index and calls onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectAgentActivity$3$AjcClosure1 extends AroundClosure {
    public SelectAgentActivity$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectAgentActivity$3.onClick_aroundBody0((SelectAgentActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
