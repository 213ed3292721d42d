/*
 * Click listener for the tv_add_bind_time text of a row. onClick packs itself, the view and a join
 * point into a closure and passes it to RepeatClickAspect.throttleClick. Only when that closure
 * runs does onClick_aroundBody0 forward the row's title id and position to the adapter's item
 * listener. The static join point part is built once, while the class is being initialised.
 */
package com.sellevik.p2psmine.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserInfoAdapter$2 implements View.OnClickListener {
	final int title;

	final UserInfoAdapter adapter;

	final int childPosition;
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		ajc$preClinit();
	}

	UserInfoAdapter$2(UserInfoAdapter adapter, int title, int childPosition) {
		this.adapter = adapter;
		this.title = title;
		this.childPosition = childPosition;
	}

	/**
	 * Real click body. It does nothing when the adapter has no item listener; otherwise it sends a
	 * new Bundle holding the title resource id under "title", together with the row position.
	 */
	static final void onClick_aroundBody0(UserInfoAdapter$2 listener, View view, JoinPoint joinPoint) {
		if (listener.adapter.mOnItemClickListener != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("title", listener.title);
			listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, bundle);
		}
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("UserInfoAdapter.java", UserInfoAdapter$2.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psmine.adapter.UserInfoAdapter$2", "android.view.View", "v", "", "void"), 113);
	}

	// Routes the click through RepeatClickAspect so repeated taps are throttled
	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			Object[] args = new Object[]{this, view, joinPoint};
			aspect.throttleClick(new UserInfoAdapter$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
