/*
 * Wraps the stored activity, view and join point as an AspectJ around closure, so the repeat-click
 * aspect can later run the real click body.
 */
package com.sellevik.s2p.activity.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VerifyCodeActivity$AjcClosure1 extends AroundClosure {
  public VerifyCodeActivity$AjcClosure1(Object[] args) {
      super(args);
  }

  public Object run(Object[] args) {
    VerifyCodeActivity.onClick_aroundBody0((VerifyCodeActivity) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
    return null;
  }
}
