package com.sellevik.p2pswidget.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.LogUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the whole cell. The add cell goes to mAddPhotoListener and every other cell
 * goes to mListener.
 */
class ListPhotoAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ListPhotoAdapter this$0;
    final int val$childPosition;

    ListPhotoAdapter$1(ListPhotoAdapter listPhotoAdapter, int i) {
        this.this$0 = listPhotoAdapter;
        this.val$childPosition = i;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ListPhotoAdapter.java", ListPhotoAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.adapter.ListPhotoAdapter$1", "android.view.View", "view", "", "void"), 156);
    }

    static final void onClick_aroundBody0(ListPhotoAdapter$1 clickListener, View view, JoinPoint joinPoint) {
        LogUtils.debug(clickListener.this$0.mPhotoModels.size() - 1 + "");
        // Same test as in binding, but the photo count is read at click time. If the list changed
        // after binding, the click may be routed differently.
        if (clickListener.this$0.mPhotoModels.size() + 1 + -1 == clickListener.val$childPosition && clickListener.this$0.mode == 1) {
            if (clickListener.this$0.mAddPhotoListener != null) {
                // A null listener drops the click silently. Each call gets a new empty Bundle.
                clickListener.this$0.mAddPhotoListener.onItemClick(view, clickListener.val$childPosition, new Bundle());
            }
        } else if (clickListener.this$0.mListener != null) {
            clickListener.this$0.mListener.onItemClick(view, clickListener.val$childPosition, new Bundle());
        }
    }

    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            // The body is never called directly. It runs only if throttleClick proceeds with this
            // closure.
            aspectOf.throttleClick(new ListPhotoAdapter$1$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows checked throwables from the aspect without wrapping them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
