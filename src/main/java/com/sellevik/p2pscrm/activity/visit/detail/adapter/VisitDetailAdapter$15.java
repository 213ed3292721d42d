/*
 * Click listener for an item described by a captured map. performOnClick turns the map into a
 * Bundle and passes the Bundle, the map and a 1/0 flag to the adapter's navigateTo34. onClick does
 * not call performOnClick directly. It packs itself, the view and a join point into a
 * VisitDetailAdapter$15$AjcClosure1 for RepeatClickAspect.throttleClick. The map's title value,
 * matched against the strings 1 to 4, decides which extra keys go into the Bundle.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitDetailAdapter$15 implements View.OnClickListener {
    private static final JoinPoint.StaticPart joinPointStaticPart;

    final VisitDetailAdapter adapter;
    final Map map;
    final String studyMaterial;

    VisitDetailAdapter$15(VisitDetailAdapter adapter, Map map, String studyMaterial) {
        this.adapter = adapter;
        this.map = map;
        this.studyMaterial = studyMaterial;
    }

    static final void performOnClick(VisitDetailAdapter$15 listener, View view, JoinPoint thisJoinPoint) {
        Bundle bundle = new Bundle();
        String title = JsonUtils.getMapStr(listener.map, "title");
        String is_download = JsonUtils.getMapStr(listener.map, "is_download");
        String is_share = JsonUtils.getMapStr(listener.map, "is_share");
        String content = JsonUtils.getMapStr(listener.map, "content");
        String file_name = "";
        String file_url = "";
        String file_type = "";
        // Each pass overwrites the three file values, so only the last entry of fileList counts.
        // With an empty list, all three stay empty strings.
        for (Map fileRow : JsonUtils.getArray((Map<String, Object>) listener.map, "fileList")) {
            file_name = fileRow.get("file_description") + "";
            file_url = JsonUtils.getMapStr(fileRow, "file_url");
            // The type is the lower-cased text after the last dot of file_description, e.g.
            // Report.PDF gives pdf. With no dot, lastIndexOf returns -1 and the whole name is
            // used. A missing description becomes the text null.
            file_type = file_name.substring(file_name.lastIndexOf(".") + 1, file_name.length()).toLowerCase();
        }
        // Only the exact string 1 turns these flags on; any other value, including an empty one,
        // gives false.
        bundle.putBoolean("is_show_download", "1".equals(is_download));
        bundle.putBoolean("is_share", "1".equals(is_share));
        bundle.putString("content", content);
        int typeIndex = -1;
        // The hashCode switch, followed by equals checks, maps a title of "1" to "4" onto
        // typeIndex 0 to 3. Any other title leaves typeIndex at -1.
        switch (title.hashCode()) {
            case 49:
                if (title.equals("1")) {
                    typeIndex = 0;
                    break;
                }
                break;
            case 50:
                if (title.equals("2")) {
                    typeIndex = 1;
                    break;
                }
                break;
            case 51:
                if (title.equals("3")) {
                    typeIndex = 2;
                    break;
                }
                break;
            case 52:
                if (title.equals("4")) {
                    typeIndex = 3;
                    break;
                }
                break;
        }
        // typeIndex 3 (title 4) and -1 add no keys here, so their Bundle holds only the two flags
        // and content. Only title 1 adds url, and only title 3 adds type=3.
        switch (typeIndex) {
            case 0:
                bundle.putString("url", JsonUtils.getMapStr(listener.map, "url"));
                bundle.putString("file_url", file_url);
                bundle.putString("title", JsonUtils.getMapStr(listener.map, "title"));
                bundle.putString("file_name", file_name);
                break;
            case 1:
                bundle.putString("file_url", file_url);
                bundle.putString("title", JsonUtils.getMapStr(listener.map, "title"));
                bundle.putString("file_name", file_name);
                break;
            case 2:
                bundle.putString("file_url", file_url);
                bundle.putString("title", JsonUtils.getMapStr(listener.map, "title"));
                bundle.putString("file_name", file_name);
                bundle.putString("type", "3");
                break;
        }
        // The flag is normalized: anything other than exactly 1, including null, is sent as 0.
        listener.adapter.navigateTo34(bundle, listener.map, "1".equals(listener.studyMaterial) ? "1" : "0");
    }

    static {
        Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$15.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$15", "android.view.View", "v", "", "void"), 2185);
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] closureArgs = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new VisitDetailAdapter$15$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows the throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
