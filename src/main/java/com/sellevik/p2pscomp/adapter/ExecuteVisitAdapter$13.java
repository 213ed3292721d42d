/*
 * On click, opens the CustomStatement route through the adapter's activity. It passes a Bundle
 * holding the child position, the adapter's fromType, and the character type and length captured
 * for this row. onClick gives the work to RepeatClickAspect inside an
 * ExecuteVisitAdapter$13$AjcClosure1, whose run calls onClick_aroundBody0. The static join-point
 * part is built once, when the class loads.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$13 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    /**
     * This value and the two fields below are captured at construction, so later changes to the
     * row's data do not reach this listener.
     */
    final int childPosition;
    final String characterType;
    final int characterLong;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$13.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$13", "android.view.View", "view", "", "void"), 1278);
    }

    ExecuteVisitAdapter$13(ExecuteVisitAdapter adapter, int childPosition, String characterType, int characterLong) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.characterType = characterType;
        this.characterLong = characterLong;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$13 listener, View view, JoinPoint point) {
        // A fresh Bundle is built on every click, so no extras carry over from an earlier tap.
        Bundle bundle = new Bundle();
        bundle.putInt("childPosition", listener.childPosition);
        // Unlike the captured fields, fromType is read from the adapter at click time, so its
        // current value is sent.
        bundle.putString("fromType", listener.adapter.fromType);
        bundle.putString("character_type", listener.characterType);
        bundle.putInt("character_long", listener.characterLong);
        // The receiving screen must read the same four keys: childPosition, fromType,
        // character_type and character_long.
        listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/statement/CustomStatement", bundle);
    }

    // Routes the click through RepeatClickAspect so repeated taps are throttled.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, point};
            aspect.throttleClick(new ExecuteVisitAdapter$13$AjcClosure1(args).linkClosureAndJoinPoint(69648));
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
