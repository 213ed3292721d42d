/*
 * Lets around-advice run a click body later: the state array holds the listener, view and join
 * point, which run unpacks in that order and passes to the static body method, returning null
 * because that body returns nothing.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ArticleDetailActivity$2$AjcClosure1 extends AroundClosure {
    public ArticleDetailActivity$2$AjcClosure1(Object[] arguments) {
        super(arguments);
    }

    public Object run(Object[] arguments) {
        Object[] closureState = this.state;
        ArticleDetailActivity$2.onClick_aroundBody0((ArticleDetailActivity$2) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
