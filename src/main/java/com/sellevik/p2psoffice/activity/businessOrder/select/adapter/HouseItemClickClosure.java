/*
 * Wraps one pending tap on a whole house address row so RepeatClickAspect can run it later; run
 * unpacks the state and calls HouseItemClickListener.handleClick.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HouseItemClickClosure extends AroundClosure {
   public HouseItemClickClosure(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The state order must match the array built in HouseItemClickListener.onClick: listener,
      // then view, then join point.
      HouseItemClickListener.handleClick((HouseItemClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
      return null;
   }
}
