/*
 * Opens a full-screen preview of the option images when an option's picture is tapped. onClick
 * does not show the preview directly. It builds an AspectJ join point from the static part
 * prepared at class init and wraps itself, the view and that join point in
 * PhotoSelectWidgetAdapter$1$AjcClosure1. It passes the closure to
 * RepeatClickAspect.throttleClick, so the preview in onClick_aroundBody0 runs only if the aspect
 * proceeds the closure.
 */
package com.sellevik.p2pscomp.adapter.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选项图片点击：预览大图（经过防重复点击切面）
 */
class PhotoSelectWidgetAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PhotoSelectWidgetAdapter adapter;
    /**
     * Row index of the tapped option, used as the start index of the preview.
     */
    final int childPosition;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PhotoSelectWidgetAdapter.java", PhotoSelectWidgetAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.adapter.PhotoSelectWidgetAdapter$1",
                        "android.view.View", "view", "", "void"), 102);
    }

    PhotoSelectWidgetAdapter$1(PhotoSelectWidgetAdapter adapter,
            int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    static final void onClick_aroundBody0(PhotoSelectWidgetAdapter$1 listener, View view, JoinPoint point) {
        PhotoSelectWidgetAdapter adapter = listener.adapter;
        adapter.previewBigImg(listener.childPosition, adapter.options);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new PhotoSelectWidgetAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Rethrows any Throwable from the aspect unchanged; the erased generic cast lets checked
        // exceptions escape without being wrapped.
        throw (T) thrown;
    }
}
