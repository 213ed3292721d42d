/*
 * Item click callback that receives the view, its position and a non-null Bundle.
 */
package com.sellevik.p2pswidget.callback;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

public interface OnItemClickListener {
    void onItemClick(View view, int position, @NonNull Bundle bundle);
}
