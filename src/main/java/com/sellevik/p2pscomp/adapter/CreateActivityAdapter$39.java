/*
 * A click listener that holds only the adapter. onClick builds a join point for the click and
 * hands a closure to RepeatClickAspect.throttleClick. When run, the closure calls
 * onClick_aroundBody0 with this listener, the view and the join point.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$39 implements View.OnClickListener {

	/**
	 * Set once by ajc$preClinit during class initialization and shared by every instance of this
	 * listener.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final CreateActivityAdapter adapter;

	CreateActivityAdapter$39(CreateActivityAdapter adapter) {
		this.adapter = adapter;
	}

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$39.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$39", "android.view.View", "view", "", "void"), 2940);
	}

	// Clicks go through RepeatClickAspect, which throttles repeated clicks before running the body.
	@Override  // android.view.View.OnClickListener
	public void onClick(View view) {
		try {
			// The listener is passed as both the this and the target object, and the view is the
			// only argument.
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			Object[] state = {this, view, joinPoint};
			aspect.throttleClick(new CreateActivityAdapter$39$AjcClosure1(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable th) {
			// Checked throwables leave through rethrow without being wrapped.
			throw rethrow(th);
		}
	}

	static final void onClick_aroundBody0(CreateActivityAdapter$39 listener, View view, JoinPoint joinPoint) {
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
