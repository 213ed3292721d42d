/*
 * Click listener for a whole file card. onClick builds an AspectJ join point and closure and
 * passes them to RepeatClickAspect.throttleClick. The real work sits in handleClick, which the
 * closure calls: it builds a Bundle from the row's map and hands it to the adapter's item
 * listener. The static part describing onClick(View) is built once when the class loads and is
 * reused for every click.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileListAdapter$1 implements View.OnClickListener {
    /**
     * Shared by all instances and set once by the static initializer, before any onClick can run.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    final FileListAdapter adapter;
    /**
     * The row's data map, captured at bind time, so the click reports the row this listener was
     * bound to.
     */
    final Map clientPageBean;
    final int childPosition;

    static {
        FileListAdapter$1.initClickJoinPoint();
    }

    private static void initClickJoinPoint() {
        Factory factory = new Factory("FileListAdapter.java", FileListAdapter$1.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.adapter.FileListAdapter$1",
                        "android.view.View", "view", "", "void"), 239);
    }

    FileListAdapter$1(FileListAdapter adapter, Map clientPageBean, int childPosition) {
        this.adapter = adapter;
        this.clientPageBean = clientPageBean;
        this.childPosition = childPosition;
    }

    /**
     * Reads mOnItemClickListener at click time, not bind time, so a listener set after binding is
     * still used; with none set the click does nothing. Bundle keys: data holds client_id as text
     * (a missing key becomes the text "null" through string concatenation), model the whole map as
     * JSON, name and class the name and cls entries.
     */
    static final void handleClick(FileListAdapter$1 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener != null) {
            Bundle bundle = new Bundle();
            String dataStr = JsonUtils.gsonString(listener.clientPageBean);
            bundle.putString("data", listener.clientPageBean.get("client_id") + "");
            bundle.putString("model", dataStr);
            bundle.putString("name", JsonUtils.getMapStr(listener.clientPageBean, "name"));
            bundle.putString("class", listener.clientPageBean.get("cls") + "");
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, bundle);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The closure state order {this, view, join point} must match the casts in the
            // closure's run.
            RepeatClickAspect.aspectOf().throttleClick(new FileListAdapter$1$AjcClosure1(new Object[]{this, view, Factory.makeJP(clickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        }
        catch(Throwable ex) {
            FileListAdapter$1.rethrow(ex);
        }
    }

    /**
     * The cast to the inferred unchecked type T lets any Throwable coming back from the aspect be
     * rethrown unchanged, without declaring it on onClick.
     */
    private static <T extends Throwable> void rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
