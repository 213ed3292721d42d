/*
 * Handles taps on the write entry of SelfReportListActivity by routing each click through
 * RepeatClickAspect. onClick builds a join point from the static part prepared once in the static
 * initializer. It packs itself, the view and that join point into a SelfReportWriteClickClosure
 * and hands the closure to throttleClick. The real work sits in onClickBody, which is reached only
 * through the closure's run and opens the SelfReportSelectHospital route when the activity's
 * statement allows writing.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//填报
class SelfReportWriteClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticParts();
    }

    /**
     * Read in onClickBody for statement, cls and mTitle, so each click sees the activity's latest
     * response state.
     */
    final SelfReportListActivity activity;


    SelfReportWriteClickListener(SelfReportListActivity activity) {
        this.activity = activity;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SelfReportListActivity.java", SelfReportWriteClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.selfReport.list.SelfReportListActivity$3", "android.view.View", "view", "",
                        "void"), 140);
    }

    static final void onClickBody(SelfReportWriteClickListener listener, View view, JoinPoint joinPoint) {
        // Writing opens only when is_click equals 1, and the report_date_id from the same
        // statement goes along. Otherwise a toast names the report title.
        if ("1".equals(JsonUtils.getMapStr(listener.activity.statement, "is_click"))) {
            Bundle bundle = new Bundle();
            bundle.putString("class", listener.activity.cls + "");
            bundle.putString("report_date_id", JsonUtils.getMapStr(listener.activity.statement, "report_date_id"));
            listener.activity.navigateTo("/p2pscrm/activity/selfReport/write/SelfReportSelectHospital", bundle);
        } else {
            ToastUtils.normal("未到填写时间段，不能填写" + listener.activity.mTitle);
        }

    }

    @Override
    public void onClick(View view) {
        // 点击经 RepeatClickAspect 防重复处理后再执行
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new SelfReportWriteClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable leave without wrapping. The RuntimeException
        // return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
