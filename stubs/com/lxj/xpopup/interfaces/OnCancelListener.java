// Stand-in for XPopup 1.x (com.lxj.xpopup): called when the user cancels a popup.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
