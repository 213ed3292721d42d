/*
 * Handles a tap on a contact's phone icon by passing it to RepeatClickAspect.throttleClick.
 * onClick wraps this listener, the view and a join point in a PhoneClickClosure, so the aspect can
 * proceed into handleClick. handleClick places a call to the row's phone value through SystemUtils
 * and then sets the application's isPhoto flag.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SystemUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 防止重复点击
 */
class PhoneClickListener implements View.OnClickListener {
    final BookAccountAdapter adapter;
    final Map map;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

    PhoneClickListener(BookAccountAdapter adapter, Map map) {
        this.adapter = adapter;
        this.map = map;
    }

    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            ProceedingJoinPoint pjoin = new PhoneClickClosure(new Object[] { this, view, jp }).linkClosureAndJoinPoint(
                69648);
            aspectOf.throttleClick(pjoin);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    /**
     * Reads the phone number from the map when the icon is tapped, not when the row was bound.
     * isPhoto is set on the shared application instance after callPhone returns.
     */
    static final void handleClick(PhoneClickListener listener, View view, JoinPoint thisJoinPoint) {
        SystemUtils.callPhone(view, JsonUtils.getMapStr(listener.map, "phone"));
        BaseApplication.getInstance().isPhoto = true;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Builds the static join point once, in the static initializer, so it is set before any tap.
     */
    private static void preClinit() {
        Factory FACTORY = new Factory("BookAccountAdapter.java", PhoneClickListener.class);
        joinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.BookAccountAdapter$3", "android.view.View", "view", "", "void"), 105);
    }

    static {
        preClinit();
    }
}
