/*
 * Holds the click listener, view and join point given at construction; when RepeatClickAspect
 * proceeds, run casts them back in that order and calls BigPictureClickListener.onClickBody.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BigPictureClickClosure extends AroundClosure {

    public BigPictureClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            BigPictureClickListener.onClickBody((BigPictureClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        }
        return null;
    }
}
