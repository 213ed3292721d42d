/*
 * Carries one tap's listener, view and join point into RepeatClickAspect, and calls performClick
 * when the aspect runs it.
 */
package com.sellevik.p2pscrm.activity.salesData.adapter.index;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodsIndexClickClosure extends AroundClosure {

    /**
     * Slots 0, 1 and 2 of state must follow the order in which onClick packs them; args is
     * ignored.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodsIndexClickListener.performClick((GoodsIndexClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public GoodsIndexClickClosure(Object[] args) {
        super(args);
    }
}
