/*
 * Click listener for the popup's left (cancel) button. Each click is wrapped in a join point and
 * handed to the singleton RepeatClickAspect, which runs the body through the closure once it has
 * checked for repeats. The body dismisses the popup and reports a cancel with no text.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BottomInputPopup$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final BottomInputPopup popup;

    BottomInputPopup$1(BottomInputPopup popup) {
        this.popup = popup;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BottomInputPopup.java", BottomInputPopup$1.class);
        // The static part describes onClick(View) so the aspect can identify the method; the
        // static initializer builds it once, before any click.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.BottomInputPopup$1", "android.view.View", "view", "", "void"), 83);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf(); // 拿到单例的切面对象
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new BottomInputPopup$1$AjcClosure1(args).linkClosureAndJoinPoint(69648)); // 交给切面防重复点击后再执行点击逻辑
        } catch (Throwable thrown) {
            // rethrow uses an unchecked generic cast, so a checked throwable from the aspect
            // leaves onClick as it is, without being wrapped.
            throw rethrow(thrown);
        }
    }

    static final void onClick_aroundBody0(BottomInputPopup$1 listener, View view, JoinPoint joinPoint) {
        listener.popup.onDismiss();
        if (listener.popup.mOnPopupListener != null) {
            // false with null content tells the listener the popup was cancelled; the right button
            // passes true and the trimmed text instead.
            listener.popup.mOnPopupListener.onPopup(listener.popup, false, null);
        }

    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
