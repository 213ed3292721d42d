/*
 * Click listener for a photo or add tile that hands the bound item map to the adapter's
 * onItemClickLister. onClick wraps the body in a closure given to RepeatClickAspect.throttleClick,
 * so the map is forwarded only when the aspect runs that closure. The map carries the "position"
 * key written during binding, which tells the receiver which item was tapped.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class QuestionPhotoAdapter$2 implements View.OnClickListener {
    final QuestionPhotoAdapter adapter;
    final Map map;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private static void ajc$preClinit() {
        Factory factory = new Factory("QuestionPhotoAdapter.java", QuestionPhotoAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.QuestionPhotoAdapter$2", "android.view.View", "view", "", "void"), 59);
    }

    QuestionPhotoAdapter$2(QuestionPhotoAdapter adapter, Map map) {
        this.adapter = adapter;
        this.map = map;
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through RepeatClickAspect so repeated taps are throttled
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new QuestionPhotoAdapter$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClick_aroundBody0(QuestionPhotoAdapter$2 listener, View view, JoinPoint joinPoint) {
        // The callback is optional. With none set, the tap does nothing.
        if (listener.adapter.onItemClickLister != null) {
            listener.adapter.onItemClickLister.setClick(listener.map);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
