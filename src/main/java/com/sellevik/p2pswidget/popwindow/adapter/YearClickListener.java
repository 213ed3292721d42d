/*
 * Handles a tap on one year row of DatePopYearAdapter, passing it through YearClickClosure to
 * RepeatClickAspect, whose throttleClick may run onClickBody. onClickBody records the tapped year
 * as the adapter's selectYear. When that year passes the same DayUtils check the adapter uses for
 * colouring, it reports the year and refreshes the list. The static join point is built once at
 * class load.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.DayUtils;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class YearClickListener implements View.OnClickListener {
    final String year;
    final int childPosition;

    final DatePopYearAdapter adapter;
    YearClickListener(DatePopYearAdapter adapter, String year, int childPosition){
        this.adapter =adapter;
        this.year=year;
        this.childPosition=childPosition;
    }
    @Override
    public void onClick(View v) {
        // Routes the click through RepeatClickAspect so repeated clicks are throttled
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new YearClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(YearClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.adapter.listener!=null){
            // selectYear is set before the check, so a year that fails it still becomes
            // selectYear, although no callback or refresh follows.
            listener.adapter.selectYear =listener.year;
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("year", listener.adapter.selectYear);
            // month and currentType are sent as empty strings; only year carries a value from this
            // list.
            resultMap.put("month", "");
            resultMap.put("currentType", "");
            //小于激活的年月不能选择
            if (DayUtils.compareTo(listener.adapter.maxYear+"-01-15",listener.adapter.selectYear+"-01-01")){
                // The callback runs before the refresh, so the list recolours after the receiver
                // has handled the year.
                listener.adapter.listener.onItemClick(v, listener.childPosition, resultMap);
                listener.adapter.notifyDataChanged();
            }
        }
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("DatePopYearAdapter.java", YearClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.adapter.DatePopYearAdapter$1", "android.view.View", "view", "", "void"), 88);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
