/*
 * AspectJ around-closure for a row click: when RepeatClickAspect lets the click proceed, run
 * unpacks the listener, clicked view and join point from its state array and runs the listener's
 * real click body.
 */
package com.sellevik.p2pscrm.activity.visitLine.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitLineAdapter$1$AjcClosure1 extends AroundClosure {
        public VisitLineAdapter$1$AjcClosure1(Object[] args) {
        super(args);
        }

@Override
public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must match the args array built in VisitLineAdapter$1.onClick: listener,
        // view, then join point.
        VisitLineAdapter$1.onClick_aroundBody0(((VisitLineAdapter$1) state[0]), (View) state[1], (JoinPoint) state[2]);
        return null;
        }
        }
