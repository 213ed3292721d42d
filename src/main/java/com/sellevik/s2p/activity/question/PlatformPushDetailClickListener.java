/*
 * Click handler for the video bar that routes every tap through RepeatClickAspect before opening
 * the video. onClick packs the listener, the view and a join point built from the static
 * descriptor into a closure. throttleClick decides whether that closure runs. When it does,
 * onClickAroundBody0 builds a bundle from the activity's file_title and file_path and navigates to
 * the video route.
 */
package com.sellevik.s2p.activity.question;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PlatformPushDetailClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint;

    final PlatformPushDetailActivity activity;


    static {
        // The static descriptor of onClick must exist before any click, so it is built when the
        // class initialises.
        preClinit();
    }
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            // the aspect throttles repeated clicks before running the closure
            aspect.throttleClick(new PlatformPushDetailClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect throws without wrapping it.
            throw rethrow(throwable);
        }
    }
    static final  void onClickAroundBody0( PlatformPushDetailClickListener listener,  View view, JoinPoint joinpoint) {
        Bundle bundle = new Bundle();
        bundle.putString("title", listener.activity.file_title);
        bundle.putString("url", listener.activity.file_path);
        // The values are read at click time, so they reflect the most recent successful response.
        listener.activity.navigateTo("/p2psmine/activity/Video", bundle);
    }
    private static void preClinit() {
        Factory factory = new Factory("PlatformPushDetailActivity.java", PlatformPushDetailClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.question.PlatformPushDetailClickListener", "android.view.View", "view", "", "void"), 80);
    }


    PlatformPushDetailClickListener(PlatformPushDetailActivity activity) {
        this.activity = activity;

    }

    /**
     * The cast to T is erased, so checked exceptions pass through unchanged. The RuntimeException
     * return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
