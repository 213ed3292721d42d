/*
 * Handles a tap on the dialog's gallery row. onClick wraps this listener, the view and a join
 * point in an around closure for RepeatClickAspect.throttleClick. The closure's run calls
 * onClickBody, which calls onClick(1) on the DialogUtils callback and then dismisses the dialog.
 * The static join point part is built once at class load.
 */
package com.sellevik.p2pswidget.utils;

import android.app.Dialog;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GalleryClickListener implements android.view.View.OnClickListener {

	final DialogUtils dialogUtils;
	final Dialog dialog;
	GalleryClickListener(DialogUtils dialogUtils, Dialog d){
		this.dialogUtils = dialogUtils;
		this.dialog = d;
	}

	/**
	 * The callback is looked up at tap time; it is notified before the dialog is dismissed.
	 */
	static final void onClickBody(GalleryClickListener listener, View view, JoinPoint point) {
		com.sellevik.p2pswidget.utils.DialogUtils dialogUtils = listener.dialogUtils;
		Dialog dialog = listener.dialog;

		if(dialogUtils.onClickLister != null) dialogUtils.onClickLister.onClick(1);
		dialog.dismiss();
	}

	// The click body runs through RepeatClickAspect, which throttles repeated clicks
	@Override
	public void onClick(View view) {
		try {
			JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			Object[] args = {this, view, point};
			aspect.throttleClick(new GalleryClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Rethrows any Throwable as is, checked ones included; the RuntimeException return type only
	 * serves the throw rethrow(...) form.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	 static  {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("DialogUtils.java", GalleryClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.utils.DialogUtils$2", "android.view.View", "view", "", "void"), 37);
	}
    /**
     * Set by the static block above; having no initializer, its later declaration leaves that
     * value in place.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;
}
