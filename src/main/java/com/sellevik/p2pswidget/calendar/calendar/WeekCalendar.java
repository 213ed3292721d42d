/*
 * Week-paged calendar that fills the BaseCalendar hooks with CalendarUtil week arithmetic based on
 * mFirstDayOfWeek. It serves as the collapsed row of EmuiCalendar, and each page is drawn by a
 * WeekView.
 */
package com.sellevik.p2pswidget.calendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.sellevik.p2pswidget.calendar.painter.InnerPainter;
import com.sellevik.p2pswidget.calendar.utils.CalendarUtil;
import com.sellevik.p2pswidget.calendar.view.CalendarView;
import com.sellevik.p2pswidget.calendar.view.WeekView;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * @Title: 按周翻页的日历，折叠日历的周视图；高度为 CalendarAttrs_calendarHeight 的五分之一
 */
public class WeekCalendar extends BaseCalendar {

    /**
     * Package-private: it is only built together with a shared InnerPainter.
     */
    WeekCalendar(Context context, AttributeSet calendarAttrs, InnerPainter painter) {
        super(context, calendarAttrs, painter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Uses a fifth of the month height; an mCalendarHeight of 1003 px gives a 200 px row,
            // since the integer division drops the remainder.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mCalendarHeight / 5, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected int getTwoDateCount(LocalDate startDate, LocalDate endDate) {
        return CalendarUtil.getIntervalWeek(startDate, endDate, mFirstDayOfWeek);
    }

    @Override
    protected LocalDate getIntervalDate(LocalDate date, int count) {
        // Every day of a week maps to that week's first day, and count then moves whole weeks,
        // negative counts going back.
        return CalendarUtil.getFirstDayOfWeek(date, mFirstDayOfWeek).plusWeeks(count);
    }

    @Override
    protected List<LocalDate> getPageDateList(LocalDate pageDate) {
        return CalendarUtil.getWeekCalendar(pageDate, mFirstDayOfWeek);
    }

    @Override
    protected CalendarView createCalendarView(Context context, LocalDate pageDate, List<LocalDate> dateList) {
        return new WeekView(context, this, pageDate, dateList);
    }
}
