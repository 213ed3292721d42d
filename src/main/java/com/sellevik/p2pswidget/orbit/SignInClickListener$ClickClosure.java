/*
 * Wraps a sign-in click so the repeat-click aspect can decide whether to run it. run ignores its
 * argument and replays the state captured in the constructor.
 */
package com.sellevik.p2pswidget.orbit;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SignInClickListener$ClickClosure extends AroundClosure {
    public SignInClickListener$ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state holds the listener, the view and the join point, in the order
        // SignInClickListener.onClick packs them. Any other order fails these casts.
        Object[] state = this.state;
        SignInClickListener.onClickAroundBody(((SignInClickListener) state[0]), (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
