/*
 * Opens the product data report screen in competition mode when a row is clicked, but only through
 * RepeatClickAspect. onClick packs this listener, the view and a per-click join point into a
 * CompetitionReportClickListenerAjcClosure1. It hands the linked ProceedingJoinPoint to
 * throttleClick, and the Bundle is built and navigation happens only if that closure's run calls
 * onClickBody. The listener holds the adapter itself rather than a copy of mVisitDetailMap, so the
 * visit detail is read at click time.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CompetitionReportClickListener implements View.OnClickListener {

	final ExecuteVisitAdapter adapter;
	final String title;
	final String cls;
	final int childPosition;
	final Map field;

	/**
	 * Set once by the static initializer, which runs before any instance exists, so every click
	 * reuses it and allocates only its own JoinPoint.
	 */
	private static JoinPoint.StaticPart clickJoinPoint;
	static {
		initJoinPoints();
	}
	private static void initJoinPoints() {
		Factory factory = new Factory("ExecuteVisitAdapter.java", CompetitionReportClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$52", "android.view.View", "view", "", "void"), 5265);
	}

	CompetitionReportClickListener(ExecuteVisitAdapter adapter, String title, String cls, int childPosition, Map field) {
		this.adapter = adapter;
		this.title = title;
		this.cls = cls;
		this.childPosition = childPosition;
		this.field = field;
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint join = Factory.makeJP(clickJoinPoint, this, this, view);

			// 获取 Aspect 类的实例，进而使用实例方法
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();

			CompetitionReportClickListenerAjcClosure1 closure = new CompetitionReportClickListenerAjcClosure1(new Object[] { this, view, join });

			// 将原方法的执行上下文(AjcClosure1) 和执行点(join)通过 linkClosureAndJoinPoint() 连接
			ProceedingJoinPoint proceedingJoinPoint =
					closure.linkClosureAndJoinPoint(69648);

			// 交给 throttleClick() 处理
			aspect.throttleClick(proceedingJoinPoint);
		} catch (Throwable throwable) {
			// throttleClick may throw any Throwable, and onClick cannot declare checked ones; the
			// throw keyword here lets the compiler see this branch end.
			throw rethrow(throwable);
		}
	}

	// 不声明受检异常地重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the caught throwable leaves unchanged with its
		// own type and stack trace.
		throw (T) thrown;
	}

	/**
	 * view and joinPoint are not read; every value comes from the captured fields and from
	 * adapter.mVisitDetailMap.
	 */
	static final void onClickBody(CompetitionReportClickListener listener, View view, JoinPoint joinPoint) {

		Bundle bundle = new Bundle();
		bundle.putString("title", listener.title);
		bundle.putString("class", listener.cls);
		// Set to "1" here and "0" in ProductReportClickListener, which opens the same route.
		bundle.putString("is_competition", "1");
		bundle.putInt("mode", 1);
		bundle.putString("task_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "id"));
		// report_date_id is read from this nested reportRow map, not from the top level of the
		// visit detail.
		Map reportRow = JsonUtils.getMap(listener.adapter.mVisitDetailMap, "reportRow");
		bundle.putString("report_date_id", JsonUtils.getMapStr(reportRow, "report_date_id"));
		bundle.putString("client_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "client_id"));
		bundle.putString("client_doctor_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "doctor_id"));
		bundle.putInt("childPosition", listener.childPosition);
		// Wrapping in SerializableMap lets the plain Map fields travel through putSerializable.
		bundle.putSerializable("data", new SerializableMap(listener.field));
		bundle.putSerializable("mVisitDetailMap", new SerializableMap(listener.adapter.mVisitDetailMap));
		listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/visit/execute/selfReport/ProductDataReport", bundle);
	}
}
