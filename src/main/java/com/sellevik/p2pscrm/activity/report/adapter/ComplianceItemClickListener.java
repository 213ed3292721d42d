/*
 * Handles a click on a compliance report row by wrapping it in an AspectJ join point and passing
 * it to RepeatClickAspect.throttleClick. The row is opened only if that advice proceeds into
 * ComplianceItemClickClosure, whose run calls handleClick. handleClick puts the row's
 * crm_compliance_report_id into a Bundle as "id" and navigates to the compliance detail screen
 * through the adapter's activity.
 */
package com.sellevik.p2pscrm.activity.report.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ComplianceItemClickListener implements View.OnClickListener {
  private static JoinPoint.StaticPart clickJoinPoint;

  static {
    // The static join point part is built once when the class loads and is reused by every click.
    initJoinPoints();
  }

  final ComplianceReportListAdapter adapter;

  final Map list;

  ComplianceItemClickListener(ComplianceReportListAdapter adapter, Map list) {
    this.adapter = adapter;
    this.list = list;
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("ComplianceReportListAdapter.java", ComplianceItemClickListener.class);
    clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.report.adapter.ComplianceReportListAdapter$1", "android.view.View", "view", "", "void"), 80);
  }

  static final void handleClick(final ComplianceItemClickListener listener, View view, final JoinPoint joinPoint) {
    Bundle bundle = new Bundle();
    // Concatenating with "" makes the id a String; a missing key gives the text "null".
    bundle.putString("id", "" + listener.list.get("crm_compliance_report_id"));
    listener.adapter.mActivity.navigateTo("/p2pscrm/activity/report/ComplianceReportDetail", bundle);
  }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
      RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
      // The order of this array must match the state indices read in
      // ComplianceItemClickClosure.run.
      Object[] objs = new Object[]{this, view, joinPoint};
      ComplianceItemClickClosure complianceItemClickClosure = new ComplianceItemClickClosure(objs);
      ProceedingJoinPoint linkClosureAndJoinPoint = complianceItemClickClosure.linkClosureAndJoinPoint(69648);
      repeatClickAspect.throttleClick(linkClosureAndJoinPoint);
    } catch (Throwable throwable) {
      // Checked throwables from the advice are passed on unchanged, without wrapping.
      throw rethrow(throwable);
    }
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
