/*
 * Carries the listener, view and join point captured in onClick, and when run passes them to the
 * static preview body and returns null.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LicenseImageClickListenerAjcClosure1 extends AroundClosure {
    public LicenseImageClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must match the args array built in onClick: listener, view, join point.
        LicenseImageClickListener.onClick_aroundBody0(
                (LicenseImageClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
