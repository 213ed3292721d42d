/*
 * Moves the keyboard to etVal when its row is tapped, but only once the activity confirms goods
 * are chosen for key. Otherwise goods_toast_str is shown. onClick wraps itself, the view and a
 * join point in a closure. It gives that closure to RepeatClickAspect.throttleClick, and the body
 * in onClick_aroundBody0 runs through the closure's run. The body makes etVal focusable, requests
 * focus and asks for the soft keyboard.
 */
package com.sellevik.p2pscrm.activity.visit.execute.selfReport;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProductDataReportActivity$18 implements View.OnClickListener {
	final ProductDataReportActivity activity;

	final String key;

	final AppCompatEditText etVal;

	private static  JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		// Class initialization fills ajc$tjp_0 once, before any click can build a join point from
		// it.
		ajc$preClinit();
	}

	private static  void ajc$preClinit() {
		Factory factory = new Factory("ProductDataReportActivity.java", ProductDataReportActivity$18.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.selfReport.ProductDataReportActivity$18", "android.view.View", "view", "", "void"), 1392);
	}

	ProductDataReportActivity$18(ProductDataReportActivity activity, String key, AppCompatEditText etVal) {
		this.activity = activity;
		this.key = key;
		this.etVal = etVal;
	}

	static final void onClick_aroundBody0(ProductDataReportActivity$18 listener, View view, JoinPoint point) {
		if (!listener.activity.checkSelectGoods(listener.key)) {
			ToastUtils.normal(listener.activity.goods_toast_str);
			return;
		}
		// requestFocus fails on a view that is not focusable, so both flags are turned on first;
		// setting only one would leave touch-mode focus refused.
		listener.etVal.setFocusable(true);
		listener.etVal.setFocusableInTouchMode(true);
		listener.etVal.requestFocus();
		// Same service as Context.INPUT_METHOD_SERVICE; a null manager just skips the keyboard and
		// leaves the focus change in place.
		InputMethodManager inputMethodManager = (InputMethodManager) listener.activity.getSystemService("input_method");
		if (inputMethodManager != null) {
			// With SHOW_IMPLICIT the system treats this as an implicit request and may leave the
			// keyboard hidden.
			inputMethodManager.showSoftInput(listener.etVal, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public void onClick(View view) {
		try {
			JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
			Object[] args = new Object[3];
			args[0] = this;
			args[1] = view;
			args[2] = point;
			// Listener, view and join point go in the order that the closure's run casts them.
			repeatClickAspect.throttleClick(new ProductDataReportActivity$18$AjcClosure1(args).linkClosureAndJoinPoint(69648));
			return;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		// Lets any throwable, checked ones included, leave onClick unchanged without a throws
		// clause.
		throw (T) throwable;
	}
}
