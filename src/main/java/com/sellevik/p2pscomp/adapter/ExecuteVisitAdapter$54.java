/*
 * Click listener that turns one row's map into a Bundle and passes it to the adapter's
 * navigateTo34, together with a study-material flag. onClick does not do this work itself. It
 * packs this listener, the clicked view and a join point into ExecuteVisitClickListenerAjcClosure1
 * and hands that closure to RepeatClickAspect.throttleClick. onClick_aroundBody0 therefore runs
 * only when that closure is run. The static join-point part is built once when the class loads,
 * and every click reuses it.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 操作<br/>
 */
class ExecuteVisitAdapter$54 implements View.OnClickListener {
    /**
     * Assigned in the static initializer before any instance exists; each click builds its own
     * join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    /**
     * Only the reference is stored and it is read on every click, so changes made to this map
     * after construction show up in the next bundle.
     */
    final Map map;
    /**
     * Compared against "1" only; any other value, null included, sends "0".
     */
    final String studyMaterial;

    static {
        ajc$preClinit();
    }

    ExecuteVisitAdapter$54(ExecuteVisitAdapter adapter, Map map, String studyMaterial) {
        this.adapter = adapter;
        this.map = map;
        this.studyMaterial = studyMaterial;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$54.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$54", "android.view.View", "v", "", "void"), 5390);
    }

    /**
     * Builds the bundle from the row map; the join point argument is never read.
     */
    static final void onClick_aroundBody0(ExecuteVisitAdapter$54 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        String title = JsonUtils.getMapStr(listener.map, "title");
        String isDownload = JsonUtils.getMapStr(listener.map, "is_download");
        String isShare = JsonUtils.getMapStr(listener.map, "is_share");
        String content = JsonUtils.getMapStr(listener.map, "content");
        // These stay empty strings when fileList yields no entries, so the bundle then carries
        // empty file_url and file_name.
        String fileUrl = "";
        String fileName = "";
        // Each pass overwrites the pair, so only the last file counts: with two entries, the
        // second one's description and url reach the bundle.
        for (Map fileMap : JsonUtils.getArray((Map<String, Object>) listener.map, "fileList")) {
            // String concatenation turns a missing description into the text "null" rather than a
            // null reference.
            fileName = "" + fileMap.get("file_description");
            fileUrl = JsonUtils.getMapStr(fileMap, "file_url");
            fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        }
        // Only the exact string "1" turns a flag on; "0", "true" or an empty value all give false.
        bundle.putBoolean("is_show_download", "1".equals(isDownload));
        bundle.putBoolean("is_share", "1".equals(isShare));
        bundle.putString("content", content);
        // The title picks which keys are added: "1" adds url plus the file fields, "2" adds only
        // the file fields, and "3" adds the file fields and type "3". Any other title leaves just
        // the two flags and content.
        switch (title) {
            case "1": {
                bundle.putString("url", JsonUtils.getMapStr(listener.map, "url"));
                bundle.putString("file_url", fileUrl);
                bundle.putString("title", JsonUtils.getMapStr(listener.map, "title"));
                bundle.putString("file_name", fileName);
                break;
            }
            case "2": {
                bundle.putString("file_url", fileUrl);
                bundle.putString("title", JsonUtils.getMapStr(listener.map, "title"));
                bundle.putString("file_name", fileName);
                break;
            }
            case "3": {
                bundle.putString("file_url", fileUrl);
                bundle.putString("title", JsonUtils.getMapStr(listener.map, "title"));
                bundle.putString("file_name", fileName);
                bundle.putString("type", "3");
                break;
            }
            default: {
                break;
            }
        }
        // Navigation happens for every title, unmatched ones included, with whatever the bundle
        // holds at that point.
        listener.adapter.navigateTo34(bundle, listener.map, "1".equals(listener.studyMaterial) ? "1" : "0");
    }

    @Override
    public void onClick(View view) {
        try {
            // A fresh join point is made per click and carries this listener and the clicked view.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, joinPoint};
            repeatClickAspect.throttleClick(new ExecuteVisitClickListenerAjcClosure1(state).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable) {
            // Any throwable leaves unwrapped, checked ones included.
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is erased, so the original throwable is thrown as it is without a throws
     * clause; the RuntimeException return type is never produced and only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
