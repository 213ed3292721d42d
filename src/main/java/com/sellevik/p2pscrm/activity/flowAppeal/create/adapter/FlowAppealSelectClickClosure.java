/*
 * Wraps one deferred click for the repeat-click aspect, so the aspect can run the row's click body
 * later or not at all.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 通过防抖类增强onClick方法
 *
 */
public class FlowAppealSelectClickClosure extends AroundClosure {


    public FlowAppealSelectClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state order must match the array built in FlowAppealSelectClickListener.onClick
        // (listener, view, join point). The args passed to run are ignored.
        Object[] state = getState();
        FlowAppealSelectClickListener.onClickBody((FlowAppealSelectClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
