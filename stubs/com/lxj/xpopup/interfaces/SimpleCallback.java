// Stand-in for XPopup 1.x (com.lxj.xpopup): popup callbacks; override the ones needed.
package com.lxj.xpopup.interfaces;

public class SimpleCallback {

    /** The popup has finished showing. */
    public void onShow() {
    }

    /** The popup has been dismissed and removed. */
    public void onDismiss() {
    }
}
