/*
 * Carries one click into the throttling aspect: run unpacks the activity, clicked View and
 * JoinPoint from state slots 0, 1 and 2, in the order onClick packs them, and calls the static
 * click body.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
  public OnClickClosure(Object[] args) {
    super(args);
  }

  @Override public Object run(Object[] args) {
    Object[] state = this.state;
    QualificationAbilityActivity target = (QualificationAbilityActivity) state[0];
    JoinPoint joinPoint = (JoinPoint) state[2];
      QualificationAbilityActivity.onClick_aroundBody0(
              target,
              (View) state[1],
              joinPoint
      );
      return null;
  }
}
