/*
 * Handles taps on a month or quarter entry of DatePopMonthAdapter, passing them through
 * RepeatClickAspect before the adapter's listener is told. onClick creates a JoinPoint from the
 * static part made at class load. It puts itself, the view and that point into a MonthClickClosure
 * and hands the linked ProceedingJoinPoint to throttleClick, and onClickBody runs when the aspect
 * proceeds. onClickBody writes the adapter's currentMonth, which a later rebind uses to colour the
 * selected entry.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.DayUtils;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class MonthClickListener implements View.OnClickListener {
    // onClick 方法执行的静态连接点
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // 类加载时生成，而不是在 onClick 调用时才生成
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("DatePopMonthAdapter.java", MonthClickListener.class);
        MethodSignature methodSignature = factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.adapter.DatePopMonthAdapter$1", "android.view.View", "view", "", "void");
        joinPoint = factory.makeSJP("method-execution", methodSignature, 89);
    }

    final DatePopMonthAdapter adapter;
    /**
     * This is the raw month key as bound, not the quarter label.
     */
    final String month;
    final int childPosition;

    MonthClickListener(DatePopMonthAdapter adapter, String month, int childPosition) {
        this.adapter = adapter;
        this.month = month;
        this.childPosition = childPosition;
    }

    // 切面放行后真正执行的点击逻辑
    final static void onClickBody(MonthClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.listener != null) {
            Map map = new HashMap();
            // currentMonth is set before the date check, so it changes even when the tap is not
            // reported.
            listener.adapter.currentMonth = listener.month;
            map.put("year", listener.adapter.currentYear);
            // Type 2 reports the quarter label, for example key 02 as Q2; other types report the
            // raw key.
            map.put("month", "2".equals(listener.adapter.currentType) ? listener.adapter.monthToQuarter(listener.month) : listener.month);
            map.put("currentType", listener.adapter.currentType);
            String itemDate = listener.adapter.maxYear + "-" + listener.adapter.maxMonth + "-15";
            // This is built from currentMonth, which was just set to this entry's key. When the
            // year and activation values are unchanged, it matches the date that decided the row's
            // colour at bind time.
            String otherDate = listener.adapter.currentYear + "-" + listener.adapter.currentMonth + "-01";
            if (DayUtils.compareTo(itemDate, otherDate)) {
                listener.adapter.listener.onItemClick(view, listener.childPosition, map);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(MonthClickListener.joinPoint, this, this, v);
            // 交给 RepeatClickAspect 做防重复点击
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] object = new Object[]{this, v, joinPoint};
            MonthClickClosure closure = new MonthClickClosure(object);
            ProceedingJoinPoint proceedingJoinPoint = closure.linkClosureAndJoinPoint(69648);
            aspect.throttleClick(proceedingJoinPoint);
        } catch (Throwable throwable) {
            // T is inferred as RuntimeException, which lets checked exceptions from the aspect
            // escape unwrapped.
            throw rethrow(throwable);
        }
    }

    // 不包装地重新抛出切面抛出的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
