/*
 * Holds the click listener, view and join point given at construction; when RepeatClickAspect
 * proceeds, run casts them back in that order and calls ImageClickListener.onClickBody.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageClickClosure extends AroundClosure {

    public ImageClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            ImageClickListener.onClickBody((ImageClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        }
        return null;
    }
}
