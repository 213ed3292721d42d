/*
 * AspectJ around-closure that lets an aspect call the original click body later through run.
 */
package com.s2p.p2psvideo.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseCoverController$1$AjcClosure1 extends AroundClosure {
    public BaseCoverController$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots follow the args array built in onClick: listener, view, join point.
        BaseCoverController$1.onClickAroundBody0((BaseCoverController$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
