/*
 * Called by the throttling aspect when it proceeds, it invokes
 * SelectButtonClickListener.onClickBody with state slots 0, 1 and 2 as listener, view and join
 * point, ignoring run's args.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectButtonClickListenerAjcClosure1 extends AroundClosure{

    public SelectButtonClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        SelectButtonClickListener.onClickBody((SelectButtonClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }

}
