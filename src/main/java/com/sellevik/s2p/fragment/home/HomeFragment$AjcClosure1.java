/*
 * Holds the saved call arguments for a click and, when run, unpacks them in fixed order (fragment,
 * clicked view, join point), calls HomeFragment.handleClick, and returns null.
 */
package com.sellevik.s2p.fragment.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeFragment$AjcClosure1 extends AroundClosure {
    public HomeFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArgs) {
        Object pThis = state[0];
        HomeFragment.handleClick(  ((HomeFragment)pThis) ,(View) state[1] , (JoinPoint) state[2]);
        return null;
    }
}
