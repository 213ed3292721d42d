/*
 * Runs ConfirmClickListener.onClickBody when the throttling aspect proceeds, casting state slots
 * 0, 1 and 2 back to listener, view and join point. The array passed to run is unused.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfirmClickListenerAjcClosure1 extends AroundClosure{

    public ConfirmClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ConfirmClickListener.onClickBody((ConfirmClickListener) this.state[0],(View) this.state[1],(JoinPoint) this.state[2]);
        return null;
    }
    

}
