/*
 * Closure whose run takes the activity, the clicked View and the JoinPoint out of its state array
 * and calls HomeMoreActivity.onClick_aroundBody0 with them.
 */
package com.sellevik.p2pshome.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeMoreActivity$AjcClosure1 extends AroundClosure {
    public HomeMoreActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeMoreActivity.onClick_aroundBody0((HomeMoreActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
