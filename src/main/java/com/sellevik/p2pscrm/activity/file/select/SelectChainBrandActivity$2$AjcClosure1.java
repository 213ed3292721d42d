/*
 * Wraps the listener, view and join point captured for one click so RepeatClickAspect can later
 * run the search button's real body through run, which always returns null.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectChainBrandActivity$2$AjcClosure1 extends AroundClosure {
  public SelectChainBrandActivity$2$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SelectChainBrandActivity$2.onClick_aroundBody0((SelectChainBrandActivity$2) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
