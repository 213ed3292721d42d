/*
 * Holds the click state for a detail row so that RepeatClickAspect can run the row's click body
 * later. run ignores its argument and uses the stored array.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CombatMapDetailAdapter$1$AjcClosure1 extends AroundClosure
{
  public CombatMapDetailAdapter$1$AjcClosure1(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // The indexes must match the array built in CombatMapDetailAdapter$1.onClick: listener, then
    // view, then join point.
    CombatMapDetailAdapter$1.onClick_aroundBody0((CombatMapDetailAdapter$1)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
