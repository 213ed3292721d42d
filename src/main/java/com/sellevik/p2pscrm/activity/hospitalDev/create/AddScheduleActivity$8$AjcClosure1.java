/*
 * Around-closure for the single-date click. Its run takes the listener, the clicked view and the
 * join point from the state array, in packing order, calls the $8 body and returns null.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddScheduleActivity$8$AjcClosure1 extends AroundClosure {
   public AddScheduleActivity$8$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      AddScheduleActivity$8.onClick_aroundBody0((AddScheduleActivity$8)state[0], (View)state[1],(JoinPoint)state[2]);
      return null;
   }
}
