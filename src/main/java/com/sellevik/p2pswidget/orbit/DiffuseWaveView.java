/*
 * Draws a ripple around a filled core circle. Each entry in mWaves is a distance beyond the core
 * radius, and onDraw both paints the waves and advances them by mSpeed pixels per frame. While
 * mIsRunning is true, onDraw reschedules itself about every 16 ms, so the animation lasts only as
 * long as that flag stays set. start seeds one wave and stop clears them all. Detaching only
 * clears the flag.
 */
package com.sellevik.p2pswidget.orbit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sellevik.p2pswidget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 水波扩散动画：从中心的圆不断向外扩出渐淡的圆环（或实心圆），start 开始，stop 停止并清空
 */
public class DiffuseWaveView extends View {

    /**
     * The delay in milliseconds between self-scheduled redraws, which gives roughly 60 frames a
     * second.
     */
    private static final long FRAME_DELAY = 16;

    private final int mColor;
    private final int mCoreColor;
    private final float mCoreRadius;
    private final float mStrokeWidth;
    private final int mSpeed;
    private boolean mIsFill;
    private boolean mIsRunning;

    /** 每个波已扩出的距离 */
    private final List<Float> mWaves = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiffuseWaveView(Context context) {
        this(context, null);
    }

    public DiffuseWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiffuseWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiffuseWaveView);
        mColor = a.getColor(R.styleable.DiffuseWaveView_dwv_color, Color.parseColor("#3A87FF"));
        mCoreColor = a.getColor(R.styleable.DiffuseWaveView_dwv_coreColor, mColor);
        mCoreRadius = a.getDimension(R.styleable.DiffuseWaveView_dwv_coreRadius, dp(10));
        mStrokeWidth = a.getDimension(R.styleable.DiffuseWaveView_dwv_strokeWidth, dp(1));
        // The speed is clamped to at least 1 pixel per frame. A value of 0 or less would make the
        // waves stand still and never be removed.
        mSpeed = Math.max(1, a.getInt(R.styleable.DiffuseWaveView_dwv_speed, 1));
        mIsFill = a.getBoolean(R.styleable.DiffuseWaveView_dwv_isFill, true);
        a.recycle();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * true 时波为实心圆，false 时为圆环
     */
    public void setFill(boolean fill) {
        mIsFill = fill;
        invalidate();
    }

    public void start() {
        // A second start while running is ignored, so the waves are not reset mid-animation.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mWaves.clear();
        mWaves.add(0f);
        invalidate();
    }

    public void stop() {
        mIsRunning = false;
        mWaves.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag stops the redraw loop in onDraw and leaves the waves in place. A later
        // start clears them and begins again with one wave.
        mIsRunning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 200×120 px view with a 30 px core gives 60 − 30 = 30. If the core fills the
        // view, this is ≤ 0 and only the core is drawn.
        float maxDistance = Math.min(getWidth(), getHeight()) / 2f - mCoreRadius;
        if (maxDistance > 0 && !mWaves.isEmpty()) {
            mPaint.setStyle(mIsFill ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            for (int i = 0; i < mWaves.size(); i++) {
                float distance = mWaves.get(i);
                // Each wave fades out as it reaches the edge.
                int alpha = (int) (255 * (1 - distance / maxDistance));
                mPaint.setColor(mColor);
                // Example: with maxDistance 30, a distance of 15 gives alpha 127. A wave can pass
                // maxDistance by up to mSpeed before it is dropped, and the negative alpha this
                // gives is clamped to 0.
                mPaint.setAlpha(Math.max(0, alpha));
                canvas.drawCircle(cx, cy, mCoreRadius + distance, mPaint);
                if (mIsRunning) {
                    // Waves are advanced after they are drawn, so each frame shows the distance
                    // from before the step.
                    mWaves.set(i, distance + mSpeed);
                }
            }
            if (mIsRunning) {
                // A new wave starts when the newest one is halfway out; finished ones are dropped.
                if (mWaves.get(mWaves.size() - 1) > maxDistance / 2f) {
                    mWaves.add(0f);
                }
                // Only the oldest wave is checked, and at most one is dropped per frame. Example:
                // with maxDistance 30 and speed 1, a new wave starts about every 16 frames and
                // each lives about 31 frames, so two or three are visible at once.
                if (mWaves.get(0) > maxDistance) {
                    mWaves.remove(0);
                }
            }
        }
        // The core is drawn last, so it covers the inner part of the filled waves.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCoreColor);
        canvas.drawCircle(cx, cy, mCoreRadius, mPaint);
        if (mIsRunning) {
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
