/*
 * Lets RepeatClickAspect run a deferred click body: run unpacks the state as listener, view and
 * join point, then calls ImageClickListener.onClickBody0.
 */
package com.sellevik.p2pscrm.activity.activity.detail.child.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageClickClosure extends AroundClosure {
   public ImageClickClosure(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ImageClickListener.onClickBody0((ImageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
