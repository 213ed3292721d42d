/*
 * Keeps a vertical drag inside the web page while the page can still scroll that way. On touch
 * down it asks the parent not to intercept. On each move it renews or lifts that request,
 * depending on whether the page can scroll in the drag's direction, so an outer layout takes the
 * gesture only at the page's edge.
 */
package com.sellevik.p2pswidget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 页面内嵌的 WebView：手指拖动时，只要网页还能朝拖动方向滚动，就不让外层的滚动或刷新布局抢走手势
 */
public class P2psWebView extends WebView {

    /**
     * Y of the previous event in the current gesture, so each move is measured from the last move
     * rather than from touch down.
     */
    private float mLastY;

    public P2psWebView(Context context) {
        super(context);
    }

    public P2psWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public P2psWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is the step since the previous event; a zero step counts as scrollable, so
                // the page keeps the gesture.
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down scrolls the page up (direction -1) and dragging up scrolls it down.
                boolean canScroll = dy > 0 ? canScrollVertically(-1) : dy < 0 ? canScrollVertically(1) : true;
                getParent().requestDisallowInterceptTouchEvent(canScroll);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
