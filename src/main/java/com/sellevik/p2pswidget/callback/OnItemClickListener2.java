/*
 * Item click callback that receives the view, its position and an untyped value.
 */
package com.sellevik.p2pswidget.callback;

import android.view.View;

public interface OnItemClickListener2 {
    void onItemClick(View view, int position, Object value);
}
