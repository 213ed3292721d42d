/*
 * Handles taps on a tile's delete icon. onClick builds a join point and a closure and passes them
 * to RepeatClickAspect.throttleClick. If the aspect proceeds, handleClick reports the child
 * position captured at bind time to the adapter's mDelPhotoListener.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeletePhotoClickListener implements View.OnClickListener {
	final AddHospitalPhotoAdapter adapter;
	final int childPosition;
	private static JoinPoint.StaticPart clickJoinPoint = null;

	static {
		// Static initializers run in textual order, so the null assignment in the field
		// declaration runs first and this value is the one that stays; both run before any
		// instance exists.
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("AddHospitalPhotoAdapter.java", DeletePhotoClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.adapter.AddHospitalPhotoAdapter$1", "android.view.View", "view", "", "void"), 155);
	}

	DeletePhotoClickListener(AddHospitalPhotoAdapter adapter, int childPosition) {
		this.adapter = adapter;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			Object[] args = new Object[]{this, view, point};
			DeletePhotoClickClosure closure = new DeletePhotoClickClosure(args);
			// If the aspect does not proceed, the closure never runs and the tap is dropped.
			aspect.throttleClick(closure.linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void handleClick(DeletePhotoClickListener listener, View view, JoinPoint clickJoinPoint) {
		// With no delete listener set, the tap does nothing; otherwise the listener always
		// receives an empty Bundle.
		if (listener.adapter.mDelPhotoListener != null) {
			Bundle bundle = new Bundle();
			listener.adapter.mDelPhotoListener.onItemClick(view, listener.childPosition, bundle);
		}
	}

	// Rethrows any throwable without wrapping it or declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
