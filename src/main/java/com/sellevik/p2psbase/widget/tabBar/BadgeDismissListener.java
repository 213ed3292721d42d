/*
 * Callback carrying the position of the tab whose badge was removed.
 */
package com.sellevik.p2psbase.widget.tabBar;

/**
 * 角标移除时的回调
 */
public interface BadgeDismissListener {

    void onDismiss(int position);


}
