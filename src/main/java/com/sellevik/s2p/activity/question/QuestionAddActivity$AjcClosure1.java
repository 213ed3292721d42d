/*
 * Wraps the activity's click body as an AspectJ around-closure: run unpacks the activity, view and
 * join point from the state array in that order and calls onClick_aroundBody0.
 */
package com.sellevik.s2p.activity.question;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuestionAddActivity$AjcClosure1 extends AroundClosure {
    public QuestionAddActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        QuestionAddActivity.onClick_aroundBody0((QuestionAddActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
