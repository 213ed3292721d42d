/*
 * Click listener for a cell's close button that reports the tapped position to the adapter's
 * close-photo callback. As with the item listener, onClick wraps the body in a closure and passes
 * it to RepeatClickAspect.throttleClick. The body runs only if that around advice proceeds.
 */
package com.sellevik.p2pswidget.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ListPhotoAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ListPhotoAdapter adapter;
    final int childPosition;

    ListPhotoAdapter$2(ListPhotoAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ListPhotoAdapter.java", ListPhotoAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.adapter.ListPhotoAdapter$2", "android.view.View", "view", "", "void"), 170);
    }

    static final void onClick_aroundBody0(ListPhotoAdapter$2 listener, View view, JoinPoint joinPoint) {
        // With no close callback set, the tap does nothing. This body never changes mPhotoModels,
        // so removing the photo and rebinding is left to the callback.
        if (listener.adapter.mClosePhotoListener != null) {
            listener.adapter.mClosePhotoListener.onItemClick(view, listener.childPosition, new Bundle());
        }
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The closure's state order (this, view, joinPoint) must match the indexes that
            // ListPhotoAdapter$2$AjcClosure1.run reads.
            aspect.throttleClick(new ListPhotoAdapter$2$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows checked throwables from the aspect without wrapping them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
