/*
 * Draws the letters in equal slots down its padded height and maps a touch's y position to one of
 * those slots. While a finger is down or moving, each change of slot sets mChoose, updates the
 * hint TextView, calls the listener and redraws with a darker background. Lifting or cancelling
 * resets mChoose to -1, hides the hint and redraws plain. mChoose therefore drives both the touch
 * logic and the drawing.
 */
package com.sellevik.p2pswidget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sellevik.p2pswidget.R;

/**
 * 通讯录侧边的字母条（# 和 A-Z）：按住时背景变暗，滑到的字母回调给监听，
 * 并显示在 setTextView 给的提示 TextView 中，松手后提示隐藏
 */
public class AlphabetScrollBar extends View {

    /**
     * The order fixes each slot's index: slot 0 is "#" and slots 1 to 26 are the letters.
     */
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTextColor;
    private final int mPressedBgColor;
    /**
     * Index of the slot under the finger, or -1 when the bar is not pressed; onDraw reads it to
     * decide whether to darken the background.
     */
    private int mChoose = -1;
    private TextView mTextView;
    private OnTouchBarListener mOnTouchBarListener;

    public AlphabetScrollBar(Context context) {
        this(context, null);
    }

    public AlphabetScrollBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphabetScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterNavView);
        mTextColor = a.getColor(R.styleable.LetterNavView_letterTextColor, Color.parseColor("#666666"));
        float textSize = a.getDimension(R.styleable.LetterNavView_letterTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        a.recycle();
        // A fixed translucent black, not a styled attribute.
        mPressedBgColor = Color.argb(40, 0, 0, 0);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChoose != -1) {
            canvas.drawColor(mPressedBgColor);
        }
        // Must use the same formula as onTouchEvent so the drawn slots and the touch slots line
        // up.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        mPaint.setColor(mTextColor);
        for (int i = 0; i < LETTERS.length; i++) {
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            // Subtracting the mean of ascent and descent moves the baseline so the glyph is
            // centred vertically on centerY instead of sitting above it.
            canvas.drawText(LETTERS[i], getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        // For a 540 px tall bar with no padding, each slot is 20 px, so y = 45 gives index 2,
        // which is "B".
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        // Clamps touches above the top or below the bottom to "#" or "Z", so the array index stays
        // in range while dragging outside the bar.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires once per slot change, not for every move event inside the
                // same slot.
                if (index != mChoose) {
                    mChoose = index;
                    String letter = LETTERS[index];
                    if (mTextView != null) {
                        mTextView.setText(letter);
                        mTextView.setVisibility(VISIBLE);
                    }
                    if (mOnTouchBarListener != null) {
                        mOnTouchBarListener.onTouch(letter);
                    }
                    invalidate();
                }
                // Returning true on down keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextView != null) {
                    mTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                // Other actions, such as pointer events, get View's default handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * 按住时显示当前字母的提示 view
     */
    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnTouchBarListener(OnTouchBarListener onTouchBarListener) {
        mOnTouchBarListener = onTouchBarListener;
    }

    public interface OnTouchBarListener {
        void onTouch(String letter);
    }
}
