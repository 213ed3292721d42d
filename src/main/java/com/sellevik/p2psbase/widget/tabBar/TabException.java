/*
 * Unchecked tab error; code that catches NullPointerException also catches it.
 */
package com.sellevik.p2psbase.widget.tabBar;

public class TabException extends NullPointerException {

    public TabException() {
    }

    public TabException(String detailMessage) {
        super(detailMessage);
    }
}
