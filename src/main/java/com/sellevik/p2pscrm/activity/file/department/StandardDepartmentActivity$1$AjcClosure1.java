/*
 * Carries the listener, clicked view and join point as closure state, so that when
 * RepeatClickAspect proceeds with the click, run executes that listener's real click body.
 */
package com.sellevik.p2pscrm.activity.file.department;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StandardDepartmentActivity$1$AjcClosure1 extends AroundClosure {
    public StandardDepartmentActivity$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order {listener, view, join point} must match the array built in
        // StandardDepartmentActivity$1.onClick, or these casts fail.
        StandardDepartmentActivity$1.onClick_aroundBody0((StandardDepartmentActivity$1)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
