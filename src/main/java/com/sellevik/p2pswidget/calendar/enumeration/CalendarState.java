/*
 * Two collapsed-calendar states, each bound to an int matched against the defaultCalendar layout
 * attribute.
 */
package com.sellevik.p2pswidget.calendar.enumeration;

/**
 * 折叠日历的状态：月视图或周视图
 */
public enum CalendarState {
    /**
     * getValue supplies the default when the attribute is absent.
     */
    MONTH(101), WEEK(102);

    private final int value;

    CalendarState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 由 CalendarAttrs_defaultCalendar 的属性值取状态，其它值为月视图
     */
    public static CalendarState valueOf(int value) {
        return value == WEEK.value ? WEEK : MONTH;
    }
}
