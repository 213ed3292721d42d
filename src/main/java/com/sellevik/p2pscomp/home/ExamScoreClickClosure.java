/*
 * Carries the component, the clicked view and the join point as closure state, so run can forward
 * them to ExamScoreComponent.onClick_aroundBody0; run returns null.
 */
package com.sellevik.p2pscomp.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExamScoreClickClosure extends AroundClosure {

    public ExamScoreClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExamScoreComponent.onClick_aroundBody0((ExamScoreComponent)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
