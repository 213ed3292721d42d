/*
 * Runs the delete-click body for AspectJ around-advice: run takes the listener, view and join
 * point held in state and passes them to QuestionPhotoAdapter$1.onClick_aroundBody0.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuestionPhotoAdapter$1$AjcClosure1 extends AroundClosure {
    public QuestionPhotoAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        QuestionPhotoAdapter$1.onClick_aroundBody0((QuestionPhotoAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
