/*
 * Closure the repeat-click aspect runs to execute the navigation click body; its state array holds
 * the listener, the clicked view and the join point.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClientInfoPopup$1$AjcClosure1 extends AroundClosure {
    public ClientInfoPopup$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ClientInfoPopup$1.onClick_aroundBody0((ClientInfoPopup$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
