/*
 * Keeps the month listener, the clicked view and the join point as closure state; run forwards
 * them to ExamScoreMonthClickListener.onClick_aroundBody0 and returns null.
 */
package com.sellevik.p2pscomp.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExamScoreMonthClickClosure extends AroundClosure {

    public ExamScoreMonthClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExamScoreMonthClickListener.onClick_aroundBody0((ExamScoreMonthClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
