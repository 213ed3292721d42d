/*
 * Static Joda date arithmetic for the month and week calendars: how many pages lie between two
 * dates, where a week starts for the two start-day settings, and which dates fill a week or month
 * page. Any first-day value other than MONDAY is treated as a Sunday start.
 */
package com.sellevik.p2pswidget.calendar.utils;

import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Weeks;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历的日期计算
 */
public class CalendarUtil {

    /** 周日为一周的第一天（与 NCalendar_firstDayOfWeek 的 sunday 相同） */
    public static final int SUNDAY = 300;
    /** 周一为一周的第一天 */
    public static final int MONDAY = 301;

    /**
     * Private, so the class is never instantiated.
     */
    private CalendarUtil() {
    }

    /**
     * 两个日期是否在同一年的同一月
     */
    public static boolean isEqualsMonth(LocalDate date1, LocalDate date2) {
        return date1.getYear() == date2.getYear() && date1.getMonthOfYear() == date2.getMonthOfYear();
    }

    /**
     * date 是否在 pivot 所在月的上一个月
     */
    public static boolean isLastMonth(LocalDate date, LocalDate pivot) {
        // minusMonths may clamp the day, but only the year and month are compared, so the result
        // is unaffected; for January the previous month is December of the prior year.
        return isEqualsMonth(date, pivot.minusMonths(1));
    }

    /**
     * date 是否在 pivot 所在月的下一个月
     */
    public static boolean isNextMonth(LocalDate date, LocalDate pivot) {
        return isEqualsMonth(date, pivot.plusMonths(1));
    }

    public static boolean isToday(LocalDate date) {
        // Compares against the current date in the default time zone.
        return new LocalDate().equals(date);
    }

    /**
     * 两个日期相隔的月数，只看年和月，例如 1月31日 到 2月1日 为 1
     */
    public static int getIntervalMonths(LocalDate date1, LocalDate date2) {
        LocalDate first1 = date1.withDayOfMonth(1);
        LocalDate first2 = date2.withDayOfMonth(1);
        // Both dates are moved to the 1st of their month, so the days don't matter; the result is
        // negative when date2 lies in an earlier month.
        return Months.monthsBetween(first1, first2).getMonths();
    }

    /**
     * 两个日期所在周相隔的周数
     */
    public static int getIntervalWeek(LocalDate date1, LocalDate date2, int firstDayOfWeek) {
        LocalDate start1 = getFirstDayOfWeek(date1, firstDayOfWeek);
        LocalDate start2 = getFirstDayOfWeek(date2, firstDayOfWeek);
        // Both dates are moved to their week's first day, so the result counts whole weeks and is
        // negative when date2 is earlier.
        return Weeks.weeksBetween(start1, start2).getWeeks();
    }

    /**
     * date 所在周的第一天
     */
    public static LocalDate getFirstDayOfWeek(LocalDate date, int firstDayOfWeek) {
        // Joda counts Monday as 1 and Sunday as 7.
        int dayOfWeek = date.getDayOfWeek();
        if (firstDayOfWeek == MONDAY) {
            return date.minusDays(dayOfWeek - 1);
        }
        // A Wednesday (3) goes back 2 days with a Monday start and 3 days here; a Sunday (7) goes
        // back 6 days with a Monday start and 0 here, since 7 % 7 is 0.
        return date.minusDays(dayOfWeek % 7);
    }

    /**
     * date 所在周的7天
     */
    public static List<LocalDate> getWeekCalendar(LocalDate date, int firstDayOfWeek) {
        List<LocalDate> dateList = new ArrayList<>(7);
        LocalDate first = getFirstDayOfWeek(date, firstDayOfWeek);
        for (int i = 0; i < 7; i++) {
            dateList.add(first.plusDays(i));
        }
        return dateList;
    }

    /**
     * date 所在月的日期网格：从该月第一天所在周的第一天开始，到最后一天所在周的最后一天，共5或6行
     */
    public static List<LocalDate> getMonthCalendar(LocalDate date, int firstDayOfWeek) {
        LocalDate firstOfMonth = date.withDayOfMonth(1);
        LocalDate lastOfMonth = firstOfMonth.plusMonths(1).minusDays(1);
        LocalDate start = getFirstDayOfWeek(firstOfMonth, firstDayOfWeek);
        // The end is the last day of the week holding the month's last day, and the loop includes
        // it. A 28-day month that starts on the week's first day gives 28 dates (4 rows); a 31-day
        // month that starts on the week's last day gives 42 dates (6 rows).
        LocalDate end = getFirstDayOfWeek(lastOfMonth, firstDayOfWeek).plusDays(6);
        // 42 is the six-row maximum.
        List<LocalDate> dateList = new ArrayList<>(42);
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            dateList.add(d);
        }
        return dateList;
    }
}
