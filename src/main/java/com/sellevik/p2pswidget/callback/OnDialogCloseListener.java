/*
 * Dialog close callback that also receives an extra string alongside the right-side boolean.
 */
package com.sellevik.p2pswidget.callback;

import androidx.appcompat.app.AppCompatDialog;

public interface OnDialogCloseListener {
    void onClick(AppCompatDialog dialog, boolean isRight,String str);
}
