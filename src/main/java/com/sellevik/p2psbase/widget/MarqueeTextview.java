/*
 * A ViewFlipper that builds one child per adapter item and cycles through them, the new item
 * sliding in from below while the old one slides out upward.
 */
package com.sellevik.p2psbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.sellevik.p2psbase.adapter.MarqueeTextViewAdapter;

/**
 * 垂直滚动的跑马灯：每条数据一个项，按固定间隔由下往上切换
 */
public class MarqueeTextview extends ViewFlipper {

    /**
     * 每项停留的毫秒数
     */
    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public MarqueeTextview(Context context) {
        // Delegates with null attributes so the interval and animations are set in one
        // constructor.
        this(context, null);
    }

    public MarqueeTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // Offsets are fractions of the view's own height: 1 starts one height below, 0 rests in
        // place, -1 ends one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * 按适配器生成全部滚动项；多于一项时开始滚动
     */
    public void setAdapter(MarqueeTextViewAdapter<?> adapter) {
        // Stopping and clearing first lets a second call replace the items; a null adapter leaves
        // the view empty and still.
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View item = adapter.onCreateView(this);
            adapter.onBindView(this, item, i);
            addView(item);
        }
        if (adapter.getItemCount() > 1) {
            startFlipping();
        }
    }
}
