/*
 * Handles a tap on the address row of an activity's detail view. When address text is present, it
 * packs the field map's class and coordinates and the value map's address and location into a
 * Bundle, then opens the client-address map page through the owner's activity. Every tap goes
 * through RepeatClickAspect.throttleClick, which gets a closure over this listener, the view and a
 * per-click join point and decides whether onClickAroundBody runs. The static join point part is
 * built in the static initializer, before any tap can happen.
 */
package com.sellevik.p2pscrm.activity.activity.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteActivityTopAddressClickListener implements View.OnClickListener {

    final ExecuteActivityTopAdapter owner;
    final String address;
    final Map fieldBean;
    final Map valMap;

    /**
     * Keeps references to both maps without copying them, so their contents are read when the tap
     * happens, not when the listener is made.
     */
    ExecuteActivityTopAddressClickListener(ExecuteActivityTopAdapter owner, String address, Map fieldBean, Map valMap) {
        this.owner = owner;
        this.address = address;
        this.fieldBean = fieldBean;
        this.valMap = valMap;
    }

    /**
     * The actual click body, run only when the throttle aspect lets the click through.
     */
    static final void onClickAroundBody(ExecuteActivityTopAddressClickListener listener, View view, JoinPoint point) {
        // With no address text the user gets a toast and no navigation happens.
        if (StringUtil.isEmpty(listener.address)) {
            ToastUtils.normal("没有填写地点");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", ResUtils.getString(R.string.address));
        // A missing cls key becomes the text null through string concatenation and is stored as
        // is.
        bundle.putString("class", "" + listener.fieldBean.get("cls"));

        // Coordinates are only added when present; a non-numeric value throws
        // NumberFormatException. A missing key becomes "null", which StringUtil.isEmpty treats as
        // empty, so it is skipped.
        if (StringUtil.isNotEmpty("" + listener.fieldBean.get("lat"))) {
            bundle.putDouble("lat", Double.parseDouble("" + listener.fieldBean.get("lat")));
        }
        if (StringUtil.isNotEmpty("" + listener.fieldBean.get("lng"))) {
            bundle.putDouble("lng", Double.parseDouble("" + listener.fieldBean.get("lng")));
        }
        bundle.putString("address", StringUtil.checkVal("" + listener.valMap.get("address")));
        // "name" carries the combined location+address display text, while "address" holds the raw
        // address part.
        bundle.putString("name", listener.address);
        // location comes from valMap, like address, while lat and lng come from fieldBean.
        bundle.putString("location", StringUtil.checkVal("" + listener.valMap.get("location")));
        listener.owner.mBaseActivity.navigateTo("/p2pscrm/activity/file/map/clientaddress", bundle);
    }

    // Clicks are routed through the repeat-click throttle aspect
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The array holds the listener, the view and the join point in the same order as
            // onClickAroundBody's parameters.
            Object[] state = {this, view, point};
            // The aspect decides whether the click body runs. 69648 is passed unchanged as the
            // closure flags.
            aspect.throttleClick(new AddressClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows checked throwables without wrapping, using the generic cast trick.
            throw rethrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unchanged. The RuntimeException
     * return type only lets the caller write throw, and the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Set once in the static initializer before any click can happen.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ExecuteActivityTopAdapter.java",
                ExecuteActivityTopAddressClickListener.class);
        // The signature names ExecuteActivityTopAdapter$2 and its source location, which the
        // aspect sees as the intercepted method.
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.activity.detail.adapter.ExecuteActivityTopAdapter$2",
                        "android.view.View", "view", "", "void"), 385);
    }

}
