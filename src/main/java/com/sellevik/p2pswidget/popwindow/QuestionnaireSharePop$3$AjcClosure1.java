/*
 * Holds the state of one close-area click so that AspectJ's around-closure run callback can later
 * call QuestionnaireSharePop$3.onClickBody with listener, view and join point.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuestionnaireSharePop$3$AjcClosure1 extends AroundClosure {
    public QuestionnaireSharePop$3$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        QuestionnaireSharePop$3.onClickBody((QuestionnaireSharePop$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
