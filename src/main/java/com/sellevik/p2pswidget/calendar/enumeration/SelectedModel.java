package com.sellevik.p2pswidget.calendar.enumeration;

/**
 * 日历的选中方式
 */
public enum SelectedModel {
    /** 单选，翻页时自动选中新页的一天 */
    SINGLE_SELECTED,
    /** 单选，翻页时不自动选中 */
    SINGLE_UNSELECTED,
    /** 多选，点击切换选中 */
    MULTIPLE
}
