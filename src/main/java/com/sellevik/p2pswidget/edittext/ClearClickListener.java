/*
 * Click listener that ClearEditText installs after a tap on its clear icon. Each click is wrapped
 * in an AspectJ join point and a ClearClickListenerClosure, then handed to
 * RepeatClickAspect.throttleClick. The real work is in handleClick, which calls the field's
 * onDrawableClick and runs only when the closure's run is invoked.
 */
package com.sellevik.p2pswidget.edittext;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClearClickListener implements View.OnClickListener
{

    final ClearEditText clearEditText;
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        preClinit();
    }

    /**
     * Builds the static join-point descriptor once, when the class loads; onClick reuses it for
     * every click.
     */
    private static void preClinit() {
        Factory factory = new Factory("ClearEditText.java", ClearClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.edittext.ClearEditText$2", "android.view.View", "view", "", "void"), 126);
    }

    ClearClickListener(ClearEditText clearEditText)
    {
        this.clearEditText = clearEditText;
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, view);
            // The order in the state array (listener, view, join point) must match the casts in
            // ClearClickListenerClosure.run.
            ClearClickListenerClosure clearClickListenerClosure = new ClearClickListenerClosure(new Object[]{this, view, joinPoint});
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
              aspect.throttleClick( clearClickListenerClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    static final void handleClick(ClearClickListener listener, View view, JoinPoint jp ) {
        // This is null when no DrawableClickLister was set through setOnClick, and the click then
        // does nothing.
        if (listener.clearEditText.onDrawableClick != null)
        {
            listener.clearEditText.onDrawableClick.onClick();
        }
    }

    // 原样抛出受检异常，无需声明
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
