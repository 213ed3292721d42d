/*
 * Draws a switch as a rounded track with a round thumb, replacing CompoundButton's usual drawable
 * and text. CompoundButton's click handling toggles the checked state, and setChecked also
 * triggers a redraw. Colours come from attributes; the default size is 48x28dp plus padding.
 */
package com.sellevik.p2pswidget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

import com.sellevik.p2pswidget.R;

/**
 * 开关按钮：圆角轨道加圆形滑块，选中时滑块在右、轨道为选中色。点击切换，用 isChecked/setChecked 读写状态。
 */
public class SwitchButton extends CompoundButton {

    private final int mCheckedColor;
    private final int mUncheckedColor;
    private final int mThumbColor;
    private final int mDefaultWidth;
    private final int mDefaultHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        mCheckedColor = a.getColor(R.styleable.SwitchButton_sb_checkedColor, Color.parseColor("#3A87FF"));
        mUncheckedColor = a.getColor(R.styleable.SwitchButton_sb_uncheckedColor, Color.parseColor("#DDDDDD"));
        mThumbColor = a.getColor(R.styleable.SwitchButton_sb_thumbColor, Color.WHITE);
        a.recycle();
        // Default size in pixels; at density 2 this is 96x56 before padding.
        mDefaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        mDefaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        setClickable(true);
        // With the button drawable and background removed, only what onDraw paints is shown.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize returns the default when the parent leaves the size open, the smaller of
        // default and limit under an at-most limit, and the exact size when one is given. The
        // track can therefore be stretched or squeezed.
        int width = resolveSize(mDefaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mDefaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text and button drawable of CompoundButton are not drawn; only track and thumb.
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Half the track height makes the track's ends semicircles and fixes where the thumb's
        // centre sits.
        float radius = height / 2f;
        mRectF.set(left, top, right, bottom);
        mPaint.setColor(isChecked() ? mCheckedColor : mUncheckedColor);
        // setColor resets alpha to the colour's own value, so the disabled half alpha is applied
        // after it, in both passes.
        mPaint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(mRectF, radius, radius, mPaint);

        // The thumb's radius is 8% of the track height smaller than the track end. At 56px high:
        // radius 28, inset 4.48, thumb radius 23.52, centred at left+28 or right-28.
        float inset = height * 0.08f;
        float thumbRadius = radius - inset;
        float cx = isChecked() ? right - radius : left + radius;
        mPaint.setColor(mThumbColor);
        mPaint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }
}
