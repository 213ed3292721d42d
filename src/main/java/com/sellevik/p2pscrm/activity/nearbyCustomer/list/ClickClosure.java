/*
 * Wraps the activity, the clicked view and the join point in an AspectJ around-closure; when the
 * aspect proceeds, run unpacks that state and calls NearbyCustomerListActivity.handleClick.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NearbyCustomerListActivity.handleClick((NearbyCustomerListActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
