/*
 * Lets RepeatClickAspect run ScorePopup's click handling as a closure over the popup, view and
 * join point.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScorePopupOnClickClosure extends AroundClosure {

    public ScorePopupOnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // args is ignored; everything comes from state, in the order ScorePopup.onClick stored it.
        ScorePopup.onClickAroundBody((ScorePopup) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
