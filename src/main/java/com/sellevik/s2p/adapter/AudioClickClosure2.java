/*
 * Holds the listener, view and join point that AudioClickListener2 stores when it builds the
 * closure; when RepeatClickAspect proceeds, run casts them back in that order and calls
 * AudioClickListener2.onClickBody.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AudioClickClosure2 extends AroundClosure {

    public AudioClickClosure2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            AudioClickListener2.onClickBody((AudioClickListener2)state[0],(View)state[1],(JoinPoint)state[2]);
        }
        return null;
    }
}
