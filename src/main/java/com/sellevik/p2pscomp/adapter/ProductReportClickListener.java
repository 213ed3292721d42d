/*
 * Opens the product data report screen in non-competition mode for a row. onClick wraps this
 * listener, the view and a join point in a ProductReportClickListenerAjcClosure1 and hands the
 * linked ProceedingJoinPoint to RepeatClickAspect.throttleClick. onClickBody builds the Bundle
 * only when that closure is run. The data is read from the row's field map and from
 * adapter.mVisitDetailMap at click time.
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

class ProductReportClickListener implements View.OnClickListener {

	final ExecuteVisitAdapter adapter;
	final String title;
	final int childPosition;
	final String cls;
	final Map field;

	/**
	 * Shared static part, set before the first instance by the static initializer.
	 */
	private static JoinPoint.StaticPart clickJoinPoint;
	static {
		initJoinPoints();
	}
	private static void initJoinPoints() {
		Factory factory = new Factory("ExecuteVisitAdapter.java", ProductReportClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$51", "android.view.View", "view", "", "void"), 5206);
	}

	ProductReportClickListener(ExecuteVisitAdapter adapter, String title, String cls, int childPosition, Map field) {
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

			ProductReportClickListenerAjcClosure1 closure = new ProductReportClickListenerAjcClosure1(new Object[] { this, view, join });

			// 将原方法的执行上下文(AjcClosure1) 和执行点(join)通过 linkClosureAndJoinPoint() 连接
			ProceedingJoinPoint proceedingJoinPoint =
					closure.linkClosureAndJoinPoint(69648);

			// 交给 throttleClick() 处理
			aspect.throttleClick(proceedingJoinPoint);
		} catch (Throwable throwable) {
			// Lets checked throwables from the aspect leave onClick unchanged.
			throw rethrow(throwable);
		}
	}

	// 不声明受检异常地重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the caught throwable is rethrown without wrapping.
		throw (T) thrown;
	}

	/**
	 * view and joinPoint are unused; cls decides which visit detail key feeds client_id.
	 */
	static final void onClickBody(ProductReportClickListener listener, View view, JoinPoint joinPoint) {
		

		Bundle bundle = new Bundle();
		bundle.putString("title", listener.title);
		bundle.putString("class", listener.cls);
		bundle.putString("is_competition", "0");
		bundle.putString("task_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "id"));
		Map reportRow = JsonUtils.getMap(listener.adapter.mVisitDetailMap, "reportRow");
		bundle.putInt("mode", 1);
		bundle.putString("report_date_id", JsonUtils.getMapStr(reportRow, "report_date_id"));
		// When cls is "5", client_id takes doctor_id; for example, with cls "3" it takes
		// client_id.
		bundle.putString("client_id", "5".equals(listener.cls) ? JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "doctor_id") : JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "client_id"));
		bundle.putInt("childPosition", listener.childPosition);
		bundle.putSerializable("data", new SerializableMap(listener.field));
		bundle.putSerializable("mVisitDetailMap", new SerializableMap(listener.adapter.mVisitDetailMap));
		// Always doctor_id, so with cls "5" both client_id and client_doctor_id carry the same
		// value.
		bundle.putString("client_doctor_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "doctor_id"));


		// The route is shared with CompetitionReportClickListener; is_competition distinguishes
		// the two.
		listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/visit/execute/selfReport/ProductDataReport", bundle);
	}
}
