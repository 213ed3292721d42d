/*
 * Around-closure for the throttled search click: run unpacks the listener, view and join point
 * from its state and calls SearchClickListener.handleClick.
 */
package com.sellevik.p2pscrm.activity.behavioral;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchClickClosure extends AroundClosure {
    
    public SearchClickClosure(Object[] args) {
        super(args);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchClickListener.handleClick((SearchClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
