/*
 * Wraps one click's saved state in an AspectJ around-closure, so RepeatClickAspect can decide
 * whether the real click body runs; run unpacks the state and calls onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.visit.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitListAdapter$3$AjcClosure1 extends AroundClosure {

  /*
   * Constructor for argument packaging
   */
  public VisitListAdapter$3$AjcClosure1(java.lang.Object[] args) {
    super(args);
  }

  @Override
  public java.lang.Object run(java.lang.Object[] args) {
    java.lang.Object[] state = this.state;
    // The casts rely on the order VisitListAdapter$3.onClick uses to fill the array: listener,
    // view, then join point.
    VisitListAdapter$3.onClick_aroundBody0((VisitListAdapter$3)(state[0]),(View)(state[1]),(JoinPoint)(state[2]));
    return null;
  }
}
