/*
 * Handles taps on the client-list search button. onClick packs the click into a join point and a
 * ClickClosure and hands it to RepeatClickAspect.throttleClick. Only when the aspect proceeds does
 * handleClick run, copying the search box text into the activity and reloading its list.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.add.child;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.edittext.ClearEditText;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;
    final Type105ClientListActivity activity;
    final ClearEditText searchEdit;

    static {
        initStaticPart();
    }

    /**
     * The static part describing onClick's execution is built once per class and reused by every
     * click's join point.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("Type105ClientListActivity.java", SearchClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.salesSelfReport.add.child.SearchClickListener",
                        "android.view.View", "v", "", "void"), 96);
    }

    SearchClickListener(Type105ClientListActivity activity, ClearEditText searchEdit) {
        this.activity = activity;
        this.searchEdit = searchEdit;
    }

    /**
     * Mirrors the keyboard search action in the activity: the text is stored in search_text before
     * getListData reads it for the request.
     */
    static final void handleClick(SearchClickListener listener, View v, JoinPoint point) {
        listener.activity.search_text = listener.searchEdit.getText() + "";
        listener.activity.getListData();
    }

    // 点击经 RepeatClickAspect 防重复处理后再执行 handleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order this, v, point must match the indexes ClickClosure.run reads from its
            // state array.
            Object[] args = {this, v, point};
            aspect.throttleClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any Throwable, checked ones included, without onClick having to declare it; the
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
