/*
 * Handles a click on a contact row's edit button, with one listener built per bound row that holds
 * that row's position. onClick does not run the body itself. It builds a join point for its own
 * execution and packs this listener, the view and the join point into a closure. It hands that
 * closure to RepeatClickAspect.throttleClick, and the closure's run ends in onClickBody. The
 * static initializer fills ajc$tjp_0, which onClick needs for every click.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContactAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final int childPosition;
    final ContactAdapter adapter;

    static {
        ajc$preClinit();
    }

    ContactAdapter$1(ContactAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ContactAdapter.java", ContactAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.adapter.ContactAdapter$1", "android.view.View", "view", "", "void"), 137);
    }

    /**
     * Only the row position reaches the edit listener, because the view is a fresh one built from
     * the adapter's context and the bundle is empty. With no listener set, the click does nothing.
     */
    static final void onClickBody(ContactAdapter$1 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemEditClickListener != null) {
            listener.adapter.mOnItemEditClickListener.onItemClick(new View(listener.adapter.mContext), listener.childPosition, new Bundle());
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new ContactAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, propagates
        // unchanged; the return type exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
