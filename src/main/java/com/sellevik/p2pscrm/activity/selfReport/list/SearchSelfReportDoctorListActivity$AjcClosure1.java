/*
 * Lets RepeatClickAspect run a screen click on the activity later: run ignores its argument,
 * unpacks the activity, view and join point stored in state, and calls onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchSelfReportDoctorListActivity$AjcClosure1
  extends AroundClosure
{
  public SearchSelfReportDoctorListActivity$AjcClosure1(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    args = this.state;
    SearchSelfReportDoctorListActivity.onClick_aroundBody0((SearchSelfReportDoctorListActivity)args[0], (View)args[1], (JoinPoint)args[2]);
    return null;
  }
}
