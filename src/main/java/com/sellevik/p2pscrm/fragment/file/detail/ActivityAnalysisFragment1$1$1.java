/*
 * Handles a tap on one activity row's "more" view and opens the YltRead detail page for that row's
 * account. onClick builds a join point from the static part made in the static initializer and
 * hands RepeatClickAspect.throttleClick a closure whose run calls onClick_aroundBody0. That body
 * builds the page's Bundle from the row's map.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityAnalysisFragment1$1$1 implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final ActivityAnalysisFragment1$1 callback;
	/**
	 * The row's map from the response "list"; only account_id is read from it, at click time.
	 */
	final Map data;

	static {
		ajc$preClinit();
	}

	ActivityAnalysisFragment1$1$1(ActivityAnalysisFragment1$1 callback, Map data) {
		this.callback = callback;
		this.data = data;
	}

	static final void onClick_aroundBody0(
			ActivityAnalysisFragment1$1$1 listener,
			View view, JoinPoint joinPoint) {
		Bundle bundle = new Bundle();
		// The row's account_id is sent to the detail page under the key client_id.
		bundle.putString("client_id",
				JsonUtils.getMapStr(listener.data,
						"account_id"));
		// The "class" argument is always the fixed string "1".
		bundle.putString("class", "1");
		listener.callback.fragment.navigateTo(
				"/p2pscrm/fragment/file/detail/detail/YltRead", bundle);
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("ActivityAnalysisFragment1.java",
				ActivityAnalysisFragment1$1$1.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.sellevik.p2pscrm.fragment.file.detail.ActivityAnalysisFragment1$1$1",
						"android.view.View", "v", "", "void"), 106);
	}

	// Clicks are routed through RepeatClickAspect to throttle repeated taps
	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			aspect.throttleClick(new ActivityAnalysisFragment1$1$1$AjcClosure1(
					new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(
							69648));
		} catch (Throwable undeclared$) {
			// Any Throwable from the aspect or the click body is thrown on unchanged, checked ones
			// included, without being wrapped.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * The generic throws clause lets a checked Throwable escape undeclared; the return type only
	 * lets callers write "throw rethrow$(...)".
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
