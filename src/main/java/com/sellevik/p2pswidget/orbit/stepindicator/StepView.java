/*
 * Draws a fixed row of step dots joined by line segments. The step count, current step and colours
 * are read once from the attributes and have no setters. onMeasure asks for one dot's height plus
 * vertical padding and takes the width it is given. onDraw spreads the dots evenly between the
 * paddings and colours each dot, and the segment after it, by comparing its index with
 * mCurrentStep.
 */
package com.sellevik.p2pswidget.orbit.stepindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sellevik.p2pswidget.R;

/**
 * 横向的步骤指示条：stepCount 个圆点由线连起，currentStep 之前（含）的步骤用完成色，之后用未完成色
 */
public class StepView extends View {

    private final int mStepCount;
    private final int mCurrentStep;
    private final int mDoneColor;
    private final int mUndoneColor;
    private final float mCircleRadius;
    private final float mLineWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepView);
        // The count is at least 1. mCurrentStep is not clamped: −1 draws every step undone, and
        // any value ≥ count draws all of them done.
        mStepCount = Math.max(1, a.getInt(R.styleable.StepView_sv_stepCount, 3));
        mCurrentStep = a.getInt(R.styleable.StepView_sv_currentStep, 0);
        mDoneColor = a.getColor(R.styleable.StepView_sv_doneColor, Color.parseColor("#3A87FF"));
        mUndoneColor = a.getColor(R.styleable.StepView_sv_undoneColor, Color.parseColor("#DDDDDD"));
        a.recycle();
        mCircleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the 12 dp dot diameter plus padding. resolveSize keeps it within
        // the parent's limit.
        int height = resolveSize((int) (mCircleRadius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + mCircleRadius;
        float right = getWidth() - getPaddingRight() - mCircleRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Example: at density 1 with width 300, no padding and 3 steps, left = 6, right = 294 and
        // gap = 144, which puts the dots at 6, 150 and 294.
        float gap = mStepCount > 1 ? (right - left) / (mStepCount - 1) : 0;
        mPaint.setStrokeWidth(mLineWidth);
        for (int i = 0; i < mStepCount; i++) {
            // A single step has no gap and is centred instead.
            float cx = mStepCount > 1 ? left + gap * i : getWidth() / 2f;
            if (i < mStepCount - 1) {
                // Segment i runs from dot i to dot i+1. With mCurrentStep 1 of 3, segment 0 and
                // dots 0–1 are done, while segment 1 and dot 2 are not.
                mPaint.setColor(i < mCurrentStep ? mDoneColor : mUndoneColor);
                canvas.drawLine(cx, cy, cx + gap, cy, mPaint);
            }
            // The dot is drawn after its outgoing line, so it covers the line's start.
            mPaint.setColor(i <= mCurrentStep ? mDoneColor : mUndoneColor);
            canvas.drawCircle(cx, cy, mCircleRadius, mPaint);
        }
    }
}
