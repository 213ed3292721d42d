/*
 * Handles the panel's follow-visit button for one marker. The click passes through
 * RepeatClickAspect via a VisitClickClosure, and the body opens a yes/no confirmation dialog. The
 * dialog's VisitConfirmListener holds this listener, and through it the marker's item, so a
 * confirmation posts the follow visit for the marker that was tapped when this listener was
 * attached.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitClickListener implements View.OnClickListener {
    final NearbyMarkerClickListener markerListener;
    /**
     * The marker entry passed on to followVisit if the dialog is confirmed.
     */
    final LinkedTreeMap item;

    VisitClickListener(NearbyMarkerClickListener markerListener, LinkedTreeMap item) {
        this.markerListener = markerListener;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Routed through RepeatClickAspect to throttle repeated clicks
        try {
            RepeatClickAspect.aspectOf().throttleClick(new VisitClickClosure(new Object[]{
                    this, view, Factory.makeJP(ajc$tjp_0, this, this, view)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Nothing is requested here; the request waits for the dialog's yes button via
     * VisitConfirmListener.
     */
    static final void onClick_aroundBody0(VisitClickListener listener, View view, JoinPoint joinPoint) {
        new ImgTxtDialog(listener.markerListener.activity.mContext, R.style.dialog, new VisitConfirmListener(listener))
                .setDialogContent("确认协访本次任务?")
                .setCancelText("否")
                .setOkText("是")
                .setDialogImg(R.drawable.img_popup_implement)
                .show();
    }

    /**
     * Rethrows any Throwable unchanged, so checked exceptions pass out of onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    /**
     * Filled by the static block; it must stay without an initializer or it would be reset.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void ajc$preClinit() {
        Factory factory = new Factory("NearbyDelegateMapActivity.java", VisitClickListener.class);
        // Describes the execution of a void onClick(View view).
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.nearbyCustomer.map.NearbyDelegateMapActivity$4$3", "android.view.View", "view", "", "void"), 207);
    }
}
