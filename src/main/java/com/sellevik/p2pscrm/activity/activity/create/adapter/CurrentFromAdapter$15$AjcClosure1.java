/*
 * AspectJ around-closure used by RepeatClickAspect to run CurrentFromAdapter$15's body for a tap
 * it admits.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrentFromAdapter$15$AjcClosure1 extends AroundClosure {

   public CurrentFromAdapter$15$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // The clicked view in slot 1 is what onClickBody compares against the start view, so it must
      // be the original one.
      CurrentFromAdapter$15.onClickBody((CurrentFromAdapter$15)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
