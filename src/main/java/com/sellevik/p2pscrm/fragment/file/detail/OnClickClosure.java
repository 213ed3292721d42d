/*
 * Carries the fragment, clicked view and join point through RepeatClickAspect, and when the aspect
 * calls run it unpacks them and calls onClickBody.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FileVisitRecordFragment target = (FileVisitRecordFragment) state[0];
        View view = (View) state[1];
        JoinPoint point = (JoinPoint) state[2];
        target.onClickBody(view, point);
        return null;
    }

}
