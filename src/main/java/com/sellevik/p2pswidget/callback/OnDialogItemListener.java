/*
 * Dialog callback that receives the dialog, a right-side flag and a Bundle payload.
 */
package com.sellevik.p2pswidget.callback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

public interface OnDialogItemListener {
    void onClick(AppCompatDialog dialog, boolean isRight, Bundle bundle);
}
