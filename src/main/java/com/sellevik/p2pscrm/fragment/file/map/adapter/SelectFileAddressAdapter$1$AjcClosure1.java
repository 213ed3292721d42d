/*
 * Closure that carries the listener, the clicked View and the JoinPoint in its state array and,
 * when run, passes them to SelectFileAddressAdapter$1.onClick_aroundBody0, which holds the real
 * click body.
 */
package com.sellevik.p2pscrm.fragment.file.map.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectFileAddressAdapter$1$AjcClosure1 extends AroundClosure {
    public SelectFileAddressAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectFileAddressAdapter$1.onClick_aroundBody0((SelectFileAddressAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
