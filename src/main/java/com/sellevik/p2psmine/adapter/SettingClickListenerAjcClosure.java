/*
 * Holds a SettingClickListener tap for RepeatClickAspect. run ignores args and passes the
 * constructor's state to handleClick as listener, view and join point.
 */
package com.sellevik.p2psmine.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingClickListenerAjcClosure extends AroundClosure {
    public SettingClickListenerAjcClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SettingClickListener.handleClick((SettingClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
