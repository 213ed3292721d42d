/*
 * Supplies one rating icon per position for the rating bar library and switches that icon between
 * empty, half and full images as the state changes.
 */
package com.sellevik.p2pswidget.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellevik.p2pswidget.R;
import com.valvalix.xlhratingbar.IRatingView;

public class RatingView implements IRatingView {
    /**
     * Holds only the view from the latest getRatingView call, so setCurrentState updates that view
     * and needs getRatingView to have run first.
     */
    ViewGroup mViewGroup;
    @Override
    public void setCurrentState(int state, int position, int totalCount) {
        ImageView imgIcon = mViewGroup.findViewById(R.id.img_icon);
        // 0 = empty, 1 = half, 2 = full
        switch (state) {
            // A state other than 0, 1 or 2 matches no case and leaves the current image as it is.
            case 0:
                imgIcon.setImageResource(R.drawable.btn_score_default);
                break;
            case 1:
                imgIcon.setImageResource(R.drawable.btn_score_half_pressed);
                break;
            case 2:
                imgIcon.setImageResource(R.drawable.btn_score_pressed);
                break;
        }
    }

    @Override
    public ViewGroup getRatingView(Context context, int position, int totalCount) {
        mViewGroup = (ViewGroup) View.inflate(context, R.layout.just_imgview, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A weight of 1 on every icon makes them share the parent LinearLayout's spare space
        // equally.
        layoutParams.weight = 1;
        mViewGroup.setLayoutParams(layoutParams);
        return mViewGroup;
    }
}
