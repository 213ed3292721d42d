/*
 * Lets RepeatClickAspect resume a contact click: run ignores its own arguments and calls
 * ContactClickListener.onClickBody with the listener, view and join point stored at construction.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactClickClosure extends AroundClosure {
   public ContactClickClosure(Object[] args) {
       super(args);
   }

   @Override
   public Object run(Object[] args) {
       Object[] state = this.state;
       ContactClickListener.onClickBody((ContactClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
       return null;
   }
}
