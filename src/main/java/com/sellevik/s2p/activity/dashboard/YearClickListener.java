/*
 * Handles taps on the period label. onClick wraps the tap in a join point and a YearClickClosure
 * and hands them to RepeatClickAspect.throttleClick; the closure later runs onClickBody.
 * onClickBody opens a DatePop below the label, preset to the activity's current year and month.
 * When a value is picked, it writes the new period back into the activity and calls getData. The
 * order of the state array in onClick must match the casts in YearClickClosure.run.
 */
package com.sellevik.s2p.activity.dashboard;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.popwindow.DatePop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Map;

class YearClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final JXDashboardActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("JXDashboardActivity.java", YearClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.dashboard.YearClickListener",
                        "android.view.View", "view", "", "void"), 125);
    }

    YearClickListener(JXDashboardActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new popup on every call and replaces the activity's mDatePop, so no popup state
     * carries over between clicks.
     */
    static final void onClickBody(YearClickListener listener, View v, JoinPoint joinPoint) {
        final JXDashboardActivity activity = listener.activity;
        activity.mDatePop = (DatePop) new XPopup.Builder(activity).atView(activity.mIctv_crm_year)
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                }).asCustom(new DatePop(activity));
        activity.mDatePop.setOnItemClickListener(new OnItemClickListener2() {

            @Override
            public void onItemClick(View view, int position, Object vo) {
                Map<String, Object> map = (Map<String, Object>) vo;

                activity.year = (String) map.get("year");
                String currentType = (String) map.get("currentType");
                // Only currentType "3" keeps the picked month; any other type sends an empty month
                // to getData.
                if ("3".equals(currentType)) {
                    activity.month = (String) map.get("month");
                } else {
                    activity.month = "";
                    String month_cn = (String) map.get("month");
                }
                // The label always shows the picked month text, with the month suffix only for
                // type "3". For example, year "2021", month "05" and type "3" display "2021年05月".
                activity.mIctv_crm_year.setText( activity.year + "年" + (String) map.get("month") + ("3".equals(currentType) ? "月" : ""));
                activity.getData();
            }
        });

        // Preselects the period that is currently loaded, so reopening the popup starts from the
        // last choice.
        activity.mDatePop.setSelectYearMonthData( activity.year,  activity.month, "");
        activity.mDatePop.setShowType(3);
        activity.mDatePop.show();
    }

    @Override
    public void onClick(View v) {
        // Whatever the join-point setup or the aspect call throws is rethrown unchanged, never
        // wrapped, because onClick cannot declare checked exceptions.
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            // the click body runs through the aspect, which throttles repeated clicks
            aspect.throttleClick(new YearClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
