/*
 * Holds the state of one JudgePopup click (popup, clicked view, join point) so that AspectJ's
 * around-closure run callback can later carry out the real click handling.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JudgePopup$AjcClosure1 extends AroundClosure {
    public JudgePopup$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array is the one given to the constructor, in the order popup, view, join
        // point.
        JudgePopup.onClickBody((JudgePopup) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
