/*
 * An AspectJ AroundClosure for a file-row click: run takes the listener, view and join point saved
 * in state and calls SingleSelectAdapter$1.onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SingleSelectAdapter$1$AjcClosure1 extends AroundClosure {
   public SingleSelectAdapter$1$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      SingleSelectAdapter$1.onClick_aroundBody0((SingleSelectAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
