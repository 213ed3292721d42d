/*
 * Handles taps on a clock-in image by sending each click through RepeatClickAspect. onClick builds
 * a join point from the static part set up at class load. It packs itself, the view and that join
 * point into an ImageClickClosure and hands the closure to throttleClick. When the aspect
 * proceeds, onClickBody0 opens the big-image preview at the stored position over the adapter's
 * list.
 */
package com.sellevik.p2pscrm.activity.activity.detail.child.adapter;

import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.PictureUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ImageClickListener implements View.OnClickListener {
    /**
     * Set once in the static initializer; makeJP in onClick relies on it already being filled.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final ClockInRecordsAdapter adapter;
    final BaseViewHolder holder;
    final int childPosition;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        clickStaticPart = (factory = new Factory("ClockInRecordsAdapter.java", ImageClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.activity.detail.child.adapter.ImageClickListener",
                "android.view.View", "v", "", "void"), 71);
    }

    ImageClickListener(ClockInRecordsAdapter adapter, BaseViewHolder holder, int childPosition) {
        this.adapter = adapter;
        this.holder = holder;
        this.childPosition = childPosition;
    }

    // Routes the click through RepeatClickAspect, which throttles repeated clicks
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the indexes that ImageClickClosure.run reads.
            Object[] state = {this, view, point};
            aspect.throttleClick(new ImageClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onClickBody0(ImageClickListener listener, View view, JoinPoint point) {
        // adapter.file is read at click time, so a list bound after this row was bound is the one
        // previewed.
        PictureUtils.previewBigImg(listener.holder.itemView.getContext(), listener.childPosition, listener.adapter.file);
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping, by means of an unchecked
     * generic cast.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
