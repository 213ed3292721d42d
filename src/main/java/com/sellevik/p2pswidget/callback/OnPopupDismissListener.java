/*
 * Generic dismiss callback that returns a value of the same type it receives.
 */
package com.sellevik.p2pswidget.callback;

public interface OnPopupDismissListener {

    <T> T onPopupDismiss(T bundle);
}
