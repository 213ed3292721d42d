/*
 * Grid layout manager whose vertical scrolling can be switched off with
 * setScrollVerticallyEnabled, while horizontal scrolling keeps GridLayoutManager's own rule.
 */
package com.sellevik.p2pswidget.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class P2PSGridLayoutManager extends GridLayoutManager {

    /**
     * Starts as true, so the grid scrolls normally until it is disabled.
     */
    private boolean isScrollEnabled = true;

    public P2PSGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public P2PSGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public P2PSGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setScrollVerticallyEnabled(boolean scrollVerticallyEnabled) {
        isScrollEnabled = scrollVerticallyEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold, the flag and GridLayoutManager's orientation check, so setting the flag
        // to true never makes a horizontal grid scroll vertically.
        return isScrollEnabled && super.canScrollVertically();
    }
}
