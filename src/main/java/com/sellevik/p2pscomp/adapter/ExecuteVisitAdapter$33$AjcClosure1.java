/*
 * Lets RepeatClickAspect's around advice run the click body of ExecuteVisitAdapter$33: run unpacks
 * the state array that onClick built and returns null.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExecuteVisitAdapter$33$AjcClosure1 extends AroundClosure {
   public ExecuteVisitAdapter$33$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Indexes 0 to 2 must match the {this, view, point} order in which
      // ExecuteVisitAdapter$33.onClick packs them.
      ExecuteVisitAdapter$33.onClick_aroundBody0((ExecuteVisitAdapter$33)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
