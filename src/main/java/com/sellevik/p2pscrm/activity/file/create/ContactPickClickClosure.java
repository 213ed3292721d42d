/*
 * Lets RepeatClickAspect run a contact-book click: run unpacks the listener, view and JoinPoint
 * from its state and calls ContactPickClickListener.onClickBody.
 */
package com.sellevik.p2pscrm.activity.file.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactPickClickClosure extends AroundClosure {
    public ContactPickClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state order must match the array built in ContactPickClickListener.onClick.
        ContactPickClickListener.onClickBody((ContactPickClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
