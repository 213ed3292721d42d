package com.sellevik.p2pswidget.calendar.enumeration;

/**
 * 多选达到上限后再点击新日期时的处理
 */
public enum MultipleNumModel {
    /** 去掉最早选中的一个，再选中新日期 */
    FULL_REMOVE_FIRST,
    /** 清空已选，只选中新日期 */
    FULL_CLEAR
}
