/*
 * Handles a click on one dropdown row. The click is not handled directly: it is packed with a join
 * point into a closure and given to RepeatClickAspect.throttleClick, and the aspect decides
 * whether onClickBody runs. onClickBody reports the chosen item and dismisses the popup.
 */
package com.sellevik.p2pscomp.utils;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PopWindowListAdapterClick implements View.OnClickListener {
    /**
     * One static signature is shared by every row listener; the static initializer builds it once,
     * before any click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final PopWindowListAdapter adapter;
    final int childPosition;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PopWindowUtils.java", PopWindowListAdapterClick.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.utils.PopWindowUtils$1listadapter$1", "android.view.View", "view", "", "void"), 123);
    }

    PopWindowListAdapterClick(PopWindowListAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    /**
     * With no listener set, nothing happens and the popup stays open. Otherwise the raw array
     * value is passed under "pop_title" together with the child position, and then the popup is
     * dismissed.
     */
    static final void onClickBody(PopWindowListAdapterClick listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("pop_title", listener.adapter.data[listener.childPosition]);
            listener.adapter.listener.onItemClick(view, listener.childPosition, bundle);
            listener.adapter.pop.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The view is packed after this object and the join point, in the order that the
            // closure's run method unpacks.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, (Object) view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            PopWindowListAdapterClickClosure popWindowListAdapterClickClosure = new PopWindowListAdapterClickClosure(new Object[]{this, view, joinPoint});
            aspect.throttleClick(popWindowListAdapterClickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any Throwable, checked ones included, unchanged, because
            // onClick cannot declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
