/*
 * AspectJ around-closure for the signature screen's clear and save clicks. run reads the activity,
 * view and join point from state in that order and passes them to SignPaintActivity.handleClick.
 */
package com.sellevik.p2psmine.activity.signature;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            SignPaintActivity.handleClick((SignPaintActivity) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
