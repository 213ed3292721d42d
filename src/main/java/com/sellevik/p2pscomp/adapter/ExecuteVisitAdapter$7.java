/*
 * Click listener that calls the adapter's multipleDialog for one row. It passes the holder, the
 * icon view, the field map and the id captured when the listener was built. The click goes through
 * RepeatClickAspect.throttleClick wrapped in ExecuteVisitAdapter$7$AjcClosure1, whose run calls
 * onClick_aroundBody0.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选择多选<br/>
 */
class ExecuteVisitAdapter$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final Map field;
    final String id;
    /**
     * Captured when the listener is built, so the dialog receives the holder and icon as they were
     * at that moment.
     */
    final BaseViewHolder viewHolder;
    final IconTextView icon;

    static {
        ajc$preClinit();
    }

    ExecuteVisitAdapter$7(ExecuteVisitAdapter adapter, BaseViewHolder viewHolder, IconTextView icon, Map field, String id) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.icon = icon;
        this.field = field;
        this.id = id;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$7", "android.view.View", "view", "", "void"), 938);
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$7 listener, View view, JoinPoint joinPoint) {
        // The view and join point are not used; everything comes from the captured fields.
        listener.adapter.multipleDialog(listener.viewHolder, listener.icon, listener.field, listener.id);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, joinPoint};
            // The state array order matches the casts in the closure's run: listener, view, join
            // point.
            repeatClickAspect.throttleClick(new ExecuteVisitAdapter$7$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable) {
            // Rethrows whatever the closure raised as it is.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
