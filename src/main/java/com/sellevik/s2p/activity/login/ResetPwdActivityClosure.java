/*
 * Holds the click arguments so RepeatClickAspect can run the real click later. run reads slot 0 as
 * the activity, slot 1 as the view and slot 2 as the join point, then calls onClickAroundBody.
 */
package com.sellevik.s2p.activity.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResetPwdActivityClosure extends AroundClosure {
   public ResetPwdActivityClosure(Object[] args) { super(args); }
   public Object run(Object[] args) {
      Object[] state = this.state;
      ResetPwdActivity.onClickAroundBody((ResetPwdActivity) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
