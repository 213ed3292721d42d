/*
 * Around closure whose run method takes the listener, view and join point from its state array, in
 * that order, and runs the first listener's click body.
 */
package com.sellevik.p2pswidget.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ListPhotoAdapter$1$AjcClosure1 extends AroundClosure {
    public ListPhotoAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public final Object run(Object[] args) {
        Object[] state = this.state;
        ListPhotoAdapter$1.onClick_aroundBody0((ListPhotoAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
