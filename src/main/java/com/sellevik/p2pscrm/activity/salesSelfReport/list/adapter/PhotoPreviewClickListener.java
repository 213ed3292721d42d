/*
 * Opens a full-size preview of a report's attached photos, starting at the first one. onClick
 * packs this, the view and a join point into a closure for RepeatClickAspect, which runs
 * onClick_aroundBody0 through it. The join point's static part is built once when the class loads.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.PictureUtils;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhotoPreviewClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    final SalesSelfReportListAdapter adapter;

    final ArrayList photoModels;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SalesSelfReportListAdapter.java", PhotoPreviewClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.salesSelfReport.list.adapter.PhotoPreviewClickListener",
                        "android.view.View", "v", "", "void"), 146);
    }

    PhotoPreviewClickListener(SalesSelfReportListAdapter adapter, ArrayList photoModels) {
        this.adapter = adapter;
        this.photoModels = photoModels;
    }

    /**
     * Uses the adapter's context and starts at index 0 of the photo list captured when the row was
     * bound.
     */
    static final void onClick_aroundBody0(PhotoPreviewClickListener listener, View v, JoinPoint joinPoint) {
        PictureUtils.previewBigImg(listener.adapter.mContext, 0, listener.photoModels);
    }

    // Click handling is routed through RepeatClickAspect to throttle repeated taps.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the casts in the closure: listener, then view, then join point.
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new PhotoPreviewClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows anything the aspect throws; the generic cast lets checked exceptions escape onClick
     * without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
