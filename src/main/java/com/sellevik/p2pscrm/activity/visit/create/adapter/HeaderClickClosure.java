package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure that throttleClick runs to carry out the real header click.
 */
public class HeaderClickClosure extends AroundClosure {
    public HeaderClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = this.state;
        // Indexes 0 to 2 must match the array built in HeaderClickListener.onClick.
        HeaderClickListener.handleClick((HeaderClickListener) arrayOfObject[0], (View) arrayOfObject[1], (JoinPoint) arrayOfObject[2]);
        return null;
    }
}
