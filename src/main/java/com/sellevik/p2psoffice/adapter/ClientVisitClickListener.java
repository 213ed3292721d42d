/*
 * Handles taps on a visit-ranking row. onClick wraps this listener, the view and an AspectJ join
 * point in a ClientVisitClickClosure and passes it to RepeatClickAspect.throttleClick. When that
 * closure runs, it calls handleClick. handleClick picks an id from the row map and asks the
 * adapter's activity to navigate to a detail route with it. The join-point static part is built
 * once, in the static initializer.
 */
package com.sellevik.p2psoffice.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClientVisitClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickPart = null;

    final ClientVisitAdapter adapter;
    final Map data;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ClientVisitAdapter.java", ClientVisitClickListener.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.adapter.ClientVisitClickListener",
                        "android.view.View", "view", "", "void"), 48);
    }

    ClientVisitClickListener(ClientVisitAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    static final void handleClick(ClientVisitClickListener listener, View view, JoinPoint point) {
        Bundle bundle = new Bundle();
        // doctor_id is compared as text, so 12 sends "12", exactly "0" falls back to client_id,
        // and a missing key sends the string null.
        if (!"0".equals("" + listener.data.get("doctor_id"))) {
            bundle.putString("data", "" + listener.data.get("doctor_id"));
        } else {
            bundle.putString("data", "" + listener.data.get("client_id"));
        }
        // The chosen id travels under the key data in the bundle to this route.
        listener.adapter.mContext.navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
    }

    // Routed through RepeatClickAspect so repeated clicks are throttled
    @Override
    public void onClick(View view) {
        try {
            // The join point records this listener as this and target, with the view as its one
            // argument.
            JoinPoint point = Factory.makeJP(onClickPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the indices that ClientVisitClickClosure.run casts.
            Object[] args = {this, view, point};
            aspect.throttleClick(new ClientVisitClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows any checked throwable unchanged, since onClick cannot declare one.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
