/*
 * Gives its touch listener a first look at every event of a gesture before the ScrollView
 * dispatches it, including events headed for children that consume touches. A listener that
 * returns true swallows the event, so neither the scroll nor the children see it.
 */
package com.sellevik.p2pswidget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView 的触摸监听能收到整个手势，包括落在会自己处理触摸的子 view（输入框、按钮）上的部分，
 * 用于在内容上识别左右滑动
 */
public class TRSScrollView extends ScrollView {

    private OnTouchListener mOnTouchListener;

    public TRSScrollView(Context context) {
        super(context);
    }

    public TRSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRSScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Kept here instead of in View, so it is told about every event in dispatchTouchEvent and
        // is not called a second time by the ScrollView itself.
        mOnTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no listener set, or one that returns false, the event goes on to normal dispatch.
        if (mOnTouchListener != null && mOnTouchListener.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
