/*
 * Carries the activity, the clicked view and the join point in its state array, so
 * RepeatClickAspect can later run SalesDataActivity's real click body through run, which always
 * returns null.
 */
package com.sellevik.p2pscrm.activity.salesData.index;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SalesDataActivity$AjcClosure1 extends AroundClosure {
   public SalesDataActivity$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      SalesDataActivity activity = (SalesDataActivity)this.state[0];
      View view = (View)this.state[1];
      JoinPoint joinPoint = (JoinPoint)this.state[2];
      SalesDataActivity.onClick_aroundBody0(activity, view, joinPoint);
      return null;
   }
}
