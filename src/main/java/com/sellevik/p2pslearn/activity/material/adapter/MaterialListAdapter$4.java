/*
 * Opens the detail screen when an attachment row is tapped. The values captured when the row is
 * bound are the download and share flags, the file url and description of the row's last file
 * entry, and the title. After RepeatClickAspect lets the tap through, onClick_aroundBody0 puts
 * them in a Bundle. It then calls the adapter's navigateTo, which adds the url, the outside fields
 * and the screen title.
 */
package com.sellevik.p2pslearn.activity.material.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialListAdapter$4 implements View.OnClickListener {
    /**
     * Set once in the static initializer, so each onClick can build its join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final MaterialListAdapter adapter;

    final  String isDownload;
    final  String isShare;
    final String fileUrl;
    final Map map;
    final String fileDescription;
    final String title;

    MaterialListAdapter$4(MaterialListAdapter adapter,String isDownload,String isShare, String fileUrl,Map map,String fileDescription,String title){
        this.adapter=adapter;
        this.isDownload = isDownload;
        this.isShare = isShare;
        this.fileUrl = fileUrl;
        this.map = map;
        this.fileDescription = fileDescription;
        this.title = title;
    }

    static final void onClick_aroundBody0(MaterialListAdapter$4 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // Only the string "1" sets either flag; an empty or missing value leaves it false.
        bundle.putBoolean("is_show_download", "1".equals(listener.isDownload));
        bundle.putBoolean("is_share", "1".equals(listener.isShare));
        bundle.putString("file_url", listener.fileUrl);
        // This title is replaced by the fixed label that navigateTo writes under the same key.
        bundle.putString("title", JsonUtils.getMapStr(listener.map, "title"));
        bundle.putString("file_name", listener.fileDescription);
        bundle.putString("content", "");
        bundle.putString("share_title", listener.title);
        listener.adapter.navigateTo(bundle, listener.map);
    }

    @Override
    public void onClick(View view) {
        // The click goes through RepeatClickAspect, which throttles repeated taps
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick((new MaterialListAdapter$4$AjcClosure1(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Passes the Throwable on as it is; the generic unchecked cast lets checked exceptions escape
     * without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MaterialListAdapter.java", MaterialListAdapter$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pslearn.activity.material.adapter.MaterialListAdapter$4", "android.view.View", "view", "", "void"), 306);
    }
}
