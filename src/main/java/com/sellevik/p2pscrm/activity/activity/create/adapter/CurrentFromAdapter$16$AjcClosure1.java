/*
 * AspectJ around-closure letting RepeatClickAspect continue into CurrentFromAdapter$16's body,
 * which opens the address screen.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrentFromAdapter$16$AjcClosure1 extends AroundClosure {

   public CurrentFromAdapter$16$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Unpacks listener, view and join point in the order onClick stored them; args is not read.
      CurrentFromAdapter$16.onClickBody((CurrentFromAdapter$16)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
