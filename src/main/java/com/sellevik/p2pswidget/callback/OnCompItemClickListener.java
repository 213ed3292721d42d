/*
 * Item click callback that receives the view, its position and an untyped bean.
 */
package com.sellevik.p2pswidget.callback;

import android.view.View;

public interface OnCompItemClickListener {
    void onCompItemClick(View view, int positon, Object bean);
}
