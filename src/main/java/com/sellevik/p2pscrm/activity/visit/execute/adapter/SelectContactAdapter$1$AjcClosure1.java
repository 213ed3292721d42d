/*
 * Closure that lets the click-throttling aspect run the row click body: run unpacks the listener,
 * view and join point saved in state and calls SelectContactAdapter$1.onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.visit.execute.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectContactAdapter$1$AjcClosure1 extends AroundClosure {
   public SelectContactAdapter$1$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      SelectContactAdapter$1.onClick_aroundBody0((SelectContactAdapter$1)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
