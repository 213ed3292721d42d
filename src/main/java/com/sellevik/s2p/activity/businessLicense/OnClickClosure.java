/*
 * Carries the state array from ImageClickListener.onClick and, when the aspect proceeds, calls
 * onClickBody with it.
 */
package com.sellevik.s2p.activity.businessLicense;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
  public OnClickClosure(Object state[]) {
    super(state);
  }

  @Override
  public Object run(Object[] params) {
    // The state order must match onClick: listener, view, join point.
    Object[] STATE = this.state;
    ImageClickListener.onClickBody((ImageClickListener) STATE[0], (View) STATE[1], (JoinPoint) STATE[2]);
    return null;
  }
}
