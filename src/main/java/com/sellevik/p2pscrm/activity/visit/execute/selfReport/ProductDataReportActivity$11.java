/*
 * Handles taps on a report row by opening the activity's singleDialog. onClick does not do the
 * work itself. It packs itself, the view and a join point into a closure and passes it to
 * RepeatClickAspect.throttleClick. The body in onClick_aroundBody0 runs when the closure's run is
 * called. That body first asks the activity whether goods are chosen for key; if not, it shows
 * goods_toast_str and stops.
 */
package com.sellevik.p2pscrm.activity.visit.execute.selfReport;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 单选
class ProductDataReportActivity$11 implements View.OnClickListener {
	final ProductDataReportActivity activity;

	final String key;

	final IconTextView ictvVal;

	final Map field;

	/**
	 * Static description of onClick's execution, built once per class and shared by every join
	 * point that onClick creates.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		// Must run during class initialization so that ajc$tjp_0 is set before any onClick passes
		// it to Factory.makeJP.
		ajc$preClinit();
	}

	private static  void ajc$preClinit() {
		Factory factory = new Factory("ProductDataReportActivity.java", ProductDataReportActivity$11.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.selfReport.ProductDataReportActivity$11", "android.view.View", "view", "", "void"), 1041);
	}

	ProductDataReportActivity$11(ProductDataReportActivity activity, String key, IconTextView ictvVal, Map field) {
		this.activity = activity;
		this.key = key;
		this.ictvVal = ictvVal;
		this.field = field;
	}

	static final void onClick_aroundBody0(ProductDataReportActivity$11 listener, View view, JoinPoint point) {
		// Without goods selected for this key, only the toast appears and no dialog opens.
		if (!listener.activity.checkSelectGoods(listener.key)) {
			ToastUtils.normal(listener.activity.goods_toast_str);
			return;
		}
		listener.activity.singleDialog(listener.ictvVal, listener.field, listener.key);
	}

	public void onClick(View view) {
		try {
			JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
			Object[] args = new Object[3];
			args[0] = this;
			args[1] = view;
			args[2] = point;
			// Packed in the order listener, view, join point, because the closure's run casts
			// state[0] to state[2] in that order.
			repeatClickAspect.throttleClick(new ProductDataReportActivity$11$AjcClosure1(args).linkClosureAndJoinPoint(69648));
			return;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		// The cast is unchecked, so the original throwable leaves unwrapped, checked or not; the
		// RuntimeException return type only lets callers write throw rethrow(...).
		throw (T) throwable;
	}
}
