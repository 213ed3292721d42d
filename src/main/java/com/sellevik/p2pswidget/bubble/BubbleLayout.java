/*
 * Draws a bubble behind its children: a rounded rectangle with a triangular arrow on one side,
 * filled and optionally stroked. The constructor reads size, colour and direction attributes once
 * and widens the padding on the arrow side so children stay inside the body. Each draw rebuilds
 * the shared path from the current size, paints it, and only then lets the children draw on top.
 * Only the bubble colour can change after construction.
 */
package com.sellevik.p2pswidget.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.sellevik.p2pswidget.R;

/**
 * 气泡背景的布局：圆角矩形加一个指向某一边的三角箭头，内边距会为箭头留出位置。
 */
public class BubbleLayout extends FrameLayout {

    /**
     * These are the values of bl_arrowDirection; any other value falls into the switch defaults
     * and is treated as ARROW_LEFT.
     */
    public static final int ARROW_LEFT = 0;
    public static final int ARROW_RIGHT = 1;
    public static final int ARROW_TOP = 2;
    public static final int ARROW_BOTTOM = 3;

    private final float mArrowWidth;
    private final float mArrowHeight;
    private final float mArrowPosition;
    private final float mCornersRadius;
    private final float mStrokeWidth;
    private final int mStrokeColor;
    private final int mArrowDirection;
    private int mBubbleColor;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        mArrowWidth = a.getDimension(R.styleable.BubbleLayout_bl_arrowWidth, dp(8));
        mArrowHeight = a.getDimension(R.styleable.BubbleLayout_bl_arrowHeight, dp(8));
        mArrowPosition = a.getDimension(R.styleable.BubbleLayout_bl_arrowPosition, dp(12));
        mCornersRadius = a.getDimension(R.styleable.BubbleLayout_bl_cornersRadius, 0);
        mBubbleColor = a.getColor(R.styleable.BubbleLayout_bl_bubbleColor, Color.WHITE);
        mStrokeWidth = a.getDimension(R.styleable.BubbleLayout_bl_strokeWidth, 0);
        mStrokeColor = a.getColor(R.styleable.BubbleLayout_bl_strokeColor, Color.GRAY);
        mArrowDirection = a.getInt(R.styleable.BubbleLayout_bl_arrowDirection, ARROW_LEFT);
        a.recycle();
        setWillNotDraw(false);
        initPadding();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Adds the arrow's protrusion to the padding on its side: mArrowWidth for left or right,
     * mArrowHeight for top or bottom. The stroke width is added on all four sides, and fractional
     * pixels are cut off by the int casts. Example: an 8dp arrow at density 2 is 16px, so a left
     * arrow with no XML padding and no stroke gives a left padding of 16. This runs only from the
     * constructor, so a later setPadding call replaces this room.
     */
    private void initPadding() {
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int arrow = (int) mArrowWidth;
        switch (mArrowDirection) {
            case ARROW_RIGHT:
                right += arrow;
                break;
            case ARROW_TOP:
                top += (int) mArrowHeight;
                break;
            case ARROW_BOTTOM:
                bottom += (int) mArrowHeight;
                break;
            default:
                left += arrow;
                break;
        }
        int stroke = (int) mStrokeWidth;
        setPadding(left + stroke, top + stroke, right + stroke, bottom + stroke);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path depends on the current width and height, so it is rebuilt on every draw rather
        // than kept.
        buildPath(getWidth(), getHeight());
        // Fill comes before stroke so the outline lies over the fill's edge. super.dispatchDraw
        // runs last so children appear above the bubble.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBubbleColor);
        canvas.drawPath(mPath, mPaint);
        if (mStrokeWidth > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setColor(mStrokeColor);
            canvas.drawPath(mPath, mPaint);
        }
        super.dispatchDraw(canvas);
    }

    private void buildPath(int width, int height) {
        // The body is inset by half the stroke width because a stroke is centred on the path;
        // without the inset, half of the outline would fall outside the view and be clipped.
        float half = mStrokeWidth / 2f;
        mRect.set(half, half, width - half, height - half);
        // The arrow side of the body is pulled in by the arrow's protrusion, matching the padding
        // from initPadding. Example: a left arrow 16px wide and 16px high at position 24, with no
        // stroke, in a 200x100 view. The body spans 16..200 by 0..100, and the triangle runs
        // through (16,24), (0,32) and (16,40).
        switch (mArrowDirection) {
            case ARROW_RIGHT:
                mRect.right -= mArrowWidth;
                break;
            case ARROW_TOP:
                mRect.top += mArrowHeight;
                break;
            case ARROW_BOTTOM:
                mRect.bottom -= mArrowHeight;
                break;
            default:
                mRect.left += mArrowWidth;
                break;
        }
        mPath.reset();
        mPath.addRoundRect(mRect, mCornersRadius, mCornersRadius, Path.Direction.CW);
        Path arrow = new Path();
        // The arrow's base starts mArrowPosition from the top (left/right arrows) or from the left
        // (top/bottom arrows) of the bubble.
        switch (mArrowDirection) {
            case ARROW_RIGHT:
                arrow.moveTo(mRect.right, mRect.top + mArrowPosition);
                arrow.lineTo(mRect.right + mArrowWidth, mRect.top + mArrowPosition + mArrowHeight / 2f);
                arrow.lineTo(mRect.right, mRect.top + mArrowPosition + mArrowHeight);
                break;
            case ARROW_TOP:
                arrow.moveTo(mRect.left + mArrowPosition, mRect.top);
                arrow.lineTo(mRect.left + mArrowPosition + mArrowWidth / 2f, mRect.top - mArrowHeight);
                arrow.lineTo(mRect.left + mArrowPosition + mArrowWidth, mRect.top);
                break;
            case ARROW_BOTTOM:
                arrow.moveTo(mRect.left + mArrowPosition, mRect.bottom);
                arrow.lineTo(mRect.left + mArrowPosition + mArrowWidth / 2f, mRect.bottom + mArrowHeight);
                arrow.lineTo(mRect.left + mArrowPosition + mArrowWidth, mRect.bottom);
                break;
            default:
                arrow.moveTo(mRect.left, mRect.top + mArrowPosition);
                arrow.lineTo(mRect.left - mArrowWidth, mRect.top + mArrowPosition + mArrowHeight / 2f);
                arrow.lineTo(mRect.left, mRect.top + mArrowPosition + mArrowHeight);
                break;
        }
        arrow.close();
        // Union merges the triangle into the rounded rectangle so fill and stroke treat them as
        // one outline, with no line drawn across the arrow's base.
        mPath.op(arrow, Path.Op.UNION);
    }

    /**
     * invalidate makes the next draw pick up the new colour.
     */
    public void setBubbleColor(int bubbleColor) {
        mBubbleColor = bubbleColor;
        invalidate();
    }
}
