/*
 * Handles clicks on a chat image whose load failed; ImageLoadListener.onLoadFailed attaches it.
 * onClick wraps the click in a join point and a BigPictureClickClosure and passes them to
 * RepeatClickAspect.throttleClick. A click the aspect lets through reaches onClickBody.
 * onClickBody opens the big-picture screen with the image URL held by the owning
 * ImageLoadListener, but only while BaseApplication's isBigPicture flag is set; otherwise the
 * click does nothing.
 */
package com.sellevik.s2p.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*
* 图片点击
*/
class BigPictureClickListener implements View.OnClickListener {

    /**
     * Created once in preClinit when the class loads and shared by every instance's onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    final ImageLoadListener listener;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ChatMsgViewAdapter.java", BigPictureClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$13$1",
                        "android.view.View", "v", "", "void"), 1040);
    }

    BigPictureClickListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    static final void onClickBody(BigPictureClickListener clickListener, View view, JoinPoint point) {
              Bundle bundle = new Bundle();
              // The URL goes under the bundle key "path", and the adapter context must be a
              // BaseActivity for navigateTo to be called.
              if(BaseApplication.getInstance().isBigPicture){
                  bundle.putString("path",clickListener.listener.finalImageurl);
                  ((BaseActivity)clickListener.listener.adapter.ctx).navigateTo("/p2psbase/activity/bigpicassisit",bundle);
              }

    }

    @Override
    public void onClick(View view) {
        // repeated clicks are throttled by RepeatClickAspect
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // The args order (this, view, point) must match the casts in
            // BigPictureClickClosure.run.
            aspect.throttleClick(new BigPictureClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
