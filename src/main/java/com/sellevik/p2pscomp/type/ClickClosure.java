/*
 * Packs the click listener, the clicked view and a join point as AspectJ around-closure state;
 * running the closure calls Type2Comp$1.onClickBody with them and returns null.
 */
package com.sellevik.p2pscomp.type;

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
        Type2Comp$1.onClickBody((Type2Comp$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
