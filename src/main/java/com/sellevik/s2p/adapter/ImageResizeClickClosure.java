/*
 * Holds the click listener, view and join point given at construction; when RepeatClickAspect
 * proceeds, run casts them back in that order and calls ImageResizeClickListener.onClickBody.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageResizeClickClosure extends AroundClosure {

    public ImageResizeClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            ImageResizeClickListener.onClickBody((ImageResizeClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        }
        return null;
    }
}
