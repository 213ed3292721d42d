/*
 * Handles view clicks on the nested AddPhotoWidgetAdapter that AddHospitalPhotoAdapter places in
 * each tile. onClick passes a join point and a closure to RepeatClickAspect.throttleClick. When
 * the aspect proceeds, handleClick forwards the tile position captured at bind time to the
 * adapter's mListener2.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhotoIndexClickListener implements View.OnClickListener {
    final AddHospitalPhotoAdapter adapter;
    final int childPosition;
    private static JoinPoint.StaticPart clickJoinPoint = null;

    PhotoIndexClickListener(AddHospitalPhotoAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    static {
        // The null initializer on clickJoinPoint runs before this block in textual order, so the
        // value set here is the one that stays; it is ready before the first onClick.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AddHospitalPhotoAdapter.java", PhotoIndexClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.adapter.AddHospitalPhotoAdapter$4", "android.view.View", "view", "", "void"), 235);
    }

    static final void handleClick(PhotoIndexClickListener listener, View view, JoinPoint point) {
        if (listener.adapter.mListener2 != null) {
            // The third argument is always 0, boxed to an Integer for the Object parameter; with
            // no mListener2 set, the click is dropped.
            listener.adapter.mListener2.onItemClick(view, listener.childPosition, 0);
        }
    }

    @Override
    public void onClick(View view) {

        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, point};
            PhotoIndexClickClosure closure = new PhotoIndexClickClosure(args);
            // A tap the aspect does not proceed with never reaches handleClick.
            aspect.throttleClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    // Rethrows any throwable without wrapping it or declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
