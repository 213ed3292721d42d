/*
 * Lets RepeatClickAspect run the search button's click handling as a closure over the listener,
 * view and join point.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchBoxPopupOnClickClosure extends AroundClosure {

    public SearchBoxPopupOnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // args is ignored; everything comes from state, in the order
        // SearchBoxPopupClickListener.onClick stored it.
        SearchBoxPopupClickListener.onClickAroundBody((SearchBoxPopupClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
