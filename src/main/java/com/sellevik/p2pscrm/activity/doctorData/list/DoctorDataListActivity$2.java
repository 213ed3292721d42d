/*
 * Click listener for the activity's ictv_more view that opens the full ranking list for the
 * current tab. onClick builds an AspectJ join point and packs it with itself and the view into a
 * DoctorDataListActivity$2$AjcClosure1. It passes that closure to RepeatClickAspect.throttleClick,
 * and running the closure calls onClick_aroundBody0, which does the navigation.
 */
package com.sellevik.p2pscrm.activity.doctorData.list;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorDataListActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStatic = null;
    final DoctorDataListActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        // The static part describing onClick is built once per class and reused by every click's
        // join point.
        joinPointStatic = (factory = new Factory("DoctorDataListActivity.java", DoctorDataListActivity$2.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.sellevik.p2pscrm.activity.doctorData.list.DoctorDataListActivity$2", "android.view.View", "v", "",
                                "void"), 105);
    }

    DoctorDataListActivity$2(DoctorDataListActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(DoctorDataListActivity$2 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // index_type 1 sends cls to the first more list; any other value opens the second list
        // with an empty bundle.
        if (listener.activity.index_type == 1) {//活跃度排行
            //点击进入总览-活跃度排行 更多
            bundle.putString("class", listener.activity.cls);
            listener.activity.navigateTo("/p2pscrm/activity/doctorData/list/DoctorDataMoreList", bundle);
        } else {
            //点击进入总览-阅读文章排行 更多
            listener.activity.navigateTo("/p2pscrm/activity/doctorData/list/DoctorDataMoreList2", bundle);
        }
    }

    //经 RepeatClickAspect 防重复点击后再执行点击逻辑
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new DoctorDataListActivity$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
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
