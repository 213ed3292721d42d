/*
 * Click listener for the popup's right (OK) button, throttled like the left one through
 * RepeatClickAspect and its closure. The body dismisses the popup. Only when a listener is set
 * does it clear the saved draft (if draft saving is on) and then report a confirm with the input
 * text.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.WidgetApplication;
import com.sellevik.p2pswidget.utils.SharePreUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BottomInputPopup$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final BottomInputPopup popup;

    BottomInputPopup$2(BottomInputPopup popup) {
        this.popup = popup;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BottomInputPopup.java", BottomInputPopup$2.class);
        // Static part describing onClick(View), built once in the static initializer so each click
        // only has to make the dynamic join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.BottomInputPopup$2", "android.view.View", "view", "", "void"), 93);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf(); // 拿到单例的切面对象
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new BottomInputPopup$2$AjcClosure1(args).linkClosureAndJoinPoint(69648)); // 交给切面防重复点击后再执行点击逻辑
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onClick_aroundBody0(BottomInputPopup$2 listener, View view, JoinPoint joinPoint) {
        listener.popup.onDismiss();
        if (listener.popup.mOnPopupListener != null) {
            if (listener.popup.sharePreOnOff) {
                // The draft is cleared only on confirm with a listener present, so a cancelled
                // popup keeps its text for the next creation; the store and key come from
                // setSharePre.
                SharePreUtil.putString(listener.popup.preName, WidgetApplication.getGlobalContext(), listener.popup.preKey, "");
            }

            // Appending "" turns the Editable into a String before trimming, so input "  abc " is
            // reported as "abc".
            listener.popup.mOnPopupListener.onPopup(listener.popup, true, (listener.popup.mEtPopupContent.getText() + "").trim());
        }

    }

    /**
     * Rethrows any throwable unchecked so onClick needs no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
