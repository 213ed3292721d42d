/*
 * Holds a dialog, the clicked view and a join point in its state array. run ignores its own
 * argument, replays that state into MulAddressDialog.onClick_aroundBody0 and returns null.
 */
package com.sellevik.p2pswidget.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MulAddressDialog$AjcClosure1 extends AroundClosure {
   public MulAddressDialog$AjcClosure1(Object[] args) { super(args); }
   public Object run(Object[] args) {
      Object[] state = this.state;
      MulAddressDialog.onClick_aroundBody0((MulAddressDialog)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
