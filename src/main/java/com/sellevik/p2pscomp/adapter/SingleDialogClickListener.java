/*
 * Opens the adapter's single-choice dialog for a row's value field when it is clicked. onClick
 * wraps this listener, the view and a join point in a SingleDialogClickListenerAjcClosure1 and
 * passes the linked ProceedingJoinPoint to RepeatClickAspect.throttleClick. onClickBody runs only
 * through that closure and hands the holder, icon text view and field captured at bind time to
 * adapter.singleDialog.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SingleDialogClickListener implements View.OnClickListener {

	/**
	 * Static part set once in the static block before any instance, and shared by all clicks.
	 */
	private static JoinPoint.StaticPart clickJoinPoint;
	static {
		initJoinPoints();
	}
	private static void initJoinPoints() {
		Factory factory = new Factory("ExecuteVisitAdapter.java", SingleDialogClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$5", "android.view.View", "view", "", "void"), 847);
	}

	final ExecuteVisitAdapter adapter;
	final BaseViewHolder holder;
	final IconTextView ictvVal;
	final Map field;

	SingleDialogClickListener(ExecuteVisitAdapter adapter, BaseViewHolder holder, IconTextView ictvVal, Map field) {
		this.adapter = adapter;
		this.holder = holder;
		this.ictvVal = ictvVal;
		this.field = field;
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint join = Factory.makeJP(clickJoinPoint, this, this, view);

			// 获取 Aspect 类的实例，进而使用实例方法
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();

			SingleDialogClickListenerAjcClosure1 closure = new SingleDialogClickListenerAjcClosure1(new Object[] { this, view, join });

			// 将原方法的执行上下文(AjcClosure1) 和执行点(join)通过 linkClosureAndJoinPoint() 连接
			ProceedingJoinPoint proceedingJoinPoint =
					closure.linkClosureAndJoinPoint(69648);

			// 交给 throttleClick() 处理
			aspect.throttleClick(proceedingJoinPoint);
		} catch (Throwable throwable) {
			// Checked throwables from the aspect pass out of onClick unchanged.
			throw rethrow(throwable);
		}
	}

	// 不声明受检异常地重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Erasure removes the cast, so the caught throwable is thrown as is.
		throw (T) thrown;
	}

	static final void onClickBody(SingleDialogClickListener listener, View view, JoinPoint joinPoint) {

		// holder and ictvVal are the ones captured at bind time; if the holder has since been
		// reused for another row, the dialog still gets these references.
		listener.adapter.singleDialog(listener.holder, listener.ictvVal, listener.field);
	}
}
