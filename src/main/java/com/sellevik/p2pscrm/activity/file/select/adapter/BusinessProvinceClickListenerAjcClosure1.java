/*
 * Stores the listener, the View and the JoinPoint in its state array, in that order, and run casts
 * each one back by index to call handleClick. The arguments passed to run are not read, and run
 * returns null.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the click body from inside RepeatClickAspect's around advice.
public class BusinessProvinceClickListenerAjcClosure1 extends AroundClosure {
   public BusinessProvinceClickListenerAjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] arguments) {
      Object[] state = this.state;
      BusinessProvinceClickListener.handleClick((BusinessProvinceClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
