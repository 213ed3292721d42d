/*
 * Draws up to three stroked arcs that all begin at the same angle: a full-length track, a progress
 * bar on the same circle, and a thinner arc on a smaller circle. The setters only store a value
 * and call invalidate. onDraw recomputes all the geometry from the current view size on every
 * pass, so the setters can be called in any order, before or after layout.
 */
package com.sellevik.p2pscomp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Arc progress bar: a 240-degree arc open at the bottom, centred horizontally, one radius below the top.
 * The big arc is the full track, the small arc a thin arc inside it; the bar is drawn over the big arc.
 * Progress and the small arc's length are given in degrees (0 to 240).
 */
public class ArcProgressbar extends View {

    /**
     * Full sweep of the arc, in degrees
     */
    public static final int MAX_SWEEP = 240;
    /**
     * Starts at the lower left and runs clockwise to the lower right
     */
    private static final float START_ANGLE = 150f;

    /**
     * The three paints are set up once in the constructor and later changed only in colour. The
     * only stroke width the geometry reads is mBgPaint's.
     */
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSmallBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for both circles in each onDraw, so no new RectF is allocated while drawing.
     */
    private final RectF mOval = new RectF();

    private int mDiameter;
    private int mProgress;
    /**
     * mSize starts at the full sweep, so the small arc is a complete 240-degree arc until setSize
     * is called. mDiameter of 0 means the arc follows the view size.
     */
    private int mSize = MAX_SWEEP;

    public ArcProgressbar(Context context) {
        this(context, null);
    }

    public ArcProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke widths are given in dp and scaled by screen density. With density 2, the track
        // and bar are 20 px wide and the small arc is 6 px.
        float density = context.getResources().getDisplayMetrics().density;
        initPaint(mBgPaint, Color.LTGRAY, 10 * density);
        initPaint(mSmallBgPaint, Color.LTGRAY, 3 * density);
        initPaint(mBarPaint, Color.BLUE, 10 * density);
    }

    private void initPaint(Paint paint, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    /**
     * Colour of the small arc
     */
    public void setSmallBgColor(int color) {
        mSmallBgPaint.setColor(color);
        invalidate();
    }

    /**
     * Colour of the big arc (the track)
     */
    public void setBgColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    /**
     * Colour of the bar
     */
    public void setBarColor(int color) {
        mBarPaint.setColor(color);
        invalidate();
    }

    /**
     * Arc diameter in pixels; when unset, the smaller of the view's width and height
     */
    public void setDiameter(int diameter) {
        mDiameter = diameter;
        invalidate();
    }

    /**
     * Progress in degrees, clamped to 0..240
     */
    public void addProgress(int progress) {
        // Replaces the stored value instead of adding to it. addProgress(300) stores 240 and
        // addProgress(-5) stores 0.
        mProgress = clamp(progress);
        invalidate();
    }

    /**
     * Length of the small arc in degrees, clamped to 0..240
     */
    public void setSize(int size) {
        mSize = clamp(size);
        invalidate();
    }

    private int clamp(int sweep) {
        return Math.max(0, Math.min(MAX_SWEEP, sweep));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int diameter = mDiameter > 0 ? mDiameter : Math.min(getWidth(), getHeight());
        // A view with no size yet, and no diameter set, draws nothing.
        if (diameter <= 0) {
            return;
        }
        // Every circle is sized from the track's stroke width, so a different width on the bar or
        // small-arc paint would not move them.
        float stroke = mBgPaint.getStrokeWidth();
        // Half a stroke is taken off so the stroke stays inside the diameter. With width 300,
        // height 200 and stroke 20, the diameter is 200, the radius 90 and the centre (150, 100),
        // so the oval runs from (60, 10) to (240, 190).
        float radius = diameter / 2f - stroke / 2f;
        float cx = getWidth() / 2f;
        float cy = diameter / 2f;

        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The track is always drawn at full length first, so the bar drawn next covers it from the
        // start angle onward.
        canvas.drawArc(mOval, START_ANGLE, MAX_SWEEP, false, mBgPaint);
        if (mProgress > 0) {
            canvas.drawArc(mOval, START_ANGLE, mProgress, false, mBarPaint);
        }

        // The small arc sits one and a half strokes inside the track, which gives radius 90 - 30 =
        // 60 in the example above. In a view too small for that gap, inner is 0 or less and the
        // small arc is skipped.
        float inner = radius - stroke * 1.5f;
        if (inner > 0 && mSize > 0) {
            mOval.set(cx - inner, cy - inner, cx + inner, cy + inner);
            canvas.drawArc(mOval, START_ANGLE, mSize, false, mSmallBgPaint);
        }
    }
}
