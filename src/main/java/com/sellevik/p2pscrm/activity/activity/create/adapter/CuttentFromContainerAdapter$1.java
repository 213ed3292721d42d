/*
 * Handles the add button of a CuttentFromContainerAdapter row by appending a clone of that row's
 * son-bean list as a new row. onClick builds a join point from ajc$tjp_0 and wraps it with this
 * listener and the view in an AjcClosure1. It gives the closure to
 * RepeatClickAspect.throttleClick, and the append runs only if that advice proceeds.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CuttentFromContainerAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CuttentFromContainerAdapter adapter;
    /**
     * A raw List that onClick_aroundBody0 casts to ArrayList; it must be one, or the cast throws
     * ClassCastException.
     */
    final List sonBeans;

    CuttentFromContainerAdapter$1(CuttentFromContainerAdapter adapter, List sonBeans) {
        this.adapter = adapter;
        this.sonBeans = sonBeans;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CuttentFromContainerAdapter$1.ajc$tjp_0, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick(new CuttentFromContainerAdapter$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void onClick_aroundBody0(CuttentFromContainerAdapter$1 listener, View view, JoinPoint joinPoint) {
        // Appends a deep copy of the clicked row's list, so each row keeps its own son beans.
        listener.adapter.sonBeanList.add(ObjectUtils.clone((ArrayList) listener.sonBeans));
        // The row list now has one more entry than before. For example, two rows become three, the
        // third a clone of the tapped row. notifyDataChanged comes after the add so it sees the
        // new size.
        listener.adapter.notifyDataChanged();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        CuttentFromContainerAdapter$1.ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        CuttentFromContainerAdapter$1.ajc$tjp_0 = (factory = new Factory("CuttentFromContainerAdapter.java", CuttentFromContainerAdapter$1.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CuttentFromContainerAdapter$1", "android.view.View", "view", "", "void"), 88);
    }
}
