/*
 * Holds the arguments that AssistVisitUserListActivity$4.onClick captured. When the around advice
 * proceeds, run unpacks them in order (listener, view, join point) and calls onClick_aroundBody0,
 * which is the real click body.
 */
package com.sellevik.p2pscrm.activity.visit.create.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AssistVisitUserListActivity$4$AjcClosure1 extends AroundClosure {
  public AssistVisitUserListActivity$4$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The indices 0 to 2 must match the order of the args array built in onClick.
    AssistVisitUserListActivity$4.onClick_aroundBody0((AssistVisitUserListActivity$4)state[0],(View) state[1],(JoinPoint)state[2]);
    return null;
  }
}
