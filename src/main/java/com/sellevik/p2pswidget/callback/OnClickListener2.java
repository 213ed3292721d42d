/*
 * Callback that receives a clicked view together with a file-name string.
 */
package com.sellevik.p2pswidget.callback;

import android.view.View;

public interface OnClickListener2 {
    void onClick(View view, String fileName);
}
