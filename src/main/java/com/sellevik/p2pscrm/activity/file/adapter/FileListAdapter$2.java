/*
 * Click listener for a row's more button. onClick passes an AspectJ closure to
 * RepeatClickAspect.throttleClick, and handleClick, reached through that closure, reports the
 * row's menu entries and data to onItemMoreClickLister. The join point static part for
 * onClick(View) is built once per class load.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileListAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;
    final FileListAdapter adapter;
    /**
     * Menu entries built at bind time; each entry is a map with a name key.
     */
    final ArrayList dataList;
    final Map clientPageBean;
    final int childPosition;

    static {
        FileListAdapter$2.initClickJoinPoint();
    }

    private static void initClickJoinPoint() {
        Factory factory = new Factory("FileListAdapter.java", FileListAdapter$2.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.adapter.FileListAdapter$2",
                        "android.view.View", "view", "", "void"), 275);
    }

    FileListAdapter$2(FileListAdapter adapter, ArrayList dataList, Map clientPageBean, int childPosition) {
        this.adapter = adapter;
        this.dataList = dataList;
        this.clientPageBean = clientPageBean;
        this.childPosition = childPosition;
    }

    static final void handleClick(FileListAdapter$2 listener, View view, JoinPoint joinPoint) {
        // The listener is read at click time; with none set the click does nothing. The
        // LinkedHashMap keeps dataList before map in iteration order.
        if (listener.adapter.onItemMoreClickLister != null) {
            Map map = new LinkedHashMap<>();
            map.put("dataList", listener.dataList);
            map.put("map", listener.clientPageBean);
            listener.adapter.onItemMoreClickLister.onItemClick(view, listener.childPosition, map);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The state order {this, view, join point} must match the casts in the closure's run.
            RepeatClickAspect.aspectOf().throttleClick(new FileListAdapter$2$AjcClosure1(new Object[]{this, view, Factory.makeJP(clickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        }
        catch(Throwable ex) {
            FileListAdapter$2.rethrow(ex);
        }
    }

    /**
     * The cast to the inferred unchecked type T rethrows any Throwable from the aspect unchanged
     * without declaring it on onClick.
     */
    private static <T extends Throwable> void rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
