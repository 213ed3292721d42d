/*
 * Forwards RepeatClickAspect's closure call to SaveClickListener's static click handler.
 */
package com.sellevik.s2p.activity.assistant;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SaveClickListenerClosure1 extends AroundClosure {
    public SaveClickListenerClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks state in the order onClick packs it (listener, view, join point); returns null
        // because onClick is void.
        SaveClickListener.onClickBody((SaveClickListener) state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
