/*
 * Keeps one statement-link click's arguments in the closure state. When run, it passes listener,
 * view and join point from slots 0 to 2 to StatementClickListener's static click body.
 */
package com.sellevik.p2pscrm.activity.visit.execute.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StatementClickClosure extends AroundClosure {
    public StatementClickClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        StatementClickListener._onClick_aroundBody0((StatementClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
