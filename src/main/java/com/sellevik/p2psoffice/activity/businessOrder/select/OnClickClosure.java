package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/*
    Runs the body of SelectPurchaseGoodsActivity.onClick when the click aspect lets the click through.
    state holds the activity, the clicked view and the join point.
*/
public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts follow the array order built in onClick: activity, view, join point.
        SelectPurchaseGoodsActivity.onClickBody((SelectPurchaseGoodsActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }


}
