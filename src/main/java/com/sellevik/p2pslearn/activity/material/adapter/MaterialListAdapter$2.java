/*
 * Opens the detail screen when an article row is tapped. The constructor captures the row map and
 * values worked out when the row was bound. onClick wraps the tap as a join point and closure for
 * RepeatClickAspect. When the aspect proceeds, onClick_aroundBody0 fills a Bundle and passes it,
 * with the map, to the adapter's navigateTo, which adds the remaining extras and navigates.
 */
package com.sellevik.p2pslearn.activity.material.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialListAdapter$2 implements View.OnClickListener {
    /**
     * Set once by ajc$preClinit from the static block, so it is never null when onClick runs.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final MaterialListAdapter adapter;
    final Map map;
    final  String isDownload;
    final  String isShare;
    final String fileUrl;
    final String fileDescription;
    final String title;

    MaterialListAdapter$2(MaterialListAdapter adapter, Map map, String isDownload, String isShare, String fileUrl, String fileDescription, String title){
        this.adapter=adapter;

        this. map = map;
        this.isDownload = isDownload;
        this.isShare = isShare;
        this.fileUrl = fileUrl;
        this.fileDescription = fileDescription;
        this.title = title;

    }



    static final void onClick_aroundBody0(MaterialListAdapter$2 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // navigateTo later writes url and title again, from the same map and from its own fixed
        // label, so the values put here for those two keys are replaced.
        bundle.putString("url", JsonUtils.getMapStr(listener.map, "url"));
        // Only the exact string "1" turns a flag on; "0", null or anything else gives false.
        bundle.putBoolean("is_show_download", "1".equals(listener.isDownload));
        bundle.putBoolean("is_share", "1".equals(listener.isShare));
        bundle.putString("file_url", listener.fileUrl);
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
            RepeatClickAspect.aspectOf().throttleClick((new MaterialListAdapter$2$AjcClosure1(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows the caught Throwable unchanged, even a checked one, since the cast to T is not
     * checked at run time.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MaterialListAdapter.java", MaterialListAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pslearn.activity.material.adapter.MaterialListAdapter$2", "android.view.View", "view", "", "void"), 217);
    }
}
