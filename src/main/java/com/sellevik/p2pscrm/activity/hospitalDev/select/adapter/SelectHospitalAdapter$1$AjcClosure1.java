/*
 * Wraps the deferred click body of SelectHospitalAdapter$1 as an AspectJ around-closure. run reads
 * the listener, view and join point from slots 0, 1 and 2 of its state and calls
 * onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectHospitalAdapter$1$AjcClosure1 extends AroundClosure {
  public SelectHospitalAdapter$1$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    SelectHospitalAdapter$1.onClick_aroundBody0((SelectHospitalAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
