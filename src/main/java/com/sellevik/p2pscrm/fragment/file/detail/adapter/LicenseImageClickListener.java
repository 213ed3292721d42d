/*
 * Opens the licence picture in a full-size preview when the licence row is tapped. onClick builds
 * an AspectJ join point and passes a closure over the click body to
 * RepeatClickAspect.throttleClick. When the body runs, it reads the path from the adapter's
 * licenceRow and gives PictureUtils.previewBigImg a one-item list starting at index 0.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LicenseImageClickListener implements View.OnClickListener {

    /**
     * Describes the onClick execution for the aspect. The static initializer fills it once, before
     * any instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * licenceRow is read through this adapter at tap time, so a later bindData changes which image
     * opens.
     */
    final FileBaseDetailAdapter adapter;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FileBaseDetailAdapter.java", LicenseImageClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.fragment.file.detail.adapter.LicenseImageClickListener",
                        "android.view.View", "view", "", "void"), 116);
    }

    LicenseImageClickListener(FileBaseDetailAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 点击后预览许可证大图
     */
    static final void onClick_aroundBody0(LicenseImageClickListener listener, View view, JoinPoint point) {
        ArrayList<String> imgList = new ArrayList<>();
        imgList.add(JsonUtils.getMapStr(listener.adapter.licenceRow, "path"));
        // Index 0 selects the only image in the list.
        PictureUtils.previewBigImg(listener.adapter.mContext, imgList, 0);
    }

    /**
     * 经 RepeatClickAspect 防重复点击后再执行点击逻辑
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // onClick never calls the body itself; the body runs only when throttleClick proceeds
            // through this closure.
            aspect.throttleClick(new LicenseImageClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged. The unchecked cast lets checked exceptions leave onClick
     * without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
