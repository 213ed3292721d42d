/*
 * Holds the dialog, the clicked view and the join point captured in GroupVisitDialog.onClick, and
 * runs onClickAroundBody0 with them when the throttling aspect proceeds.
 */
package com.sellevik.p2pscrm.activity.visit.execute.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupVisitDialogClosure1 extends AroundClosure {

    public GroupVisitDialogClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GroupVisitDialog.onClickAroundBody0((GroupVisitDialog) state[0], (View) state[1], (JoinPoint) state[2] );
        // Returns null because onClick returns nothing.
        return null;
    }
}
