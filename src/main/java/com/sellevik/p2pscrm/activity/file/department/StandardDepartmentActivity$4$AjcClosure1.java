/*
 * Carries the search-button listener, view and join point as closure state, so that when
 * RepeatClickAspect proceeds, run executes that listener's real click body.
 */
package com.sellevik.p2pscrm.activity.file.department;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StandardDepartmentActivity$4$AjcClosure1 extends AroundClosure {
    public StandardDepartmentActivity$4$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order {listener, view, join point} must match the array built in
        // StandardDepartmentActivity$4.onClick, or these casts fail.
        StandardDepartmentActivity$4.onClick_aroundBody0((StandardDepartmentActivity$4)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
