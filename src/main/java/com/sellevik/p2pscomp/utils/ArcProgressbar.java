package com.sellevik.p2pscomp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆弧进度条：一段 240 度、开口朝下的圆弧，圆心在视图水平中间、距顶部一个半径处。
 * 大圆弧是整条底色，小圆弧是大圆弧里面的一条细弧，进度条盖在大圆弧上；
 * 进度和小圆弧的长度都以度数给出（0 到 240）。
 */
public class ArcProgressbar extends View {

    /**
     * 圆弧总长，单位度
     */
    public static final int MAX_SWEEP = 240;
    /**
     * 起点在左下方，顺时针画到右下方
     */
    private static final float START_ANGLE = 150f;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSmallBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private int mDiameter;
    private int mProgress;
    private int mSize = MAX_SWEEP;

    public ArcProgressbar(Context context) {
        this(context, null);
    }

    public ArcProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
     * 小圆弧背景颜色
     */
    public void setSmallBgColor(int color) {
        mSmallBgPaint.setColor(color);
        invalidate();
    }

    /**
     * 大圆弧背景颜色
     */
    public void setBgColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    /**
     * 进度条颜色
     */
    public void setBarColor(int color) {
        mBarPaint.setColor(color);
        invalidate();
    }

    /**
     * 圆弧直径（像素）；不设时取视图宽高里较小的那个
     */
    public void setDiameter(int diameter) {
        mDiameter = diameter;
        invalidate();
    }

    /**
     * 进度，单位度，限制在 0 到 240
     */
    public void addProgress(int progress) {
        mProgress = clamp(progress);
        invalidate();
    }

    /**
     * 小圆弧的长度，单位度，限制在 0 到 240
     */
    public void setSize(int size) {
        mSize = clamp(size);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public int getSize() {
        return mSize;
    }

    private int clamp(int sweep) {
        return Math.max(0, Math.min(MAX_SWEEP, sweep));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int diameter = mDiameter > 0 ? mDiameter : Math.min(getWidth(), getHeight());
        if (diameter <= 0) {
            return;
        }
        float stroke = mBgPaint.getStrokeWidth();
        float radius = diameter / 2f - stroke / 2f;
        float cx = getWidth() / 2f;
        float cy = diameter / 2f;

        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mOval, START_ANGLE, MAX_SWEEP, false, mBgPaint);
        if (mProgress > 0) {
            canvas.drawArc(mOval, START_ANGLE, mProgress, false, mBarPaint);
        }

        float inner = radius - stroke * 1.5f;
        if (inner > 0 && mSize > 0) {
            mOval.set(cx - inner, cy - inner, cx + inner, cy + inner);
            canvas.drawArc(mOval, START_ANGLE, mSize, false, mSmallBgPaint);
        }
    }
}
