/*
 * Handles taps on the popup's OK button. A click is packed into a closure and passed to
 * RepeatClickAspect.throttleClick, and the body runs only when that closure's run is called. The
 * body only dismisses the popup, so the lists reach the dismiss listener exactly as they stood.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectFlowAppealPopup$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SelectFlowAppealPopup popup;

    static {
        Factory factory = new Factory("SelectFlowAppealPopup.java", SelectFlowAppealPopup$3.class);
        // The static join part is created once per class load and shared by all clicks.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.flowAppeal.create.SelectFlowAppealPopup$3", "android.view.View", "view", "", "void"), 102);
    }

    SelectFlowAppealPopup$3(SelectFlowAppealPopup popup) {
        this.popup = popup;
    }

    static final void onClickBody(SelectFlowAppealPopup$3 listener, View view, JoinPoint point) {
        // Edits made by tapping rows are already in both lists, so nothing needs committing here.
        listener.popup.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] closureState = new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)};
            aspect.throttleClick((new SelectFlowAppealPopup$3$AjcClosure1(closureState)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
