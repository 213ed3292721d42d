/*
 * Carries an activity, a view and a join point so that RepeatClickAspect can run the activity's
 * click body later. run unpacks them in that order.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure
        extends AroundClosure {
    public ClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] arrayOfObject) {
        Object[] arrayOfState = this.state;
        // The indexes must match the state array built in SelectPurchaseGoodsListActivity.onClick.
        SelectPurchaseGoodsListActivity.onClickAround((SelectPurchaseGoodsListActivity) arrayOfState[0], (View) arrayOfState[1], (JoinPoint) arrayOfState[2]);
        return null;
    }

}
