/*
 * Click listener for one group-button row. onClick bundles itself, the view and a join point into
 * a closure and passes it to RepeatClickAspect.throttleClick, which decides whether
 * onClick_aroundBody0 runs. When clicking is enabled, that body reports the row's title and id to
 * the adapter's item listener, marks only the clicked row selected and refreshes the adapter.
 */
package com.sellevik.p2pswidget.selector.radio.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class P2PSGroupButtonAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final P2PSGroupButtonAdapter adapter;
    final int childPosition;

    static {
        // The static join-point part must exist before any onClick call, because makeJP reads
        // ajc$tjp_0.
        ajc$preClinit();
    }

    P2PSGroupButtonAdapter$1(P2PSGroupButtonAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("P2PSGroupButtonAdapter.java", P2PSGroupButtonAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.selector.radio.adapter.P2PSGroupButtonAdapter$1", "android.view.View", "view", "", "void"), 115);
    }

    static final void onClick_aroundBody0(P2PSGroupButtonAdapter$1 listener, View view, JoinPoint point) {
        // When the adapter's isClick is false the click is ignored entirely, so there is no
        // callback and no selection change.
        if (!listener.adapter.isClick) {
            return;
        }
        if (listener.adapter.mOnItemClickListener != null) {
            Bundle params = new Bundle();
            params.putString("title", listener.adapter.mGroupbtndata.get(listener.childPosition).getTitle());
            params.putString("id", listener.adapter.mGroupbtndata.get(listener.childPosition).getId());
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, params);
        }
        // Clearing every flag and then setting the clicked one leaves exactly one row selected;
        // with three rows and childPosition 1, the flags become false, true, false.
        for (int i = 0; i < listener.adapter.mGroupbtndata.size(); i++) {
            listener.adapter.mGroupbtndata.get(i).setSelect(false);
            if (i == listener.childPosition) {
                listener.adapter.mGroupbtndata.get(i).setSelect(true);
            }
        }
        listener.adapter.notifyDataChanged();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // the aspect throttles repeated clicks before running the real handler
            aspect.throttleClick(new P2PSGroupButtonAdapter$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ throws whatever the aspect throws, checked or not, without wrapping it.
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
