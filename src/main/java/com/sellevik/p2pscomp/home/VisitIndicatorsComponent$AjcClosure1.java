/*
 * Holds the component, view and join point packed by VisitIndicatorsComponent.onClick, and its run
 * passes them on to onClick_aroundBody0.
 */
package com.sellevik.p2pscomp.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitIndicatorsComponent$AjcClosure1 extends AroundClosure {
    public VisitIndicatorsComponent$AjcClosure1(Object[] args) { super(args); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state slots follow the order onClick packs them in: component first, then view, then
        // join point.
        VisitIndicatorsComponent.onClick_aroundBody0((VisitIndicatorsComponent) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
