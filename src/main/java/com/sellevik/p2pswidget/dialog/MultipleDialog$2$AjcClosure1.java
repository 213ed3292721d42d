/*
 * Holds a MultipleDialog$2 listener, the clicked view and a join point. run replays them into
 * MultipleDialog$2.onClick_aroundBody0 and returns null.
 */
package com.sellevik.p2pswidget.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MultipleDialog$2$AjcClosure1 extends AroundClosure {
   public MultipleDialog$2$AjcClosure1(Object[] args) { super(args); }
   public Object run(Object[] args) {
      Object[] state = this.state;
      MultipleDialog$2.onClick_aroundBody0((MultipleDialog$2)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
