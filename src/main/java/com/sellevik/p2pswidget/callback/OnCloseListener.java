/*
 * Dialog close callback that receives the dialog and a right-side boolean.
 */
package com.sellevik.p2pswidget.callback;

import androidx.appcompat.app.AppCompatDialog;

public interface OnCloseListener {

    void onClick(AppCompatDialog dialog, boolean isRight);
}
