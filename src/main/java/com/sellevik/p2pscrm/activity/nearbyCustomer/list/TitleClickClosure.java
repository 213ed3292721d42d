/*
 * Closure handed to RepeatClickAspect: its state array holds the listener, the clicked view and
 * the join point, and run forwards them to TitleClickListener.showTitlePopup.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleClickClosure extends AroundClosure {
    public TitleClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        TitleClickListener.showTitlePopup((TitleClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
