/*
 * Handles a tap on the dialog's photo row. onClick wraps this listener, the view and a join point
 * in an around closure and passes it to RepeatClickAspect.throttleClick. The closure's run calls
 * onClickBody, which calls onClick(0) on the DialogUtils callback and then dismisses the dialog.
 * The static join point part is created once at class load.
 */
package com.sellevik.p2pswidget.utils;

import android.app.Dialog;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhotoClickListener implements android.view.View.OnClickListener {

	final DialogUtils dialogUtils;
	final Dialog dialog;
	PhotoClickListener(DialogUtils dialogUtils, Dialog d){
		this.dialogUtils = dialogUtils;
		this.dialog = d;
	}

	/**
	 * The callback is read at tap time, so one set after showing still fires; with none set, the
	 * dialog just closes.
	 */
	static final void onClickBody(PhotoClickListener listener, View view, JoinPoint point) {
		DialogUtils dialogUtils = listener.dialogUtils;
		Dialog dialog = listener.dialog;

		if(dialogUtils.onClickLister != null) dialogUtils.onClickLister.onClick(0);
		dialog.dismiss();
	}

	// The click body runs through RepeatClickAspect, which throttles repeated clicks
	@Override
	public void onClick(View view) {
		try {
			JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			Object[] args = {this, view, point};
			aspect.throttleClick(new PhotoClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Rethrows any Throwable unchanged; the method never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	 static  {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("DialogUtils.java", PhotoClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.utils.DialogUtils$1", "android.view.View", "view", "", "void"), 28);
	}
    /**
     * Assigned in the static block above; no initializer means declaring it afterwards does not
     * clear it.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;
}
