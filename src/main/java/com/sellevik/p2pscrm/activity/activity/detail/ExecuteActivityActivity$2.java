/*
 * Handles taps on the member-list expand row, switching the member grid between a child count of
 * -1 and a child count of 8. onClick does not run the body directly. It builds an AspectJ join
 * point and hands a closure to RepeatClickAspect.throttleClick, which decides whether
 * onClick_aroundBody0 runs. The current state is kept as a view tag on the activity's icon, and
 * doctorHeadPicExpand shares that tag.
 */
package com.sellevik.p2pscrm.activity.activity.detail;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.RepeatClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteActivityActivity$2 implements View.OnClickListener {
	/**
	 * Static join-point description for onClick, set once by ajc$preClinit and reused for every
	 * click's JoinPoint.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	final ExecuteActivityActivity activity;

	static {
		ajc$preClinit();
	}

	ExecuteActivityActivity$2(ExecuteActivityActivity activity) {
		this.activity = activity;
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("ExecuteActivityActivity.java", ExecuteActivityActivity$2.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.detail.ExecuteActivityActivity$2", "android.view.View", "view", "", "void"), 239);
	}

	/**
	 * The tag holds the label currently shown. When it is "查看全部", the grid switches to the
	 * expanded state with child count -1 and the tag becomes "收起". Otherwise doctorHeadPicExpand
	 * restores the collapsed label, icon, tag and count 8. The "" concatenation turns a missing
	 * tag into "null", so an untagged view takes the collapse branch.
	 */
	static final void onClick_aroundBody0(ExecuteActivityActivity$2 listener, View view, JoinPoint point) {
		String expandTag = "" + listener.activity.mIctvCrmActivityMemberExpand.getTag(R.id.tag_key_data);
		if ("查看全部".equals(expandTag)) {
			listener.activity.mTvCrmActivityMemberExpand.setText("收起");
			listener.activity.mIctvCrmActivityMemberExpand.setText(R.string.icon_drop_up_white);
			listener.activity.mIctvCrmActivityMemberExpand.setTag(R.id.tag_key_data, "收起");
			listener.activity.mMemberAdapter.setChildCount(-1);
		} else {
			listener.activity.doctorHeadPicExpand();
		}

	}

	@Override
	@RepeatClick
	public void onClick(View view) {
		try {
			JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			// The array order (listener, view, join point) must match the casts in
			// ExecuteActivityActivity$2$AjcClosure1.run.
			Object[] state = new Object[]{this, view, point};
			aspect.throttleClick((new ExecuteActivityActivity$2$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow$(throwable);
		}
	}

	/**
	 * Throws the caught Throwable unchanged, checked exceptions included, through an unchecked
	 * generic cast. The return type only lets the call site write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
