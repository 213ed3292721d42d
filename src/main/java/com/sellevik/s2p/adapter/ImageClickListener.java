/*
 * Handles clicks on the overlay above a successfully loaded chat image;
 * ImageLoadListener.onResourceReady attaches it. A click passes through
 * RepeatClickAspect.throttleClick via ImageClickClosure. When allowed, onClickBody does one of two
 * things. If BaseApplication.isBigPicture is set, it opens the big-picture screen with the image
 * URL. Otherwise it posts the message entity as an ASSISTANT event and finishes the adapter's
 * activity.
 */
package com.sellevik.s2p.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*
* 图片点击
*/
class ImageClickListener implements View.OnClickListener {

    /**
     * Created once in preClinit when the class loads; every click reuses it to build its join
     * point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    final ImageLoadListener listener;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ChatMsgViewAdapter.java", ImageClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$13$3",
                        "android.view.View", "v", "", "void"), 1081);
    }

    ImageClickListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    static final void onClickBody(ImageClickListener clickListener, View view, JoinPoint point) {

        Bundle bundle = new Bundle();
        if(BaseApplication.getInstance().isBigPicture){
            bundle.putString("path",clickListener.listener.finalImageurl);
            ((BaseActivity)clickListener.listener.adapter.ctx).navigateTo("/p2psbase/activity/bigpicassisit",bundle);
            // Returning here keeps big-picture mode from also sending the event and closing the
            // screen.
            return;
        }
        //发送消息
        Event event = new Event<>(FilterContants.ASSISTANT, clickListener.listener.entity);
        EventBusUtil.sendEvent(event);
        clickListener.listener.adapter.ctx.finish();
    }

    @Override
    public void onClick(View view) {
        // repeated clicks are throttled by RepeatClickAspect
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // The args order (this, view, point) must match the casts in ImageClickClosure.run.
            aspect.throttleClick(new ImageClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
