/*
 * Packages a deferred row click so that an AspectJ around advice can decide whether the listener's
 * click body runs.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AssistMemberAdapter$1$AjcClosure1 extends AroundClosure {
    public AssistMemberAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state slots follow the order in which the listener fills them: listener, view, join
        // point.
        AssistMemberAdapter$1.onClickBody((AssistMemberAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
