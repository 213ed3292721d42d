/*
 * Click listener for the report's confirm button. onClick does not open the dialog itself: it
 * packs the listener, the view and a join point into ComplianceReportDetailActivity$2$AjcClosure1
 * and hands that to RepeatClickAspect.throttleClick. The real body, onClick_aroundBody0, which
 * opens the activity's confirm dialog, runs only when that closure's run is called. The static
 * join-point descriptor is built once, during class initialisation, before any click.
 */
package com.sellevik.p2pscrm.activity.report;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ComplianceReportDetailActivity$2 implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final ComplianceReportDetailActivity activity;

	static {
		ajc$preClinit();
	}

	ComplianceReportDetailActivity$2(ComplianceReportDetailActivity activity) {
		this.activity = activity;
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("ComplianceReportDetailActivity.java", ComplianceReportDetailActivity$2.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.report.ComplianceReportDetailActivity$2", "android.view.View", "view", "",
				"void"), 180);
	}

	static final void onClick_aroundBody0(ComplianceReportDetailActivity$2 listener, View view, JoinPoint joinPoint) {
		listener.activity.showConfirmDialog();
	}

	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
			Object[] args = {this, view, joinPoint};
			repeatClickAspect.throttleClick(new ComplianceReportDetailActivity$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any throwable from the aspect leaves through rethrow$ as if unchecked, so onClick
			// keeps the throws-free signature of View.OnClickListener.
			throw rethrow$(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
