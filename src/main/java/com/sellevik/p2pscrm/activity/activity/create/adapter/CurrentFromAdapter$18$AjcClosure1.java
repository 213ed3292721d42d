/*
 * AspectJ around-closure through which RepeatClickAspect resumes CurrentFromAdapter$18's body,
 * which opens the file-selection screen.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrentFromAdapter$18$AjcClosure1 extends AroundClosure {

   public CurrentFromAdapter$18$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slot 0 is the listener, 1 the view and 2 the join point, as stored by onClick; args is
      // unused.
      CurrentFromAdapter$18.onClickBody((CurrentFromAdapter$18)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
