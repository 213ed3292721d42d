/*
 * Opens a full-size preview of a picture row's images when one of its thumbnails is tapped. The
 * list of file urls is built when the row is bound and is shared by every thumbnail listener of
 * the row. After RepeatClickAspect lets the tap through, onClick_aroundBody0 passes the list to
 * PictureUtils.previewBigImg.
 */
package com.sellevik.p2pslearn.activity.material.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.PictureUtils;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialListAdapter$8 implements View.OnClickListener {
    /**
     * Made once by ajc$preClinit before any click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final MaterialListAdapter adapter;

     /**
      * Holds one string per fileList entry, in order.
      */
     final ArrayList list;

    MaterialListAdapter$8(MaterialListAdapter adapter, ArrayList list){
        this.adapter=adapter;
        this.list = list;
    }


    static final void onClick_aroundBody0(MaterialListAdapter$8 listener, View view, JoinPoint joinPoint) {
        // The preview always starts at index 0, whichever thumbnail was tapped.
        PictureUtils.previewBigImg(listener.adapter.mContext, listener.list, 0);
    }

    @Override
    public void onClick(View view) {
        // The click goes through RepeatClickAspect, which throttles repeated taps
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick((new MaterialListAdapter$8$AjcClosure1(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * Lets the caught Throwable reach the caller unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MaterialListAdapter.java", MaterialListAdapter$8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pslearn.activity.material.adapter.MaterialListAdapter$8", "android.view.View", "view", "", "void"), 478);
    }
}
