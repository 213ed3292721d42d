/*
 * Click listener for one photo-grid cell that sends the tap either to the adapter's add-photo
 * callback or to its item callback. onClick builds a join point and a closure and passes them to
 * RepeatClickAspect.throttleClick, so the routing in onClick_aroundBody0 runs only when that
 * around advice proceeds. The static join-point part is built once, when the class initializes.
 */
package com.sellevik.p2pswidget.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.LogUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ListPhotoAdapter$1 implements View.OnClickListener {
    /**
     * Built by ajc$preClinit from the static initializer and then reused by every onClick call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ListPhotoAdapter adapter;
    final int childPosition;

    ListPhotoAdapter$1(ListPhotoAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ListPhotoAdapter.java", ListPhotoAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.adapter.ListPhotoAdapter$1", "android.view.View", "view", "", "void"), 156);
    }

    static final void onClick_aroundBody0(ListPhotoAdapter$1 listener, View view, JoinPoint joinPoint) {
        LogUtils.debug(listener.adapter.mPhotoModels.size() - 1 + "");
        // size() + 1 - 1 is just size(), so only the trailing cell that mode 1 adds after the
        // photos goes to the add callback; e.g. with 3 photos, position 3 is the add cell and
        // positions 0 to 2 go to mListener.
        if (listener.adapter.mPhotoModels.size() + 1 + -1 == listener.childPosition && listener.adapter.mode == 1) {
            if (listener.adapter.mAddPhotoListener != null) {
                // Each callback gets a new empty Bundle with no extra data.
                listener.adapter.mAddPhotoListener.onItemClick(view, listener.childPosition, new Bundle());
            }
        } else if (listener.adapter.mListener != null) {
            listener.adapter.mListener.onItemClick(view, listener.childPosition, new Bundle());
        }
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The closure's state order (this, view, joinPoint) must match the indexes that
            // ListPhotoAdapter$1$AjcClosure1.run reads.
            aspect.throttleClick(new ListPhotoAdapter$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows checked throwables from the aspect without wrapping them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
