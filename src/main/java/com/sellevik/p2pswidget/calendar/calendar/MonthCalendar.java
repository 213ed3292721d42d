/*
 * Month-paged calendar that fills the BaseCalendar hooks with CalendarUtil month arithmetic. Page
 * counts, page anchor dates and grid dates all follow calendar months, and each page is drawn by a
 * MonthView.
 */
package com.sellevik.p2pswidget.calendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.sellevik.p2pswidget.calendar.painter.InnerPainter;
import com.sellevik.p2pswidget.calendar.utils.CalendarUtil;
import com.sellevik.p2pswidget.calendar.view.CalendarView;
import com.sellevik.p2pswidget.calendar.view.MonthView;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * @Title: 按月翻页的日历；高度不固定时取 CalendarAttrs_calendarHeight
 */
public class MonthCalendar extends BaseCalendar {

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Package-private constructor that EmuiCalendar uses to share its InnerPainter with the week
     * calendar.
     */
    MonthCalendar(Context context, AttributeSet calendarAttrs, InnerPainter painter) {
        super(context, calendarAttrs, painter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST or UNSPECIFIED height is replaced by an exact mCalendarHeight, so the page
        // height never depends on content; an EXACTLY height from the parent is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mCalendarHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected int getTwoDateCount(LocalDate startDate, LocalDate endDate) {
        return CalendarUtil.getIntervalMonths(startDate, endDate);
    }

    @Override
    protected LocalDate getIntervalDate(LocalDate date, int count) {
        // Normalizes to the 1st before adding months, so every day of a month yields the same page
        // date and plusMonths never has to clamp the day.
        return date.withDayOfMonth(1).plusMonths(count);
    }

    @Override
    protected List<LocalDate> getPageDateList(LocalDate pageDate) {
        return CalendarUtil.getMonthCalendar(pageDate, mFirstDayOfWeek);
    }

    @Override
    protected CalendarView createCalendarView(Context context, LocalDate pageDate, List<LocalDate> dateList) {
        return new MonthView(context, this, pageDate, dateList);
    }
}
