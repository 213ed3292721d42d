/*
 * Click listener that navigates to the CostWeiget route in mode 2 for one field. Each click goes
 * to RepeatClickAspect.throttleClick as a VisitDetailAdapter$12$AjcClosure1, built from this
 * listener, the view and a new join point. performOnClick runs when that closure runs. It fills a
 * Bundle with the title and field map captured at construction and navigates through the adapter's
 * mVisitDetailActivity.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitDetailAdapter$12 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    final VisitDetailAdapter adapter;
    final Map field;
    final String title;

    VisitDetailAdapter$12(VisitDetailAdapter adapter, String title, Map field) {
        this.adapter = adapter;
        this.title = title;
        this.field = field;
    }

    static final void performOnClick(VisitDetailAdapter$12 listener, View view, JoinPoint thisJoinPoint) {
        Bundle b = new Bundle();
        b.putInt("mode", 2);
        b.putString("title", listener.title);
        // Map itself is not Serializable, so the field map is wrapped in SerializableMap before it
        // can go through putSerializable.
        b.putSerializable("data", new SerializableMap(listener.field));
        listener.adapter.mVisitDetailActivity.navigateTo("/p2pscrm/activity/visit/execute/widget/CostWeiget", b);
    }

    static {
        Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$12.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$12", "android.view.View", "view", "", "void"), 2057);
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] closureArgs = new Object[]{this, view, joinPoint};
            // The closure's state order (listener, view, join point) must match the casts in its
            // run method.
            aspect.throttleClick(new VisitDetailAdapter$12$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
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
