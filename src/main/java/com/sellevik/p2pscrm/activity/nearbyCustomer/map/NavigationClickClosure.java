/*
 * Holds the state captured from a navigation-button click so the navigation body can run when
 * RepeatClickAspect's advice proceeds.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NavigationClickClosure extends AroundClosure {
    public NavigationClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots are listener, view, join point, matching NavigationClickListener.onClick.
        NavigationClickListener.onClick_aroundBody0((NavigationClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
