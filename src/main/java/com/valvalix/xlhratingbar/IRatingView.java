/*
 * The contract for one star of XLHRatingBar. getRatingView is called once per position to build
 * the star's view. setCurrentState is then called on every repaint with one of the three state
 * constants and the same position and total.
 */
package com.valvalix.xlhratingbar;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 评分条里一颗星的 view；XLHRatingBar 为每颗星建一个实例
 */
public interface IRatingView {

    /** 空 */
    int STATE_NONE = 0;
    /** 半颗 */
    int STATE_HALF = 1;
    /** 满 */
    int STATE_FULL = 2;

    /**
     * @param state 0 空、1 半颗、2 满
     */
    void setCurrentState(int state, int position, int totalCount);

    ViewGroup getRatingView(Context context, int position, int totalCount);
}
