/*
 * Unpacks the listener, view and join point stored in slots 0 to 2 and calls
 * SaveDialogClickListener.onClickAroundBody, the click body the aspect runs.
 */
package com.sellevik.s2p.activity.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SaveDialogClickListenerClosure extends AroundClosure {
   public SaveDialogClickListenerClosure(Object[] args) { super(args); }
   public Object run(Object[] args) {
      Object[] state = this.state;
      SaveDialogClickListener.onClickAroundBody((SaveDialogClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
