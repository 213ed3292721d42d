/*
 * Lets the repeat-click aspect run a click later: run ignores its argument and passes the stored
 * listener, view and join point, at indexes 0 to 2, to EmptyClickListener.onClickAroundBody.
 */
package com.sellevik.p2pscomp.general;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * description: 防止重复点击
 */

public class EmptyClickClosure extends AroundClosure {
    public EmptyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state1 = this.state;
        EmptyClickListener.onClickAroundBody((EmptyClickListener) state1[0], (android.view.View) state1[1], (org.aspectj.lang.JoinPoint) state1[2]);
        return null;
    }
}
