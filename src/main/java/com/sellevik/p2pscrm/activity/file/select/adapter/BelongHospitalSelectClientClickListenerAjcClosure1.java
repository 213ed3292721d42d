/*
 * Carries the listener, the clicked View and the JoinPoint in its state array, in that order, and
 * run casts them back by index to call handleClick. run reads only this stored state, never its
 * own arguments, and it returns null.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the click body from inside RepeatClickAspect's around advice.
public class BelongHospitalSelectClientClickListenerAjcClosure1 extends AroundClosure {
   public BelongHospitalSelectClientClickListenerAjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] arguments) {
      Object[] state = this.state;
      BelongHospitalSelectClientClickListener.handleClick((BelongHospitalSelectClientClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
