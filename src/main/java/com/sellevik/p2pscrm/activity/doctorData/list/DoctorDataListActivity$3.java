/*
 * Click listener for the activity's ll_help view that opens the shared web view screen on a help
 * page. onClick builds an AspectJ join point, wraps it with itself and the view in a
 * DoctorDataListActivity$3$AjcClosure1, and passes that closure to
 * RepeatClickAspect.throttleClick. Running the closure calls onClick_aroundBody0, which builds the
 * bundle and navigates.
 */
package com.sellevik.p2pscrm.activity.doctorData.list;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.AppConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorDataListActivity$3 implements View.OnClickListener {
    final DoctorDataListActivity activity;
    private static JoinPoint.StaticPart joinPointStatic = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        // The static part describing onClick is built once per class and reused by every click's
        // join point.
        joinPointStatic = (factory = new Factory("DoctorDataListActivity.java", DoctorDataListActivity$3.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.sellevik.p2pscrm.activity.doctorData.list.DoctorDataListActivity$3", "android.view.View", "v", "",
                                "void"), 117);

    }

    DoctorDataListActivity$3(DoctorDataListActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(DoctorDataListActivity$3 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        bundle.putString("realTitle", "帮助说明");
        // cls "1" gets help page 2; every other value, null included, gets help page 1, both
        // appended to AppConfig.getPcWebUrl().
        if ("1".equals(listener.activity.cls)) {
            bundle.putString("url", AppConfig.getPcWebUrl() + "#/wap/help/2");
        } else {
            bundle.putString("url", AppConfig.getPcWebUrl() + "#/wap/help/1");
        }
        listener.activity.navigateTo("/p2psbase/webview/p2pswebview", bundle);
    }

    //经 RepeatClickAspect 防重复点击后再执行点击逻辑
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new DoctorDataListActivity$3$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect or the closure, checked ones included, reach the caller
            // unchanged.
            throw rethrow(throwable);
        }
    }

    //不声明受检异常，原样重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets a checked throwable leave without a throws clause; the return type
        // exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
