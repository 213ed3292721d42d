/*
 * Handles taps on an address row. onClick packages the listener, the view and a join point into an
 * AddressClickClosure and hands it to RepeatClickAspect.throttleClick; the work happens only when
 * that closure's run calls onClickBody. onClickBody shows a toast when no address text was
 * captured. Otherwise it fills a Bundle from the field map and the parsed address map and asks the
 * adapter's BaseActivity to navigate to the client address map route. The join-point static part
 * is built once, in the static initializer, before any click.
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

class AddressClickListener implements View.OnClickListener {
    /**
     * Static description of onClick, set by initJoinPoints when the class loads and reused by
     * every click.
     */
    private static JoinPoint.StaticPart joinPoint;
    final ActivityPlanAdapter adapter;
    final String finalName;
    final Map fieldBean;
    final Map valMap;

    AddressClickListener(ActivityPlanAdapter adapter, String finalName, Map fieldBean, Map valMap) {
        this.adapter = adapter;
        this.finalName = finalName;
        this.fieldBean = fieldBean;
        this.valMap = valMap;
    }


    /**
     * Static so that the closure can call it with the listener passed in explicitly.
     */
    static final void onClickBody(AddressClickListener listener, View view, JoinPoint point) {
        if (StringUtil.isEmpty(listener.finalName)) {
            ToastUtils.normal("没有填写地点");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title", ResUtils.getString(R.string.address));
            bundle.putString("class", "" + listener.fieldBean.get("cls"));
            // The lat and lng values are read from the field map, not from the parsed address map;
            // a missing key becomes "null", which StringUtil.isEmpty treats as empty, so it is skipped.
            if (StringUtil.isNotEmpty("" + listener.fieldBean.get("lat"))) {
                // Double.parseDouble throws NumberFormatException for a non-numeric lat or lng,
                // and onClick rethrows that exception unchanged.
                bundle.putDouble("lat", Double.parseDouble("" + listener.fieldBean.get("lat")));
            }
            if (StringUtil.isNotEmpty("" + listener.fieldBean.get("lng"))) {
                bundle.putDouble("lng", Double.parseDouble("" + listener.fieldBean.get("lng")));
            }
            bundle.putString("address", StringUtil.checkVal("" + listener.valMap.get("address")));
            bundle.putString("name", StringUtil.checkVal("" + listener.valMap.get("name")));
            bundle.putString("location", StringUtil.checkVal("" + listener.valMap.get("location")));
            listener.adapter.mBaseActivity.navigateTo("/p2pscrm/activity/file/map/clientaddress", bundle);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, view);

        try {
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order listener, view, join point must match the indices that
            // AddressClickClosure.run reads.
            Object[] state = new Object[]{this, view, point};
            aspect.throttleClick((new AddressClickClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Whatever the aspect or the body threw, checked exceptions included, leaves onClick
            // as the same object, without wrapping.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable object is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    private static final void initJoinPoints() {
        // Builds the static part for an execution of an onClick that takes one View, with
        // ActivityPlanAdapter.java recorded as its source name.
        Factory factory = new Factory("ActivityPlanAdapter.java", AddressClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.detail.adapter.ActivityPlanAdapter$2", "android.view.View", "view", "", "void"), 419);
    }

    static {
        initJoinPoints();
    }
}
