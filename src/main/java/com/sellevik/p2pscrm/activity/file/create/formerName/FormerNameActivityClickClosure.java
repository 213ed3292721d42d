/*
 * Carries the listener, view and join point of one add/remove click so that RepeatClickAspect can
 * run the click body later; run unpacks them and calls DelIconClickListener.onClickAroundBody.
 */
package com.sellevik.p2pscrm.activity.file.create.formerName;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the click body of FormerNameActivity.DelIconClickListener
public class FormerNameActivityClickClosure extends AroundClosure {
    public FormerNameActivityClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state is the constructor array in the order {listener, view, join point}; the args
        // passed to run are ignored.
        Object[] state = this.state;
        FormerNameActivity.DelIconClickListener.onClickAroundBody(
                (FormerNameActivity.DelIconClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
