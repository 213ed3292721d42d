/*
 * Handles taps on the list screen's write-report text. onClick wraps the call in a join point and
 * a closure and hands both to RepeatClickAspect.throttleClick, and onClick_aroundBody0 runs only
 * if the aspect goes on. That body reads statement, selectDoctorList, cls and mTitle from the
 * activity. Each successful list request replaces those fields, so the result always follows the
 * last loaded page.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelfReportDoctorListActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final SelfReportDoctorListActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Built once when the class loads; every click reuses this static part, and makeJP only
        // adds the listener and view of that tap.
        Factory factory = new Factory("SelfReportDoctorListActivity.java", SelfReportDoctorListActivity$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.selfReport.list.SelfReportDoctorListActivity$2", "android.view.View",
                        "view", "", "void"), 147);
    }

    SelfReportDoctorListActivity$2(SelfReportDoctorListActivity activity) {
        this.activity = activity;
    }

    /**
     * Any is_click value other than "1" stops here with a toast naming the title. Otherwise the
     * bundle carries class, the statement's month and year and the selected doctors. One or more
     * selected doctors go straight to the write screen, and an empty list goes to doctor selection
     * first.
     */
    static final void onClick_aroundBody0(SelfReportDoctorListActivity$2 listener, View view, JoinPoint joinPoint) {
        if ("1".equals(JsonUtils.getMapStr(listener.activity.statement, "is_click"))) {
            Bundle bundle = new Bundle();
            bundle.putString("class", listener.activity.cls + "");
            bundle.putString("month", JsonUtils.getMapStr(listener.activity.statement, "month"));
            bundle.putString("year", JsonUtils.getMapStr(listener.activity.statement, "year"));
            bundle.putSerializable("selectDoctorList", listener.activity.selectDoctorList);
            if (listener.activity.selectDoctorList.size() > 0) {
                listener.activity.navigateTo("/p2pscrm/activity/selfReport/write/doctor/WriteDoctorReportActivity", bundle);
            } else {
                listener.activity.navigateTo("/p2pscrm/activity/selfReport/write/SelfReportSelectDoctorActivity", bundle);
            }
        } else {
            ToastUtils.normal("未到填写时间段，不能填写" + listener.activity.mTitle + "");
        }
    }

    // Routes the click through RepeatClickAspect so repeated taps are throttled
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order here must match the casts in the closure's run: listener, view, join
            // point.
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new SelfReportDoctorListActivity$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
