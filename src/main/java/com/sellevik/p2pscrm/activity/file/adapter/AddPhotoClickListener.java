/*
 * Handles taps on a tile frame built by AddHospitalPhotoAdapter. onClick wraps the tap in a join
 * point and a closure and hands them to RepeatClickAspect.throttleClick. When the aspect lets the
 * tap through, the closure calls handleClick, which chooses between the adapter's photo listener
 * and its add-photo listener from the position and data captured at bind time.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.LogUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddPhotoClickListener implements View.OnClickListener {
    final AddHospitalPhotoAdapter adapter;
    private static final JoinPoint.StaticPart clickJoinPoint;

    /**
     * Position of the trailing add tile when this listener was built; it equals childPosition only
     * on that tile.
     */
    final int addPhotoIndex;
    final int childPosition;
    /**
     * The child's map, or null on the trailing tile.
     */
    final Map data;

    AddPhotoClickListener(AddHospitalPhotoAdapter adapter, int addPhotoIndex, int childPosition, Map data) {
        this.adapter = adapter;
        this.addPhotoIndex = addPhotoIndex;
        this.childPosition = childPosition;
        this.data = data;
    }

    static {
        // Built once, when the class loads, and reused for every click's join point.
        Factory factory = new Factory("AddHospitalPhotoAdapter.java", AddPhotoClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.adapter.AddHospitalPhotoAdapter$2", "android.view.View", "view", "", "void"), 165);
    }

    static final   void handleClick(AddPhotoClickListener listener, android.view.View view, JoinPoint point) {
        LogUtils.debug("" + (listener.adapter.successPhotoMap.size() - 1));
        // A stored child with a photo goes to mListener, while the trailing tile or a photo-less
        // child goes to mAddPhotoListener, each with an empty Bundle. The position test runs
        // first, so the null data of the trailing tile is never read.
        if (listener.addPhotoIndex != listener.childPosition && listener.data.containsKey("photo")) {
            if (listener.adapter.mListener != null) {
                Bundle bundle = new Bundle();
                listener.adapter.mListener.onItemClick(view, listener.childPosition, bundle);
            }
        } else if (listener.adapter.mAddPhotoListener != null) {
            Bundle bundle = new Bundle();
            listener.adapter.mAddPhotoListener.onItemClick(view, listener.childPosition, bundle);
        }

    }


    @Override
    public void onClick(View view) {

        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, point};
            AddPhotoClickClosure closure = new AddPhotoClickClosure(args);
            // Around advice runs the closure only if it proceeds, so a tap the aspect drops never
            // reaches handleClick.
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
