/*
 * Handles taps on a report row by opening the activity's multipleDialog for ictvVal, field, id and
 * key. onClick wraps itself, the view and a join point in a closure. It hands that closure to
 * RepeatClickAspect.throttleClick. The body in onClick_aroundBody0 only runs when the closure's
 * run is invoked. Before opening anything, the body checks checkSelectGoods for key and shows
 * goods_toast_str instead when it fails.
 */
package com.sellevik.p2pscrm.activity.visit.execute.selfReport;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProductDataReportActivity$13 implements View.OnClickListener {
	final ProductDataReportActivity activity;

	final String key;

	final IconTextView ictvVal;

	final Map field;

	final String id;

	/**
	 * Built once in ajc$preClinit and reused by every click, so each JoinPoint built in onClick
	 * shares the same signature data.
	 */
	private static  JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		// Runs at class load, before any instance exists, so onClick never sees ajc$tjp_0 as null.
		ajc$preClinit();
	}

	private static  void ajc$preClinit() {
		Factory factory = new Factory("ProductDataReportActivity.java", ProductDataReportActivity$13.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.selfReport.ProductDataReportActivity$13", "android.view.View", "view", "", "void"), 1137);
	}

	ProductDataReportActivity$13(ProductDataReportActivity activity, String key, IconTextView ictvVal, Map field, String id) {
		this.activity = activity;
		this.key = key;
		this.ictvVal = ictvVal;
		this.field = field;
		this.id = id;
	}

	static final void onClick_aroundBody0(ProductDataReportActivity$13 listener, View view, JoinPoint point) {
		// Same guard as the other row listeners: a row cannot be edited until goods are chosen for
		// its key.
		if (!listener.activity.checkSelectGoods(listener.key)) {
			ToastUtils.normal(listener.activity.goods_toast_str);
			return;
		}
		// Unlike the single-choice field, this passes id so the dialog can tell which field it
		// fills.
		listener.activity.multipleDialog(listener.ictvVal, listener.field, listener.id, listener.key);
	}

	public void onClick(View view) {
		try {
			JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
			Object[] args = new Object[3];
			args[0] = this;
			args[1] = view;
			args[2] = point;
			// The array order (listener, view, join point) must match the casts in the closure's
			// run.
			repeatClickAspect.throttleClick(new ProductDataReportActivity$13$AjcClosure1(args).linkClosureAndJoinPoint(69648));
			return;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		// Because T is inferred at the call site, checked throwables escape without wrapping or a
		// throws clause.
		throw (T) throwable;
	}
}
