package com.sellevik.p2pscrm.activity.visit.execute.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the listener, view and join point through the throttle aspect, then runs the click body.
 */
public class VisitObjectAdapterClickClosure extends AroundClosure {
    public VisitObjectAdapterClickClosure(Object[] state){
    super(state);
}

    @Override
    public Object run(Object[] paramArrayOfObject){
        Object[] localObject = this.state;
        // The state order is fixed by onClick: listener, then view, then join point.
        VisitObjectAdapterClickListener.handleClick((VisitObjectAdapterClickListener)localObject[0],(View) localObject[1], (JoinPoint)localObject[2]);
        return null;
    }
}
