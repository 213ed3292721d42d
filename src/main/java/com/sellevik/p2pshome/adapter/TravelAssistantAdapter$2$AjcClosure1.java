/*
 * Reports a tap on a visit card to the adapter's click listener, with the tap first passed through
 * RepeatClickAspect. onClick packs this listener, the view and a join point into a
 * TravelAssistantAdapter$2$AjcClosure1 and hands it to throttleClick. When the aspect lets the
 * call go on, the closure calls onClick_aroundBody0, which forwards the item map with kind 1.
 */
package com.sellevik.p2pshome.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TravelAssistantAdapter$2$AjcClosure1 extends AroundClosure {
  public TravelAssistantAdapter$2$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    TravelAssistantAdapter$2.onClick_aroundBody0((TravelAssistantAdapter$2) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
