package com.sellevik.p2pshome.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TravelAssistantAdapter$6 implements View.OnClickListener {
    /**
     * Static description of onClick, assigned by the static initializer at class load.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    TravelAssistantAdapter$6(TravelAssistantAdapter adapter, Map stringObjectMap) {
        this.adapter = adapter;
        this.stringObjectMap = stringObjectMap;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TravelAssistantAdapter.java", TravelAssistantAdapter$6.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pshome.adapter.TravelAssistantAdapter$6", "android.view.View", "view", "", "void"), 554);
    }

    /**
     * Looks up the adapter's listener only when the tap arrives; with none set, the tap does
     * nothing.
     */
    static final void onClick_aroundBody0(TravelAssistantAdapter$6 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.onItemClickLister != null) {
            listener.adapter.onItemClickLister.setClick(listener.stringObjectMap, 3);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, joinPoint};
            repeatClickAspect.throttleClick(new TravelAssistantAdapter$6$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            return;
        }
        catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows whatever the throttled call threw, checked exceptions included, without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    final TravelAssistantAdapter adapter;

    final Map stringObjectMap;

    static {
        TravelAssistantAdapter$6.ajc$preClinit();
    }
}
