package com.sellevik.p2pswidget.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the close button. It has no add-cell check because binding hides the close
 * button on that cell.
 */
class ListPhotoAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ListPhotoAdapter this$0;
    final int val$childPosition;

    ListPhotoAdapter$2(ListPhotoAdapter listPhotoAdapter, int i) {
        this.this$0 = listPhotoAdapter;
        this.val$childPosition = i;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ListPhotoAdapter.java", ListPhotoAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.adapter.ListPhotoAdapter$2", "android.view.View", "view", "", "void"), 170);
    }

    static final void onClick_aroundBody0(ListPhotoAdapter$2 clickListener, View view, JoinPoint joinPoint) {
        if (clickListener.this$0.mClosePhotoListener != null) {
            // A null listener drops the click. The position is the one captured at bind time.
            clickListener.this$0.mClosePhotoListener.onItemClick(view, clickListener.val$childPosition, new Bundle());
        }
    }

    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            // The body is never called directly. It runs only if throttleClick proceeds with this
            // closure.
            aspectOf.throttleClick(new ListPhotoAdapter$2$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows checked throwables from the aspect without wrapping them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
