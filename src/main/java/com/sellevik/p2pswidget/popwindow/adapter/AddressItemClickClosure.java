/*
 * Holds the listener, clicked view and join point so that proceeding the join point runs
 * AddressItemClickListener.onClickBody.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// 切面放行后回调 AddressItemClickListener.onClickBody
public class AddressItemClickClosure extends AroundClosure {
    public AddressItemClickClosure(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args passed to run are ignored; the casts need state in the order {listener, view,
        // joinPoint} that onClick builds.
        AddressItemClickListener.onClickBody((AddressItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
