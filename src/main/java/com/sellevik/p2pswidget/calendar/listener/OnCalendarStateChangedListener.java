/*
 * Callback that EmuiCalendar invokes with the new state after a real month/week switch.
 */
package com.sellevik.p2pswidget.calendar.listener;

import com.sellevik.p2pswidget.calendar.enumeration.CalendarState;

/**
 * 折叠日历在月视图和周视图之间切换
 */
public interface OnCalendarStateChangedListener {
    void onCalendarStateChange(CalendarState calendarState);
}
