/*
 * Holds the listener, view and join point of one department row tap and, when the aspect runs it,
 * passes them on to DepartmentItemClickListener.onClickBody.
 */
package com.sellevik.p2pscrm.activity.achievement.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the click body once the repeat-click aspect lets the click through.
public class DepartmentItemClickClosure extends AroundClosure {
    public DepartmentItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots must match the order DepartmentItemClickListener builds them in: listener,
        // view, join point; args is not used.
        DepartmentItemClickListener.onClickBody((DepartmentItemClickListener) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
