/*
 * Around-closure for the activity's own clicks. Its run takes the activity, the view and the join
 * point from the state array, in packing order, calls the static click body and returns null.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddScheduleActivity$AjcClosure1 extends AroundClosure {
   public AddScheduleActivity$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      AddScheduleActivity.onClick_aroundBody0((AddScheduleActivity)state[0], (View)state[1],(JoinPoint)state[2]);
      return null;
   }
}
