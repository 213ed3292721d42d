/*
 * Handles the close icon on VideoActivity by wrapping every click in a join point and a
 * VideoCloseClickClosure, then passing that to RepeatClickAspect.throttleClick. The actual work,
 * handleClick, runs only through that closure's run method, and it sends the click on to the
 * activity's onBackPressed. The static join-point descriptor is built once, when the class loads.
 */
package com.sellevik.p2psmine.activity;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VideoCloseClickListener implements android.view.View.OnClickListener {

    final VideoActivity videoActivity;
    private static JoinPoint.StaticPart onClickJoinPoint;


    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VideoActivity.java", VideoCloseClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick",
                "com.sellevik.p2psmine.activity.VideoActivity$1",
                "android.view.View",
                "view", "",
                "void"), 73);
    }

    VideoCloseClickListener(VideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    // Routes the click through the repeat-click throttle aspect.
    @Override
    public void onClick(View view) {
        try {
            // A join point is built for each click from the shared static part. The array order
            // {listener, view, join point} must match the indexes VideoCloseClickClosure.run
            // reads.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            Object[] objects = {this, view, joinPoint};
            aspectOf.throttleClick(new VideoCloseClickClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // A throwable from the aspect is thrown again unchanged, checked or not, because
            // onClick cannot declare it.
            throw rethrow(throwable);
        }
    }

    final static void handleClick(VideoCloseClickListener listener, View view, JoinPoint joinPoint) {
        // Close behaves like the back key, so VideoActivity's player check still decides whether
        // the screen closes.
        listener.videoActivity.onBackPressed();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
