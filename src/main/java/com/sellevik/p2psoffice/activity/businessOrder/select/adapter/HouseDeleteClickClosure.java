/*
 * Wraps one pending delete tap on a house address so RepeatClickAspect can run it later; run
 * unpacks the state and calls HouseDeleteClickListener.handleClick.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HouseDeleteClickClosure extends AroundClosure {
   public HouseDeleteClickClosure(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The state order must match the array built in HouseDeleteClickListener.onClick: listener,
      // then view, then join point.
      HouseDeleteClickListener.handleClick((HouseDeleteClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
      return null;
   }
}
