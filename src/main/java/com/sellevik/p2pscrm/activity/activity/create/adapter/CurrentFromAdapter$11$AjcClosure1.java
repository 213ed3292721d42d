/*
 * AspectJ around-closure that lets RepeatClickAspect resume CurrentFromAdapter$11's click body for
 * an admitted tap.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrentFromAdapter$11$AjcClosure1 extends AroundClosure {

   public CurrentFromAdapter$11$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // The casts assume the onClick array layout of listener, view, join point; args is ignored
      // and run returns null.
      CurrentFromAdapter$11.onClickBody((CurrentFromAdapter$11)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
