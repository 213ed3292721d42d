/*
 * Adapts RepeatClickAspect's closure call back to AssistantMapActivity's static click handler.
 */
package com.sellevik.s2p.activity.assistant;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AssistantMapActivityClosure1 extends AroundClosure {
    public AssistantMapActivityClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks state in the order onClick packs it (activity, view, join point) and returns
        // null, since onClick returns nothing.
        AssistantMapActivity.onClickBody((AssistantMapActivity) state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
