/*
 * A ViewPager that ignores every touch and changes page only through setCurrentItem, which it
 * forces to jump without the slide animation.
 */
package com.sellevik.p2psbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能手指滑动翻页的 ViewPager：只由代码 setCurrentItem 切换，切换时不做滑动动画
 */
public class InitViewPager extends ViewPager {

    public InitViewPager(Context context) {
        super(context);
    }

    public InitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches go to the pages themselves; the pager never starts a drag.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the touch hands it back to the parent, so the pager never moves under a
        // finger.
        return false;
    }

    /**
     * Only the one-argument overload is forced; setCurrentItem(item, true) still animates.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
