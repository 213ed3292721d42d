/*
 * An AspectJ around-closure that unpacks its state array as the component, the clicked View and
 * the JoinPoint. It then runs CalendarComponent.onClick_aroundBody0 with them and returns null.
 */
package com.sellevik.p2pscomp.selector;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CalendarComponent$AjcClosure1 extends AroundClosure {
  public CalendarComponent$AjcClosure1(Object[] args) { super(args); }

  public Object run(Object[] args) {
    Object[] state = this.state;
    CalendarComponent ajc$this = (CalendarComponent) state[0];
    View view = (View) state[1];
    CalendarComponent.onClick_aroundBody0(ajc$this, view, (JoinPoint) state[2]);
    return null;
  }
}
