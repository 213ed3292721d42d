/*
 * Connects the click aspect back to the listener. run takes the listener, view and join point from
 * state in the order onClick stored them and calls onClick_aroundBody0.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateActivityAdapter$34$AjcClosure1 extends AroundClosure {
   public CreateActivityAdapter$34$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      CreateActivityAdapter$34.onClick_aroundBody0((CreateActivityAdapter$34)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
