/*
 * Carries the nested-list listener, the clicked view and the join point through the
 * click-throttling aspect; when the aspect proceeds, run calls
 * PhotoIndexClickListener.handleClick.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoIndexClickClosure extends AroundClosure {
    public PhotoIndexClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoIndexClickListener.handleClick((PhotoIndexClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
