/*
 * Wraps the deferred click body of AddMaintainReportActivity$4 as an AspectJ around-closure. run
 * reads the listener, view and join point from state slots 0, 1 and 2 and calls
 * onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddMaintainReportActivity$4$AjcClosure1 extends AroundClosure {
  public AddMaintainReportActivity$4$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AddMaintainReportActivity$4.onClick_aroundBody0((AddMaintainReportActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
