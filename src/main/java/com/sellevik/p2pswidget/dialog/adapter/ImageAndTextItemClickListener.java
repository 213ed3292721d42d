/*
 * Handles a click on one image-and-text row. onClick wraps the click in a join point and closure
 * and passes it to RepeatClickAspect.throttleClick. handleClick runs only when the aspect invokes
 * that closure. It then reports the position and the row's title to the adapter's
 * mOnItemClickListener. The join-point description is static and built once.
 */
package com.sellevik.p2pswidget.dialog.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ImageAndTextItemClickListener implements View.OnClickListener {
    final ImageAndTextDialogAdapter adapter;
    final int childPosition;

    ImageAndTextItemClickListener(ImageAndTextDialogAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    static final void handleClick(ImageAndTextItemClickListener listener, View view, JoinPoint jp) {
        // With no listener set, the click has no effect, since this handler changes no adapter
        // state.
        if (listener.adapter.mOnItemClickListener != null) {
            // The Bundle carries only "title": a tap on position 2 reports 2 and the title of
            // mSelectorModels entry 2.
            Bundle bundle=new Bundle();
            bundle.putString("title", listener.adapter.mSelectorModels.get(listener.childPosition).getTitle());
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, bundle);
        }
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        Factory eventFactory = new Factory("ImageAndTextDialogAdapter.java", ImageAndTextItemClickListener.class);
        joinPoint = eventFactory
                .makeSJP(
                        "method-execution",
                        eventFactory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.adapter.ImageAndTextDialogAdapter$1", "android.view.View", "view", "", "void"), 66);
    }

    @Override
    public void onClick(View view) {
        try {
            // Each click gets its own join point holding this listener and the view, which the
            // closure passes on.
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new ImageAndTextItemClickClosure(
                    new Object[]{this, view, jp}
            ).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Throwables from the aspect or the closure are rethrown unchanged, checked ones
            // included.
            throw rethrow(e);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
