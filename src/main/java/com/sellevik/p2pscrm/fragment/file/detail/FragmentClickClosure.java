/*
 * Lets the click aspect run a fragment tap later: state holds the fragment, the view and the join
 * point, and run() calls the fragment's package-private click body with them.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FragmentClickClosure extends AroundClosure {
  public FragmentClickClosure(Object[] state) {
    super(state);
  }

  @Override public Object run(Object[] args) {
    Object[] state = this.state;
    Doctor360ViewFragment fragment = (Doctor360ViewFragment) state[0];
    View view = (View) state[1];
    JoinPoint joinPoint = (JoinPoint) state[2];
    fragment.onClick_aroundBody0(view, joinPoint);
    return null;
  }
}
