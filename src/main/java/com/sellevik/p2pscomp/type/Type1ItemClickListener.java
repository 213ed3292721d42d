/*
 * Handles taps on a Type1Comp row: onClick wraps the tap in a join point and closure and passes
 * them to RepeatClickAspect.throttleClick, which decides whether onClickBody runs. onClickBody
 * ignores the tap when the component is in edit mode with isClick "0", and otherwise opens the
 * single-choice dialog.
 */
package com.sellevik.p2pscomp.type;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class Type1ItemClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart clickPoint = null;
	final Type1Comp component;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("Type1Comp.java", Type1ItemClickListener.class);
		clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.type.Type1ItemClickListener", "android.view.View", "view", "", "void"), 139);
	}

	Type1ItemClickListener(Type1Comp component) {
		this.component = component;
	}

	final static void onClickBody(Type1ItemClickListener listener, View view, JoinPoint joinPoint) {
		if("2".equals(listener.component.mOperate)&&"0".equals(listener.component.isClick)){
			return;
		}

	listener.component.singleDialog();
	}

	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			// The array order must match the indexes Type1ItemClickClosure.run reads: listener,
			// view, join point.
			Object[] state = new Object[]{this, view, joinPoint};
			// 经防重复点击切面节流后再执行点击逻辑
			aspect.throttleClick((new Type1ItemClickClosure(state)).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Rethrows any Throwable, checked or not, without wrapping, by using an unchecked generic
	 * cast.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
