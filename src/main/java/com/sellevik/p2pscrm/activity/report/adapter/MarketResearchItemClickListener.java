/*
 * Handles a click on a market research report row by wrapping it in an AspectJ join point and
 * passing it to RepeatClickAspect.throttleClick. The row is opened only if that advice proceeds
 * into MarketResearchItemClickClosure, whose run calls handleClick. handleClick puts the row's
 * purchase_report_id into a Bundle as "id" and navigates to the market research detail screen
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

class MarketResearchItemClickListener implements View.OnClickListener {
  private static JoinPoint.StaticPart clickJoinPoint;

  static {
    // The static join point part is built once when the class loads and is reused by every click.
    initJoinPoints();
  }

  final MarketResearchReportListAdapter adapter;

  final Map list;

  MarketResearchItemClickListener(MarketResearchReportListAdapter adapter, Map list) {
    this.adapter = adapter;
    this.list = list;
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("MarketResearchReportListAdapter.java", MarketResearchItemClickListener.class);
    clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.report.adapter.MarketResearchReportListAdapter$1", "android.view.View", "view", "", "void"), 82);
  }

  static final void handleClick(final MarketResearchItemClickListener listener, View view, final JoinPoint joinPoint) {
    Bundle bundle = new Bundle();
    // Concatenating with "" makes the id a String; a missing key gives the text "null".
    bundle.putString("id", "" + listener.list.get("purchase_report_id"));
    listener.adapter.mActivity.navigateTo("/p2pscrm/activity/report/MarketResearchReportDetail", bundle);
  }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
      RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
      // The order of this array must match the state indices read in
      // MarketResearchItemClickClosure.run.
      Object[] objs = new Object[]{this, view, joinPoint};
      MarketResearchItemClickClosure marketResearchItemClickClosure = new MarketResearchItemClickClosure(objs);
      ProceedingJoinPoint linkClosureAndJoinPoint = marketResearchItemClickClosure.linkClosureAndJoinPoint(69648);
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
