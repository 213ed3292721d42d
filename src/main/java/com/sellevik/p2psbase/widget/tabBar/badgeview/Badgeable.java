/*
 * A view that can show a text badge, hide it, say whether one shows, and report a drag dismissal
 * to a delegate.
 */
package com.sellevik.p2psbase.widget.tabBar.badgeview;

/**
 * 可显示角标的控件
 */
public interface Badgeable {

    /**
     * 显示文字角标，例如未读数
     */
    void showTextBadge(String badgeText);

    /**
     * 隐藏角标
     */
    void hiddenBadge();

    boolean isShowBadge();

    /**
     * 设置拖拽删除角标后的回调
     */
    void setDragDismissDelegate(DragDismissDelegate delegate);
}
