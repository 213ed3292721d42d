/*
 * On click, opens the create-contact route through the adapter's activity. It passes a Bundle
 * whose "class" entry is the "cls" value from the adapter's mVisitDetailMap. onClick hands the
 * listener, view and join point to RepeatClickAspect inside an ExecuteVisitAdapter$19$AjcClosure1,
 * and the closure's run calls onClick_aroundBody0. The static join-point part is built once, when
 * the class loads.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$19 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$19.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$19", "android.view.View", "view", "", "void"), 1617);
    }

    ExecuteVisitAdapter$19(ExecuteVisitAdapter adapter) {
        this.adapter = adapter;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$19 listener, View view, JoinPoint point) {
        Bundle bundle = new Bundle();
        // Adding an empty string turns the map value into text, so a null value is sent as the
        // four-letter string "null", never as a null extra. The map is read at click time.
        bundle.putString("class", "" + listener.adapter.mVisitDetailMap.get("cls"));
        listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/file/create/contact", bundle);
    }

    // Routes the click through RepeatClickAspect so repeated taps are throttled.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, point};
            aspect.throttleClick(new ExecuteVisitAdapter$19$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
