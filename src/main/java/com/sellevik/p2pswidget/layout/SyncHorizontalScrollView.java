/*
 * HorizontalScrollView that pushes each horizontal scroll change to one other instance. It also
 * raises its measured height to fit a child that grew taller after being stretched. Each
 * setScrollView call links one way only, and the partner keeps its own vertical position.
 */
package com.sellevik.p2pswidget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动时带着另一个 SyncHorizontalScrollView 一起滚动，用于表头和表体同步
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    /**
     * At most one partner; setting another replaces it, and null stops the syncing.
     */
    private SyncHorizontalScrollView mScrollView;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置跟随滚动的 view；两个 view 互相设置即可双向同步
     */
    public void setScrollView(SyncHorizontalScrollView scrollView) {
        mScrollView = scrollView;
    }

    /**
     * fillViewport measures the child again at this view's width after this view took its height from the child
     * at the child's own width; where text then wraps into more lines, this view takes the child's new height so
     * no row lies below its bottom.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An EXACTLY height comes from the parent and is kept as given.
        if (getChildCount() > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = getChildAt(0).getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (height > getMeasuredHeight()) {
                // resolveSize respects an AT_MOST limit: a child needing 500 gives 400 under
                // AT_MOST 400 and 500 under UNSPECIFIED.
                setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // scrollTo to the position it already has does not report back, so linking both ways
        // does not loop.
        if (mScrollView != null && mScrollView.getScrollX() != l) {
            mScrollView.scrollTo(l, mScrollView.getScrollY());
        }
    }
}
