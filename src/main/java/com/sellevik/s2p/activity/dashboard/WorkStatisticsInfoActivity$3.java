/*
 * Shows the second tip popup below a clicked view, with each click routed through
 * RepeatClickAspect instead of being handled directly. onClick creates a join point from ajc$tjp_0
 * and packs the listener, the view and the join point into
 * WorkStatisticsInfoActivity$3$AjcClosure1. It passes the closure to throttleClick, and only if
 * the aspect runs the closure does performClick show popupWindow4.
 */
package com.sellevik.s2p.activity.dashboard;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2pswidget.callback.RepeatClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击后在视图下方弹出气泡提示，点击经防重复点击切面处理
 */
class WorkStatisticsInfoActivity$3 implements View.OnClickListener {

	final PopupWindow popupWindow4;
	final  WorkStatisticsInfoActivity activity;
	WorkStatisticsInfoActivity$3(final WorkStatisticsInfoActivity activity, final PopupWindow popupWindow4) {
		this.activity = activity;
		this.popupWindow4 = popupWindow4;
	}

	// 被拦截的入口
	@Override
	@RepeatClick
	public void onClick(final View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
			RepeatClickAspect.aspectOf().throttleClick(new WorkStatisticsInfoActivity$3$AjcClosure1(new Object[]{ this, v, joinPoint }).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Reads the view's window position into arr (x at 0, y at 1), then shows popupWindow4 with x
	 * moved left by ScreenUtil.dip2px(activity, 170) and y moved down by the view's height. For
	 * example, if dip2px returns 510 and the view is at (400, 300) and 60 px tall, the popup goes
	 * to (-110, 360).
	 */
	final static void performClick(final WorkStatisticsInfoActivity$3 listener, final View v, final JoinPoint joinPoint) {
		// 被拦截的业务方法代码
		final int[] arr = new int[2];
		v.getLocationInWindow(arr);
		listener.popupWindow4.showAtLocation(v, Gravity.NO_GRAVITY, arr[0] - ScreenUtil.dip2px(listener.activity,
		170), arr[1] + v.getHeight());
	}

	// 原样抛出切面中的异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// The unchecked cast to T lets a checked exception leave here without being declared or
		// wrapped.
		throw (T) throwable;
	}

     static
     {
          Factory factory = new Factory("WorkStatisticsInfoActivity.java", WorkStatisticsInfoActivity$3.class);
          ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.dashboard.WorkStatisticsInfoActivity$3", "android.view.View", "v", "", "void"), 194);
     }

	private static JoinPoint.StaticPart ajc$tjp_0;
}
