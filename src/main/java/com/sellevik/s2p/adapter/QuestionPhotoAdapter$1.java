/*
 * Click listener for a photo's delete button that removes the item at its bound position from the
 * adapter's data and refreshes the list. onClick does not remove anything itself. It packs itself,
 * the view and a join point into a closure and hands that closure to
 * RepeatClickAspect.throttleClick, which decides whether the closure's run reaches
 * onClick_aroundBody0. The static initializer must fill ajc$tjp_0 before any click, because
 * onClick passes it to Factory.makeJP.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class QuestionPhotoAdapter$1 implements View.OnClickListener {
    final QuestionPhotoAdapter adapter;
    final int childPosition;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private static void ajc$preClinit() {
        Factory factory = new Factory("QuestionPhotoAdapter.java", QuestionPhotoAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.QuestionPhotoAdapter$1", "android.view.View", "view", "", "void"), 51);
    }

    QuestionPhotoAdapter$1(QuestionPhotoAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through RepeatClickAspect so repeated taps are throttled
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new QuestionPhotoAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClick_aroundBody0(QuestionPhotoAdapter$1 listener, View view, JoinPoint joinPoint) {
        QuestionPhotoAdapter adapter = listener.adapter;
        // childPosition is the index captured at bind time. Removing by index shifts every later
        // item down by one, and notifyDataSetChanged rebinds the rows so each gets a new listener
        // with its current position.
        listener.adapter.data.remove(listener.childPosition);
        adapter.notifyDataSetChanged();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
