/*
 * Opens the shared filter screen for ExecuteVisitUserListActivity, with each click first passed to
 * RepeatClickAspect. onClick bundles the listener, the view and a join point built from the static
 * part made in the class initializer into a FilterClickClosure and hands it to throttleClick. When
 * the closure runs, it calls onClickAroundBody, which fills the activity's maps and navigates with
 * ASSIST_LSIT_FILTER, the event code the activity's receiveEvent listens for.
 */
package com.sellevik.p2pscrm.activity.visit.create.select;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FilterClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer, before any click, because makeJP needs it for every
     * join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final ExecuteVisitUserListActivity activity;

    static {
        initStaticParts();
    }

    FilterClickListener(ExecuteVisitUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 点击经由 RepeatClickAspect 做防重复点击处理
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            // The order listener, view, join point must match how FilterClickClosure.run reads its
            // state.
            Object[] args = {this, v, joinPoint};
            // The navigation only happens if throttleClick runs the closure.
            repeatClickAspect.throttleClick(new FilterClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickAroundBody(FilterClickListener listener, View v, JoinPoint joinPoint) {
        // The activity's maps are put in by reference, so the filter screen gets the screenValue
        // last saved by receiveEvent; the department option is turned off.
        listener.activity.functionMap.put("isNeedDepartment",false);// 是否需要科室
        listener.activity.allData.put("department_scene_type", "");// 传递给过滤界面 使用了哪个特殊的科室接口标识
        listener.activity.allData.put("functionMap",listener.activity.functionMap);
        listener.activity.allData.put("screenValue",listener.activity.screenValue);
        Bundle bundle=new Bundle();
        bundle.putSerializable("allData",listener.activity.allData);
        bundle.putInt("event_code",EC.CRM.ASSIST_LSIT_FILTER);
        listener.activity.navigateTo("/p2psbase/filter/filter",bundle);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("FilterClickListener.java", FilterClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.create.select.FilterClickListener", "android.view.View", "view", "", "void"), 144);
    }

    /**
     * The unchecked cast lets a checked Throwable leave onClick unchanged even though onClick
     * cannot declare it; the RuntimeException return type only lets the call site write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
