/*
 * Holds the listener, the clicked view and the join point as closure state, so that proceeding
 * through the join point runs PersonnelClickListener.handleClick with them.
 */
package com.sellevik.p2pscomp.file.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonnelClickClosure extends AroundClosure {

  public PersonnelClickClosure(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    // The state order must match the array built in PersonnelClickListener.onClick: listener,
    // view, join point.
    PersonnelClickListener.handleClick(
        (PersonnelClickListener) state[0],
        (android.view.View) state[1],
        (JoinPoint) state[2]);
    return null;
  }
}
