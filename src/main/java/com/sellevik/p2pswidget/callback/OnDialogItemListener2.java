/*
 * Dialog callback that receives the dialog, a right-side flag and an untyped object.
 */
package com.sellevik.p2pswidget.callback;

import androidx.appcompat.app.AppCompatDialog;

public interface OnDialogItemListener2 {
    void onClick(AppCompatDialog dialog, boolean isRight, Object obj);
}
