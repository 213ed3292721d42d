/*
 * Lets the click aspect proceed: run ignores its arguments, takes the activity and View from state
 * slots 0 and 1, and calls onClickBody.
 */
package com.sellevik.p2psoffice.activity.businessOrder.create;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CreateBusinessOrderActivity activity = (CreateBusinessOrderActivity) state[0];
        activity.onClickBody((View) state[1]);
        return null;
    }
}
