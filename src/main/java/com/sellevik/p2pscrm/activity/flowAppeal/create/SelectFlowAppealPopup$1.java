/*
 * Handles taps on the popup's clear-all row. onClick does not do the work itself: it packs its
 * arguments into a closure and passes that closure to RepeatClickAspect.throttleClick. onClickBody
 * is reached only through the closure's run. It moves every remaining entry from the selected list
 * to the removed list, empties the selected list and dismisses the popup.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectFlowAppealPopup$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SelectFlowAppealPopup popup;

    static {
        Factory factory = new Factory("SelectFlowAppealPopup.java", SelectFlowAppealPopup$1.class);
        // The join-point description is built once, when the class loads, and reused by every
        // click.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.flowAppeal.create.SelectFlowAppealPopup$1", "android.view.View", "view", "", "void"), 80);
    }

    SelectFlowAppealPopup$1(SelectFlowAppealPopup popup) {
        this.popup = popup;
    }

    static final void onClickBody(SelectFlowAppealPopup$1 listener, View view, JoinPoint point) {
        // The copy must come before clear or the entries are lost; dismiss comes last so its
        // listener receives an empty selected list and the full removed list.
        listener.popup.mDelClientPageBeans.addAll(listener.popup.mClientPageBeans);//剩下的全部添加为not select 所用
        listener.popup.mClientPageBeans.clear();
        listener.popup.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The closure's run reads these slots back by position, so their order must not
            // change.
            Object[] closureState = new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)};
            aspect.throttleClick((new SelectFlowAppealPopup$1$AjcClosure1(closureState)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
