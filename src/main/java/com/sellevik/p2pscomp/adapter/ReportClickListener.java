/*
 * Opens the self report writing screen for a report row. onClick wraps this listener, the view and
 * a join point in a ReportClickListenerAjcClosure1 and hands the linked ProceedingJoinPoint to
 * RepeatClickAspect.throttleClick. onClickBody reads client_id and task_id from
 * adapter.mVisitDetailMap and report_date_id from the reportRow given to the constructor.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReportClickListener implements View.OnClickListener {

	final ExecuteVisitAdapter adapter;
	/**
	 * Supplied by the caller, unlike the product listeners, which look reportRow up inside
	 * mVisitDetailMap.
	 */
	final Map reportRow;
	final String cls;

	/**
	 * Initialised once by the static block and reused by every click.
	 */
	private static JoinPoint.StaticPart clickJoinPoint;
	static {
		initJoinPoints();
	}
	private static void initJoinPoints() {
		Factory factory = new Factory("ExecuteVisitAdapter.java", ReportClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$49", "android.view.View", "view", "", "void"), 5112);
	}

	ReportClickListener(ExecuteVisitAdapter adapter, String cls, Map reportRow) {
		this.adapter = adapter;
		this.cls = cls;
		this.reportRow = reportRow;
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint join = Factory.makeJP(clickJoinPoint, this, this, view);

			// 获取 Aspect 类的实例，进而使用实例方法
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();

			ReportClickListenerAjcClosure1 closure = new ReportClickListenerAjcClosure1(new Object[] { this, view, join });

			// 将原方法的执行上下文(AjcClosure1) 和执行点(join)通过 linkClosureAndJoinPoint() 连接
			ProceedingJoinPoint proceedingJoinPoint =
					closure.linkClosureAndJoinPoint(69648);

			// 交给 throttleClick() 处理
			aspect.throttleClick(proceedingJoinPoint);
		} catch (Throwable throwable) {
			// Throwables from throttleClick escape unchanged through rethrow.
			throw rethrow(throwable);
		}
	}

	// 不声明受检异常地重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T does nothing at run time, so the original throwable is thrown.
		throw (T) thrown;
	}

	static final void onClickBody(ReportClickListener listener, View view, JoinPoint joinPoint) {
		

		Bundle bundle = new Bundle();
		bundle.putString("class", listener.cls);
		bundle.putString("client_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap,"client_id"));
		// Read from the constructor's reportRow, so it reflects the row bound to this listener.
		bundle.putString("report_date_id", JsonUtils.getMapStr(listener.reportRow, "report_date_id"));
		bundle.putString("task_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "id"));
		listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/selfReport/write/WriteSelfReport", bundle);
	}
}
