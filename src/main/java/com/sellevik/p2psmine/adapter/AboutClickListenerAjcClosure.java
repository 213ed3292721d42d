/*
 * Lets RepeatClickAspect resume an AboutClickListener tap. run ignores its args and unpacks the
 * state array given to the constructor, in the order listener, view, join point, into handleClick.
 */
package com.sellevik.p2psmine.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AboutClickListenerAjcClosure extends AroundClosure {
    public AboutClickListenerAjcClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AboutClickListener.handleClick((AboutClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
