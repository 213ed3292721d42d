/*
 * One-method callback that hands back an untyped result; both sides must agree on its real type.
 */
package com.sellevik.p2pswidget.callback;

/**
 * Hands a result object back to the page that opened a chooser.
 */
public interface OnDataCallback {
    void callback(Object object);
}
