/*
 * AspectJ around-closure that lets RepeatClickAspect resume CurrentFromAdapter$1's click body once
 * a tap is let through.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrentFromAdapter$1$AjcClosure1 extends AroundClosure {

   public CurrentFromAdapter$1$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slots 0, 1 and 2 must match the array built in onClick; the args parameter is ignored.
      CurrentFromAdapter$1.onClickBody((CurrentFromAdapter$1)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
