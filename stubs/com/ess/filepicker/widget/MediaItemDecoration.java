/*
 * Stand-in for FilePicker (com.ess.filepicker.widget.MediaItemDecoration): spaces the items of a
 * list by the given number of pixels (the first item also gets it above).
 */
package com.ess.filepicker.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MediaItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public MediaItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? space : 0;
    }
}
