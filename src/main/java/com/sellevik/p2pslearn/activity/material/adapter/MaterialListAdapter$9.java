/*
 * Opens the detail screen when a picture row itself, not a thumbnail, is tapped. onClick passes
 * the tap to RepeatClickAspect. When the aspect proceeds, onClick_aroundBody0 builds a Bundle with
 * only the download and share flags, empty content and the share title. The adapter's navigateTo
 * then adds the url, the outside fields and the screen title.
 */
package com.sellevik.p2pslearn.activity.material.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialListAdapter$9 implements View.OnClickListener {
    /**
     * Set by ajc$preClinit during class initialization.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final MaterialListAdapter adapter;

    final   String isDownload;
   final String isShare;
    final   String title;
    final Map map;

    MaterialListAdapter$9(MaterialListAdapter adapter,String isDownload,String isShare,String title,Map map){
        this.adapter=adapter;
        this.isDownload = isDownload;
        this.isShare = isShare;
        this.title = title;
        this.map = map;

    }

    static final void onClick_aroundBody0(MaterialListAdapter$9 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // The string "1" is the only value that sets a flag to true.
        bundle.putBoolean("is_show_download", "1".equals(listener.isDownload));
        bundle.putBoolean("is_share", "1".equals(listener.isShare));
        // No file_url or file_name is put here, unlike the article, attachment and video
        // listeners.
        bundle.putString("content", "");
        bundle.putString("share_title", listener.title);
        listener.adapter.navigateTo(bundle, listener.map);
    }


    @Override
    public void onClick(View view) {
        // The click goes through RepeatClickAspect, which throttles repeated taps
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick((new MaterialListAdapter$9$AjcClosure1(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * Throws the Throwable as it is; the declared return type only lets onClick write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MaterialListAdapter.java", MaterialListAdapter$9.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pslearn.activity.material.adapter.MaterialListAdapter$9", "android.view.View", "view", "", "void"), 528);
    }
}
