/*
 * Opens the file selection screen for a row that picks client files. The click body gathers the
 * row's current selected ids and its selection options into a bundle, adds the visit class from
 * the adapter's detail map, and navigates.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$31 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final Map map;
    final int position;

    ExecuteVisitAdapter$31(ExecuteVisitAdapter adapter, Map map, int position) {
        this.adapter = adapter;
        this.map = map;
        this.position = position;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$31.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$31", "android.view.View", "view", "", "void"), 2477);
    }

    static {
        ajc$preClinit();
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$31 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // The current selection is read as strings under BaseConstants.USRVAL_ID and sent below as
        // selectIds.
        ArrayList<String> arrayStr = JsonUtils.getArrayStr(listener.map, BaseConstants.USRVAL_ID);
        // Each option is turned into text with + "", so a missing key arrives as "null" rather
        // than as an absent extra. The next screen must compare against that string.
        bundle.putString("multi_select", listener.map.get("multi_select") + "");
        bundle.putString("choose_client_type", listener.map.get("choose_client_type") + "");
        bundle.putInt("childPosition", listener.position);
        bundle.putString("title", listener.map.get("title") + "");
        bundle.putString("region_type", listener.map.get("region_type") + "");
        bundle.putStringArrayList("selectIds", arrayStr);
        // The class comes from the adapter's visit detail map, not from the row, so rows of one
        // visit send the same value.
        bundle.putString("class", (listener.adapter.mVisitDetailMap.get("cls") + ""));
        listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/visit/create/select/SelectFile", bundle);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, (Object) this, view);
            // the click body runs through the repeat-click throttle
            RepeatClickAspect.aspectOf().throttleClick(new ExecuteVisitAdapter$31$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
