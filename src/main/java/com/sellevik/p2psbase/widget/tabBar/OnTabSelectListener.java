/*
 * Tab-switch callbacks keyed by position; onInterruptSelect also returns a boolean.
 */
package com.sellevik.p2psbase.widget.tabBar;

/**
 * 切换Tab监听事件
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);


    boolean onInterruptSelect(int position);

}
