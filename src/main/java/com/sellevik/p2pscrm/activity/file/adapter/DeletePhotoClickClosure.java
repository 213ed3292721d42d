/*
 * Carries the delete listener, the clicked view and the join point through the click-throttling
 * aspect; when the aspect proceeds, run calls DeletePhotoClickListener.handleClick with them.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeletePhotoClickClosure extends AroundClosure {
    public DeletePhotoClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeletePhotoClickListener.handleClick((DeletePhotoClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
