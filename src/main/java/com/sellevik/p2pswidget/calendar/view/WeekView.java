/*
 * Week page of the calendar. Every tapped date is a current-page click, and membership and the
 * first date both come from the week's date list passed to the constructor.
 */
package com.sellevik.p2pswidget.calendar.view;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * @Title:周日历view
 */
public class WeekView extends CalendarView {

    public WeekView(Context context, ViewGroup calendar, LocalDate initialDate, List<LocalDate> mCurrectWeekDateList) {
        super(context, calendar, initialDate, mCurrectWeekDateList);
    }

    @Override
    protected void dealClickDate(LocalDate date) {
        mCalendar.onClickCurrectMonthOrWeekDate(date);
    }

    @Override
    public boolean isEqualsMonthOrWeek(LocalDate date1, LocalDate date2) {
        // Only date1 is checked against this page's list; date2 is ignored.
        return mDateList.contains(date1);
    }

    @Override
    public LocalDate getFirstDate() {
        // Assumes the list is non-empty and its first element is the week's start.
        return mDateList.get(0);
    }
}
