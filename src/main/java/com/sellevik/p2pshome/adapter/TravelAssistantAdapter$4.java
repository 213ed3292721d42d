package com.sellevik.p2pshome.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TravelAssistantAdapter$4
implements View.OnClickListener {
    /**
     * Static description of onClick, filled in by the static initializer when the class loads.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final TravelAssistantAdapter adapter;
    final Map stringObjectMap;

    TravelAssistantAdapter$4(TravelAssistantAdapter adapter, Map stringObjectMap) {
        this.adapter = adapter;
        this.stringObjectMap = stringObjectMap;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TravelAssistantAdapter.java", TravelAssistantAdapter$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pshome.adapter.TravelAssistantAdapter$4", "android.view.View", "view", "", "void"), 404);
    }

    /**
     * The listener field is read at tap time: one set after binding is used, and a null one means
     * the tap is ignored.
     */
    static final void onClick_aroundBody0(TravelAssistantAdapter$4 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.onItemClickLister != null) {
            listener.adapter.onItemClickLister.setClick(listener.stringObjectMap, 2);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, joinPoint};
            repeatClickAspect.throttleClick(new TravelAssistantAdapter$4$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            return;
        }
        catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Lets any Throwable, checked or not, leave onClick as is; the generic cast avoids wrapping
     * it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
        TravelAssistantAdapter$4.ajc$preClinit();
    }
}
