/*
 * Holds the login activity, clicked view and join point as an AspectJ around closure; running it
 * calls VerifyCodeLoginActivity's click body with those three values.
 */
package com.sellevik.s2p.activity.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VerifyCodeLoginActivity$AjcClosure1 extends AroundClosure {
  public VerifyCodeLoginActivity$AjcClosure1(Object[] args) {
      super(args);
  }

  public Object run(Object[] args) {
    VerifyCodeLoginActivity.onClick_aroundBody0((VerifyCodeLoginActivity) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
    return null;
  }
}
