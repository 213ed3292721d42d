/*
 * Carries a related-client click through RepeatClickAspect: run ignores its own arguments, unpacks
 * the stored listener, view and join point, and calls RelationClickListener.onClickBody, returning
 * null.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RelationClickClosure extends AroundClosure {
    public RelationClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RelationClickListener.onClickBody((RelationClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
