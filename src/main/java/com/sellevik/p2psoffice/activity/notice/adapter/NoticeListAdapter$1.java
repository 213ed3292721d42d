/*
 * A click listener built for each bound notice row. It holds the adapter, the row position and the
 * row map captured at bind time. onClick builds a join point and passes a closure to
 * RepeatClickAspect.throttleClick. When the closure runs, it calls onClick_aroundBody0, which
 * hands the captured row to the adapter's item listener.
 */
package com.sellevik.p2psoffice.activity.notice.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NoticeListAdapter$1 implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every row listener.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final NoticeListAdapter adapter;
    final int childPosition;
    final Map noticePage;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NoticeListAdapter.java", NoticeListAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.notice.adapter.NoticeListAdapter$1", "android.view.View", "view", "", "void"), 82);
    }

    NoticeListAdapter$1(NoticeListAdapter adapter, int childPosition, Map noticePage) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.noticePage = noticePage;
    }

    static final void onClick_aroundBody0(NoticeListAdapter$1 listener, View view, JoinPoint joinPoint) {
        // The listener is read when the click happens, not when the row is bound; if none has been
        // set, the click does nothing.
        if (listener.adapter.listener != null) {
            // The activity casts noticePage back to a map to read crm_notice_id.
            listener.adapter.listener.onItemClick(view, listener.childPosition, listener.noticePage);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the closure's casts: 0 is this listener, 1 the view, 2 the join
            // point.
            Object[] args = {this, view, joinPoint};
            // 防重复点击
            aspect.throttleClick(new NoticeListAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Rethrows any Throwable from the aspect through the unchecked generic cast below,
            // since onClick declares no checked exceptions.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
