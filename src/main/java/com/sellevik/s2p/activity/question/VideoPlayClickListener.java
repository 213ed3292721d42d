/*
 * Opens a reply's video from QuestionDetailActivity, passing each click through RepeatClickAspect.
 * onClick packs the listener, the view and a join point into an array, wraps it in
 * VideoPlayClickListenerClosure and hands it to the aspect's throttleClick. When the closure runs,
 * it calls onClickAroundBody, which puts the title and file path into a bundle and navigates to
 * the video route.
 */
package com.sellevik.s2p.activity.question;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VideoPlayClickListener implements View.OnClickListener {
    /**
     * Built once in the static block and reused for the join point of every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final String filePath;
    final String videoTitle;
    final QuestionDetailActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("QuestionDetailActivity.java", VideoPlayClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.question.VideoPlayClickListener",
                        "android.view.View", "view", "", "void"), 153);
    }

    VideoPlayClickListener(QuestionDetailActivity activity, String title, String filePath) {
        this.activity = activity;
        this.videoTitle = title;
        this.filePath = filePath;
    }

    static final void onClickAroundBody(VideoPlayClickListener listener, View view, JoinPoint point) {
        Bundle bundle = new Bundle();
        bundle.putString("title", listener.videoTitle);
        bundle.putString("url", listener.filePath);
        listener.activity.navigateTo("/p2psmine/activity/Video", bundle);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            // the click body runs through the repeat-click throttle
            aspect.throttleClick(new VideoPlayClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The caught throwable is thrown again unchanged, whether checked or not.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception escape without a throws clause; the return
     * type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
