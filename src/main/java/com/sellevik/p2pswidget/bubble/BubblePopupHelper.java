/*
 * Wraps a BubbleLayout in a PopupWindow sized to its content, focusable, closable by touching
 * outside, and using the platform dialog animation.
 */
package com.sellevik.p2pswidget.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 用气泡布局建一个包裹内容大小、点外面可关闭的 PopupWindow
 */
public class BubblePopupHelper {

    /**
     * Only the static create method is meant to be used, so no instance is made.
     */
    private BubblePopupHelper() {
    }

    /**
     * Each call returns a new window; the caller shows and dismisses it.
     */
    public static PopupWindow create(Context context, BubbleLayout bubbleLayout) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(bubbleLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // A transparent background lets the bubble's own shape show and makes outside touches
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }
}
