/*
 * Handles a tap on the dialog's cancel row through the same closure and
 * RepeatClickAspect.throttleClick path as the other row listeners. Its body only dismisses the
 * dialog and never calls the DialogUtils callback. The static join point part is set up once when
 * the class loads.
 */
package com.sellevik.p2pswidget.utils;

import android.app.Dialog;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements android.view.View.OnClickListener {

	final DialogUtils dialogUtils;
	final Dialog dialog;
	CancelClickListener(DialogUtils dialogUtils, Dialog d){
		this.dialogUtils = dialogUtils;
		this.dialog = d;
	}

	/**
	 * The DialogUtils reference is unused here, so cancelling is silent to any onClickLister.
	 */
	static final void onClickBody(CancelClickListener listener, View view, JoinPoint point) {
		Dialog dialog = listener.dialog;

		dialog.dismiss();
	}

	// The click body runs through RepeatClickAspect, which throttles repeated clicks
	@Override
	public void onClick(View view) {
		try {
			JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			Object[] args = {this, view, point};
			aspect.throttleClick(new CancelClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Rethrows any Throwable, checked or not, without wrapping; the method never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	 static  {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("DialogUtils.java", CancelClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.utils.DialogUtils$4", "android.view.View", "view", "", "void"), 60);
	}
    /**
     * Filled by the static block above; it has no initializer, so its later position does not
     * overwrite that value.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;
}
