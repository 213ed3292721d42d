package com.sellevik.p2pshome.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TravelAssistantAdapter$2 implements View.OnClickListener {
    /**
     * Static description of onClick, set once by the static initializer before any instance can be
     * clicked.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final TravelAssistantAdapter adapter;
    final Map stringObjectMap;

    TravelAssistantAdapter$2(TravelAssistantAdapter adapter, Map stringObjectMap) {
        this.adapter = adapter;
        this.stringObjectMap = stringObjectMap;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TravelAssistantAdapter.java", TravelAssistantAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pshome.adapter.TravelAssistantAdapter$2", "android.view.View", "view", "", "void"), 273);
    }

    /**
     * Reads adapter.onItemClickLister only now, at tap time, so a listener set after binding is
     * used and a null one drops the tap.
     */
    static final void onClick_aroundBody0(TravelAssistantAdapter$2 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.onItemClickLister != null) {
            listener.adapter.onItemClickLister.setClick(listener.stringObjectMap, 1);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, joinPoint};
            repeatClickAspect.throttleClick(new TravelAssistantAdapter$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            return;
        }
        catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws any Throwable on unchanged, checked ones included, because the unchecked generic cast
     * lets it escape onClick, which declares none.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
        TravelAssistantAdapter$2.ajc$preClinit();
    }
}
