/*
 * Generic navigation callback that returns a value of the type passed in.
 */
package com.sellevik.p2pswidget.callback;

public interface onNavigateToCallBack {

    <T> T onNavigateTo(T bean);

}
