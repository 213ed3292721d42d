/*
 * Lets RepeatClickAspect run a history-entry click later: run ignores its argument, unpacks the
 * listener, view and join point stored in state at construction, and calls onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchSelfReportDoctorListActivity$8$AjcClosure1
  extends AroundClosure
{
  public SearchSelfReportDoctorListActivity$8$AjcClosure1(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    args = this.state;
    SearchSelfReportDoctorListActivity$8.onClick_aroundBody0((SearchSelfReportDoctorListActivity$8)args[0], (View)args[1], (JoinPoint)args[2]);
    return null;
  }
}
