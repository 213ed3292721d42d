/*
 * Splits its content height into equal rows, one per entry of LETTERS, draws each letter centred
 * in its row and maps a touch's y to a row. Down and move events set mChoose and call the listener
 * only when the row changes. Up and cancel clear mChoose, so the highlight shows only while a
 * finger is down. Colours and text size come from layout attributes, with defaults.
 */
package com.sellevik.p2pswidget.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.sellevik.p2pswidget.R;

/**
 * 竖排的字母导航条（A-Z 和 #）：按住或滑过某个字母时回调它的位置和字母，当前字母高亮
 */
public class LetterNavView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTextColor;
    private final int mSelectTextColor;
    /**
     * -1 means no letter is held; otherwise it is an index into LETTERS.
     */
    private int mChoose = -1;
    private LetterChangeListener mLetterChangeListener;

    public LetterNavView(Context context) {
        this(context, null);
    }

    public LetterNavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterNavView);
        mTextColor = a.getColor(R.styleable.LetterNavView_letterTextColor, Color.parseColor("#666666"));
        mSelectTextColor = a.getColor(R.styleable.LetterNavView_letterSelectTextColor, Color.parseColor("#3A87FF"));
        // The default is 12sp converted to pixels, since Paint.setTextSize takes pixels.
        float textSize = a.getDimension(R.styleable.LetterNavView_letterTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        a.recycle();
        mPaint.setTextSize(textSize);
        // Centre alignment makes drawText's x the letter's middle, so half the width centres it.
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, height 540 with no padding gives 27 rows of 20 px.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? mSelectTextColor : mTextColor);
            mPaint.setFakeBoldText(i == mChoose);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            // Subtracting half of ascent plus descent moves the baseline so the glyph box is
            // centred on centerY. Ascent is negative, so ascent -28 with descent 8 shifts the
            // baseline down by 10.
            canvas.drawText(LETTERS[i], getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        // The cast truncates toward zero, so a touch slightly above the content still gives 0, and
        // one below the last row is brought back to 26 by the clamp. For example, y 45 with rows
        // of 20 gives 2, which is "C".
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != mChoose) {
                    mChoose = index;
                    if (mLetterChangeListener != null) {
                        mLetterChangeListener.onTouchingLetterChanged(index, LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true on down keeps the rest of the same gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener is not told about the release; only the highlight is cleared.
                mChoose = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void setLetterChangeListener(LetterChangeListener letterChangeListener) {
        mLetterChangeListener = letterChangeListener;
    }

    public interface LetterChangeListener {
        /**
         * @param position 字母在导航条中的位置，A 为 0
         * @param str      字母
         */
        void onTouchingLetterChanged(int position, String str);
    }
}
