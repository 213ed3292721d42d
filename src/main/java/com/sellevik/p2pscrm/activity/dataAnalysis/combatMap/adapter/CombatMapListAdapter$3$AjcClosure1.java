/*
 * Holds the click state for the follow-type-3 button so that RepeatClickAspect can run its click
 * body later. run ignores its argument and uses the stored array.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CombatMapListAdapter$3$AjcClosure1 extends AroundClosure
{
  public CombatMapListAdapter$3$AjcClosure1(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // The indexes must match the array built in CombatMapListAdapter$3.onClick: listener, then
    // view, then join point.
    CombatMapListAdapter$3.onClick_aroundBody0((CombatMapListAdapter$3)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
