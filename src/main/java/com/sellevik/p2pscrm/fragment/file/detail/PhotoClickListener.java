/*
 * Opens the full photo screen from the photo area of Doctor360ViewFragment. onClick hands the tap
 * to the click aspect as a PhotoClickClosure holding this listener, the view and the join point,
 * in the order the closure unpacks. If the aspect goes ahead, onClick_aroundBody0 passes the photo
 * list on through the fragment.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhotoClickListener implements View.OnClickListener {
    /**
     * The same list object that addTime fills from every hospital's photo_json and binds to the
     * grid adapter.
     */
    final ArrayList allPhotoJson;
    final Doctor360ViewFragment fragment ;

    PhotoClickListener(Doctor360ViewFragment fragment, ArrayList allPhotoJson) {
        this.fragment = fragment;
        this.allPhotoJson = allPhotoJson;
    }

    @Override
    public void onClick(View view) {
        // The click body runs through RepeatClickAspect, which throttles repeated taps
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new PhotoClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClick_aroundBody0(PhotoClickListener listener, View v, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // Passed with no size check, so an empty list opens the screen too, unlike the grid's
        // preview tap.
        bundle.putSerializable("allPhoto", listener.allPhotoJson);
        listener.fragment.navigateTo("/p2pscrm/fragment/file/detail/detail/PhotoShow", bundle);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("Doctor360ViewFragment.java", PhotoClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.Doctor360ViewFragment$3", "android.view.View", "v", "", "void"), 387);
    }
}
