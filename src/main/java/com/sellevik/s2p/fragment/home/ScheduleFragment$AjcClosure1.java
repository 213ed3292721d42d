/*
 * Holds the fragment, clicked view and join point that onClick packs in that order, and when the
 * around advice proceeds, run replays the click body with them.
 */
package com.sellevik.s2p.fragment.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScheduleFragment$AjcClosure1 extends AroundClosure {
    public ScheduleFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ScheduleFragment.onClick_aroundBody0((ScheduleFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
