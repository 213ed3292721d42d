/*
 * Month page of the calendar. It sends a tapped date to the parent calendar as a last-month,
 * next-month or current-month click, treats two dates as the same page when they share a month,
 * and reports day 1 of the initial date's month as its first date.
 */
package com.sellevik.p2pswidget.calendar.view;

import android.content.Context;
import android.view.ViewGroup;

import com.sellevik.p2pswidget.calendar.utils.CalendarUtil;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * @Title:月份日历view
 */
public class MonthView extends CalendarView {

    public MonthView(Context context, ViewGroup calendar, LocalDate initialDate, List<LocalDate> mCurrectMonthDateList) {
        super(context, calendar, initialDate, mCurrectMonthDateList);
    }

    @Override
    protected void dealClickDate(LocalDate date) {
        // Dates from the previous and next months that fill the grid are checked first. Only what
        // remains counts as a current-month click.
        if (CalendarUtil.isLastMonth(date, mInitialDate)) {
            mCalendar.onClickLastMonthDate(date);
        } else if (CalendarUtil.isNextMonth(date, mInitialDate)) {
            mCalendar.onClickNextMonthDate(date);
        } else {
            mCalendar.onClickCurrectMonthOrWeekDate(date);
        }
    }

    @Override
    public boolean isEqualsMonthOrWeek(LocalDate date1, LocalDate date2) {
        return CalendarUtil.isEqualsMonth(date1, date2);
    }

    @Override
    public LocalDate getFirstDate() {
        // Only the day is reset: any day of month M in year Y becomes day 1 of M in Y.
        return new LocalDate(mInitialDate.getYear(), mInitialDate.getMonthOfYear(), 1);
    }
}
