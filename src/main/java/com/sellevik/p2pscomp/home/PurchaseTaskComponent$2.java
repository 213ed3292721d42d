/*
 * Click listener for one purchase-task statistics card. onClick wraps the listener body in a
 * closure and hands it to RepeatClickAspect.throttleClick, which decides whether the body runs.
 * The body does nothing but show a toast while the dashboard is loading. Otherwise it copies the
 * card's stat map into a Bundle, records a usage statistic and navigates to the purchase-task
 * dashboard page. The static join-point descriptor is built once by the static initializer, before
 * any click can use it.
 */
package com.sellevik.p2pscomp.home;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PurchaseTaskComponent$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PurchaseTaskComponent component;
    final Map statMap;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PurchaseTaskComponent.java", PurchaseTaskComponent$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.home.PurchaseTaskComponent$2", "android.view.View", "view", "", "void"), 118);
    }

    PurchaseTaskComponent$2(PurchaseTaskComponent component, Map statMap) {
        this.component = component;
        this.statMap = statMap;
    }

    @Override
    public void onClick(View v) {
        try {
            // The state array order (this, v, join point) must match the indexes that
            // PurchaseTaskComponent$2$AjcClosure1.run reads back.
            RepeatClickAspect.aspectOf().throttleClick(new PurchaseTaskComponent$2$AjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // throttleClick may throw any Throwable; rethrow$ lets it escape onClick unchanged,
            // without wrapping it or declaring it.
            throw rethrow$(undeclared$);
        }
    }

    static final void onClick_aroundBody0(PurchaseTaskComponent$2 listener, View v, JoinPoint joinPoint) {
        // This static flag is shared through BaseComponent; while it is true, a click only shows
        // the toast.
        if (BaseComponent.dashboard_isloading) {
            ToastUtils.normal("请等待数据加载完成");
            return;
        }
        Bundle bundle = new Bundle();
        // Each entry is copied into a HashMap so the bundle can hold it as Serializable. Every key
        // is cast to String, so a non-String key throws ClassCastException. A null statMap leaves
        // the bundle empty.
        if (listener.statMap != null) {
            HashMap<String, Object> map = new HashMap<>();
            for (Object key : listener.statMap.keySet()) {
                map.put((String) key, listener.statMap.get(key));
            }
            bundle.putSerializable("map", map);
        }
        BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "6000", "首页", "仪表盘", "进货拜访分析");
        listener.component.navigateTo("/p2psapp/activity/dashboard/purchasetask", bundle);
    }

    // Rethrows checked throwables from the aspect without declaring them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
