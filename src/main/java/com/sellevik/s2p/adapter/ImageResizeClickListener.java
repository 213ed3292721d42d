/*
 * Handles clicks on the overlay of a resized thumbnail image; ImageResizeListener attaches it once
 * the bitmap is ready. onClick wraps the click in a join point and an ImageResizeClickClosure and
 * passes them to RepeatClickAspect.throttleClick. A click the aspect lets through reaches
 * onClickBody, which only writes a log line.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.LogUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*
* 图片缩略图点击
*/
class ImageResizeClickListener implements View.OnClickListener {

    /**
     * Created once in preClinit when the class loads and shared by every onClick to build that
     * click's join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    final ImageResizeListener listener;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ChatMsgViewAdapter.java", ImageResizeClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$12$1",
                        "android.view.View", "v", "", "void"), 956);
    }

    ImageResizeClickListener(ImageResizeListener listener) {
        this.listener = listener;
    }

    static final void onClickBody(ImageResizeClickListener clickListener, View view, JoinPoint point) {

        LogUtils.normal("我是图");

    }

    @Override
    public void onClick(View view) {
        // repeated clicks are throttled by RepeatClickAspect
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // The args order (this, view, point) must match the casts in
            // ImageResizeClickClosure.run.
            aspect.throttleClick(new ImageResizeClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
