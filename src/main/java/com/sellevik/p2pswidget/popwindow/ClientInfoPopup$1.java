/*
 * Click listener for the client popup's navigation button. It parses the client's latitude and
 * longitude strings and passes them, with the address, to MapUtil.showMapListPop using the popup's
 * context. Clicks pass through RepeatClickAspect by way of a join point and closure before the
 * body runs.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.MapUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClientInfoPopup$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ClientInfoPopup popup;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ClientInfoPopup.java", ClientInfoPopup$1.class);
        // Static part for onClick(View), built once when the class loads and shared by every
        // click.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.ClientInfoPopup$1", "android.view.View", "view", "", "void"), 68);
    }

    ClientInfoPopup$1(ClientInfoPopup popup) {
        this.popup = popup;
    }

    static final void onClick_aroundBody0(ClientInfoPopup$1 listener, View view, JoinPoint joinPoint) {
        // Double.parseDouble throws NumberFormatException on non-numeric text and
        // NullPointerException on null, so getLat and getLng must return numbers such as "39.9".
        double lat = Double.parseDouble(listener.popup.mHospitalClientInfo.getLat());
        double lng = Double.parseDouble(listener.popup.mHospitalClientInfo.getLng());
        MapUtil.showMapListPop(listener.popup.getContext(), lat, lng, listener.popup.mHospitalClientInfo.getAddress());
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf(); // 拿到单例的切面对象
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new ClientInfoPopup$1$AjcClosure1(args).linkClosureAndJoinPoint(69648)); // 交给切面防重复点击后再执行点击逻辑
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any throwable unchecked so onClick keeps the listener's signature.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
