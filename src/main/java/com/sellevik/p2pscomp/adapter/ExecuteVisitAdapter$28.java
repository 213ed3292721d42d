/*
 * Opens the address map screen for one location field of a visit form. The click body looks up
 * this row's stored region entry in the adapter's region map and copies its fields, plus values
 * from the row's field definition, into a bundle, then navigates. Any exception on the way shows
 * an error toast, reports the message and skips navigation.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.NetworkUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$28 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final Map map;
    /**
     * Row index. It is also used as the string key into the adapter's region map.
     */
    final int position;

    ExecuteVisitAdapter$28(ExecuteVisitAdapter adapter, int position, Map map) {
        this.adapter = adapter;
        this.position = position;
        this.map = map;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$28.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$28", "android.view.View", "view", "", "void"), 2262);
    }

    static {
        ajc$preClinit();
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$28 listener, View view, JoinPoint joinPoint) {
        try {
            // The key is the position as text, so position 3 reads key "3".
            Map map = JsonUtils.getMap(listener.adapter.regionMap, listener.position + "");
            Bundle bundle = new Bundle();
            // Concatenating with "" turns a missing entry into the text "null" rather than a null
            // extra, so each of these keys gets a string.
            bundle.putString("class", (listener.adapter.mVisitDetailMap.get("cls") + ""));
            bundle.putString("title", listener.map.get("title") + "");
            bundle.putString("type", listener.map.get("location_type") + "");
            bundle.putString("region_type", listener.map.get("region_type") + "");
            bundle.putInt("childPosition", listener.position);
            // Every region field comes from the looked-up region map, not from the field
            // definition in the listener's map.
            bundle.putString("region", JsonUtils.getMapStr(map, "region"));
            bundle.putString("address", JsonUtils.getMapStr(map, "address"));
            bundle.putString("lat", JsonUtils.getMapStr(map, "lat"));
            bundle.putString("lng", JsonUtils.getMapStr(map, "lng"));
            bundle.putString("pid", JsonUtils.getMapStr(map, "pid"));
            bundle.putString("cid", JsonUtils.getMapStr(map, "cid"));
            bundle.putString("aid", JsonUtils.getMapStr(map, "aid"));
            bundle.putString("name", JsonUtils.getMapStr(map, "name"));
            bundle.putString("fromType", listener.adapter.fromType);
            bundle.putString("field_id", JsonUtils.getMapStr(listener.map, "id"));
            // Navigation runs only after every value is in the bundle, so a failure above leaves
            // the current screen in place.
            listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/file/map/Address", bundle);
        } catch (Exception e) {
            ToastUtils.error("--");
            NetworkUtil.reportInfo(listener.adapter.mExecuteVisitActivity, e.getMessage());
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, (Object) this, view);
            // the click body runs through the repeat-click throttle
            RepeatClickAspect.aspectOf().throttleClick(new ExecuteVisitAdapter$28$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
