/*
 * Opens the cost widget screen for a clicked row, passing its title, position and field map.
 * onClick does not run the work itself: it wraps this listener, the view and a join point in a
 * CostClickListenerAjcClosure1 and hands the linked ProceedingJoinPoint to
 * RepeatClickAspect.throttleClick. The Bundle is built only if the aspect's handling runs the
 * closure, which calls onClickBody.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CostClickListener implements View.OnClickListener {

	final ExecuteVisitAdapter adapter;
	final String title;
	final int childPosition;
	final Map field;

	/**
	 * Built once in the static initializer and shared by every instance.
	 */
	private static JoinPoint.StaticPart clickJoinPoint;
	static {
		initJoinPoints();
	}
	private static void initJoinPoints() {
		Factory factory = new Factory("ExecuteVisitAdapter.java", CostClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$50", "android.view.View", "view", "", "void"), 5159);
	}

	CostClickListener(ExecuteVisitAdapter adapter, String title, int childPosition, Map field) {
		this.adapter = adapter;
		this.title = title;
		this.childPosition = childPosition;
		this.field = field;
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint join = Factory.makeJP(clickJoinPoint, this, this, view);

			// 获取 Aspect 类的实例，进而使用实例方法
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();

			CostClickListenerAjcClosure1 closure = new CostClickListenerAjcClosure1(new Object[] { this, view, join });

			// 将原方法的执行上下文(AjcClosure1) 和执行点(join)通过 linkClosureAndJoinPoint() 连接
			ProceedingJoinPoint proceedingJoinPoint =
					closure.linkClosureAndJoinPoint(69648);

			// 交给 throttleClick() 处理
			aspect.throttleClick(proceedingJoinPoint);
		} catch (Throwable throwable) {
			// Throwables from throttleClick, checked or not, pass out of onClick unchanged by way
			// of rethrow.
			throw rethrow(throwable);
		}
	}

	// 不声明受检异常地重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked, erased cast means the original throwable is thrown as is, without
		// wrapping.
		throw (T) thrown;
	}

	/**
	 * Only title, childPosition and field are used; view and joinPoint are ignored.
	 */
	static final void onClickBody(CostClickListener listener, View view, JoinPoint joinPoint) {
		

		Bundle bundle = new Bundle();
		bundle.putString("title", listener.title);
		bundle.putInt("childPosition", listener.childPosition);
		// field is wrapped so the plain Map can be stored as Serializable.
		bundle.putSerializable("data", new SerializableMap(listener.field));
		listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/visit/execute/widget/CostWeiget", bundle);
	}
}
