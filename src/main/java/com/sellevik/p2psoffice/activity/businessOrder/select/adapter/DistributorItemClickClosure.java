/*
 * Wraps one pending distributor-row click so RepeatClickAspect can run it later through run, which
 * unpacks the stored state and calls DistributorItemClickListener.handleClick.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DistributorItemClickClosure extends AroundClosure {
   public DistributorItemClickClosure(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The state order must match the array built in DistributorItemClickListener.onClick:
      // listener, then view, then join point.
      DistributorItemClickListener.handleClick((DistributorItemClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
      return null;
   }
}
