/*
 * AspectJ around-closure through which RepeatClickAspect resumes CurrentFromAdapter$19's click.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrentFromAdapter$19$AjcClosure1 extends AroundClosure {

   public CurrentFromAdapter$19$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Unlike the other closures, this calls onClick_aroundBody0, passing slots 0, 1 and 2 as
      // listener, view and join point.
      CurrentFromAdapter$19.onClick_aroundBody0((CurrentFromAdapter$19)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
