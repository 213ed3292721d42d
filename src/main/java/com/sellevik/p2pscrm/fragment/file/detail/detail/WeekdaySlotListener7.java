/*
 * Toggles one cell in column 7 of a hospital's schedule grid drawn by initTimeData. The cell's
 * slot key is row * 7 + 7, e.g. 14 for row 1, and it is added to or removed from the shared
 * saveMap before the activity redraws. Clicks pass through RepeatClickAspect, and
 * WeekdaySlotListener7Closure runs the body.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail;

import android.view.View;
import android.widget.LinearLayout;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 出诊时间第7列按钮点击，切换所在时段的选中状态
 */
class WeekdaySlotListener7 implements android.view.View.OnClickListener {

	/**
	 * Grid row from initTimeData: 0 is 上午, 1 is 下午, and any other value is handled as 晚上.
	 */
	private int row;
	/**
	 * The slot map this row was drawn from; toggling edits it in place.
	 */
	private Map saveMap;
	private DoctorInfoFeedBackActivity activity;
	private LinearLayout layout;
	private int index;

	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	WeekdaySlotListener7(DoctorInfoFeedBackActivity activity, int row, Map saveMap, LinearLayout tempView, int index) {
		this.activity = activity;
		this.row = row;
		this.saveMap = saveMap;
		this.layout = tempView;
		this.index = index;
	}

	static {
		ajc$preClinit();
	}
	private static void ajc$preClinit() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DoctorInfoFeedBackActivity.java", WeekdaySlotListener7.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.DoctorInfoFeedBackActivity$11", "android.view.View", "view", "", "void"), 637);
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			// The state order of this, view and join point must match the closure's casts;
			// throttleClick decides whether the body runs.
			org.aspectj.runtime.internal.AroundClosure closure = new WeekdaySlotListener7Closure(new Object[]{this, view, joinPoint});
			aspect.throttleClick(closure.linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	static final void onClick_aroundBody0(WeekdaySlotListener7 listener, View view, JoinPoint joinPoint) {
		// The key is 7, 14 or 21. Its presence means selected, so containsKey decides between
		// remove and put.
		if (listener.row == 0) {
			// 上午
			if (listener.saveMap.containsKey("7")) {
				listener.saveMap.remove("7");
			} else {
				listener.saveMap.put("7", "");
			}
		} else {
			if (listener.row == 1) {
				// 下午
				if (listener.saveMap.containsKey("14")) {
					listener.saveMap.remove("14");
				} else {
					listener.saveMap.put("14", "");
				}
			} else {
				// 晚上
				if (listener.saveMap.containsKey("21")) {
					listener.saveMap.remove("21");
				} else {
					listener.saveMap.put("21", "");
				}
			}
		}
		// Redraws all three rows of this hospital's grid so the new colour shows at once.
		listener.activity.initTimeData(listener.layout, listener.index);
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
