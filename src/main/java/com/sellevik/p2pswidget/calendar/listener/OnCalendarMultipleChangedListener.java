package com.sellevik.p2pswidget.calendar.listener;

import com.sellevik.p2pswidget.calendar.calendar.BaseCalendar;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * 多选日历的选中或翻页变化
 */
public interface OnCalendarMultipleChangedListener {
    /**
     * @param currPagerSelectList 当前页中选中的日期
     * @param allSelectList       全部选中的日期，按选中顺序
     */
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, List<LocalDate> currPagerSelectList, List<LocalDate> allSelectList);
}
