/*
 * Defers the fragment's click handling until an around-advice calls run; run casts the three state
 * entries by position and passes them to onClickAround, returning null because no result is
 * carried back.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries fragment, view and join point in state, in that order; run ignores its args and reads
 * only state.
 */
public class DistributionFileProductFragmentClickClosure extends AroundClosure {
    public DistributionFileProductFragmentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indices must match the array built in DistributionFileProductFragment.onClick.
        DistributionFileProductFragment.onClickAround((DistributionFileProductFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
