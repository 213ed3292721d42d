package com.sellevik.p2pswidget.calendar.listener;

import com.sellevik.p2pswidget.calendar.calendar.BaseCalendar;

import org.joda.time.LocalDate;

/**
 * 单选日历的日期或翻页变化
 */
public interface OnCalendarChangedListener {
    /**
     * @param year      当前页的年
     * @param month     当前页的月（1-12）
     * @param localDate 当前页选中的日期，当前页没有选中时为 null
     */
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate);
}
