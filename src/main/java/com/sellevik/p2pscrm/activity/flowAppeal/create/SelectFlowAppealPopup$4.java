/*
 * Handles taps on the popup's confirm row. onClick wraps the click into a closure for
 * RepeatClickAspect.throttleClick, and onClickBody runs only from that closure's run. The body
 * simply dismisses the popup, which hands both lists to the dismiss listener unchanged.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectFlowAppealPopup$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SelectFlowAppealPopup popup;

    static {
        Factory factory = new Factory("SelectFlowAppealPopup.java", SelectFlowAppealPopup$4.class);
        // The signature is built once, when the class is first loaded.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.flowAppeal.create.SelectFlowAppealPopup$4", "android.view.View", "view", "", "void"), 108);
    }

    SelectFlowAppealPopup$4(SelectFlowAppealPopup popup) {
        this.popup = popup;
    }

    static final void onClickBody(SelectFlowAppealPopup$4 listener, View view, JoinPoint point) {
        // The lists were already updated by row taps, so dismiss alone reports the result.
        listener.popup.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] closureState = new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)};
            aspect.throttleClick((new SelectFlowAppealPopup$4$AjcClosure1(closureState)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
