/*
 * Holds the listener, clicked view and join point so that proceeding the join point runs
 * BottomTextClickListener.onClickBody.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// 切面放行后回调 BottomTextClickListener.onClickBody
public class BottomTextClickClosure extends AroundClosure{
    public BottomTextClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {

        Object[] state = this.state;
        // The args passed to run are ignored; the casts need state in the order {listener, view,
        // joinPoint} that onClick builds.
        BottomTextClickListener.onClickBody((BottomTextClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
