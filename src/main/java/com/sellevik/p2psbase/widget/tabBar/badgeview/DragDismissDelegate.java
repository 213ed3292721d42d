/*
 * Callback contract for dismissing a draggable badge, handing over the Badgeable being dismissed.
 */
package com.sellevik.p2psbase.widget.tabBar.badgeview;

/**
 * 可拖拽删除Delegate
 */

public interface DragDismissDelegate {
    void onDismiss(Badgeable badgeable);
}
