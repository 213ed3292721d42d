/*
 * AspectJ around-closure through which RepeatClickAspect resumes CurrentFromAdapter$10's click
 * body after a tap is admitted.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrentFromAdapter$10$AjcClosure1 extends AroundClosure {

   public CurrentFromAdapter$10$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slot order listener, view, join point mirrors the array built in onClick; args goes
      // unused.
      CurrentFromAdapter$10.onClickBody((CurrentFromAdapter$10)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
