/*
 * Wraps the edit-click body for the click aspect: run unpacks the stored listener, view and join
 * point and passes them to ContactAdapter$1.onClickBody.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactAdapter$1$AjcClosure1 extends AroundClosure {
    public ContactAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ContactAdapter$1.onClickBody((ContactAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
