/*
 * Click listener for the ImageAndTextDialog close icon. onClick builds a join point and passes an
 * ImageAndTextDialogCloseClosure to RepeatClickAspect.throttleClick, and the closure calls
 * onClick_aroundBody0, which dismisses the dialog.
 */
package com.sellevik.p2pswidget.dialog;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ImageAndTextDialogCloseListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    /**
     * The dialog this listener closes, fixed at construction.
     */
    final ImageAndTextDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory _Factory = new Factory("ImageAndTextDialog.java", ImageAndTextDialogCloseListener.class);
        onClickJoinPoint = _Factory.makeSJP("method-execution", _Factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.ImageAndTextDialogCloseListener", "android.view.View", "v", "", "void"), 116);
    }

    ImageAndTextDialogCloseListener(ImageAndTextDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Runs only when the aspect runs the closure; it dismisses without notifying any listener.
     */
    static final void onClick_aroundBody0(ImageAndTextDialogCloseListener listener, View v, JoinPoint _joinPoint) {
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, v, jp};
            // The state order this, v, join point must match the casts in
            // ImageAndTextDialogCloseClosure.run.
            aspect.throttleClick(new ImageAndTextDialogCloseClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**不声明地重新抛出任意异常*/
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so any Throwable, checked ones
        // included, propagates unchanged from onClick.
        throw (T) thrown;
    }
}
