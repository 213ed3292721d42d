/*
 * Base frame layout for a video cover that turns clicks on itself into start-play requests to an
 * optional listener. Callers set the listener and clear it with onDestroy.
 */
package com.s2p.p2psvideo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseCoverController extends FrameLayout {
    protected OnStartListener mOnStartListener;

    public BaseCoverController(@NonNull Context context) {
        this(context, null);
    }

    public BaseCoverController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCoverController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The two shorter constructors chain here, so every instance gets the click listener.
        setOnClickListener(new BaseCoverController$1(this));
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        this.mOnStartListener = onStartListener;
    }

    public interface OnStartListener {
        public void onStartPlay();
    }

    /**
     * Dropping the reference makes later clicks do nothing.
     */
    public void onDestroy() {
        mOnStartListener = null;
    }
}
