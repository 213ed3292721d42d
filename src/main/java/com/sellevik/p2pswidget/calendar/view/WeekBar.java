/*
 * Weekday header bar that draws seven labels, one centred in each equal-width column inside the
 * padding. The firstDayOfWeek attribute is read once in the constructor. In onDraw, the value 301
 * rotates the labels to start on Monday; any other value keeps the array's order.
 */
package com.sellevik.p2pswidget.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sellevik.p2pswidget.R;

/**
 * @Description: 日历上日期栏
 */
public class WeekBar extends AppCompatTextView {

    /** 一周的标识 */
    public String[] days = {"日", "一", "二", "三", "四", "五", "六"};

    /** 一周的第一天 */
    private int type;

    private TextPaint textPaint;

    public WeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NCalendar);
        // Falls back to 300 when the attribute is absent. Any value other than 301 leaves the
        // labels in their default order.
        type = a.getInt(R.styleable.NCalendar_firstDayOfWeek, 300);
        a.recycle();
        textPaint = getPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int start_x = getPaddingLeft();
        int end_x = getPaddingRight();
        int start_y = getPaddingTop();
        int end_y = getPaddingBottom();

        // Width and height exclude all four paddings, so the columns span only the content area.
        final int width = getMeasuredWidth() - end_x - start_x;
        final int height = getMeasuredHeight() - start_y - end_y;

        final int bottom = start_y + height;
        for (int i = 0; i < days.length; i++) {
            // Multiplying before the integer division lets adjacent columns share their edges.
            // With width 700 and i = 2, the column spans start_x+200 to start_x+300.
            Rect rect = new Rect(
                    start_x + width * i / days.length,
                    start_y,
                    start_x + width * (i + 1) / days.length,
                    bottom);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // FontMetrics.top is negative and bottom is positive, so this shifts the baseline down
            // by half the glyph extent to centre the text vertically. With top -40 and bottom 10,
            // the baseline is centerY + 15.
            int baseLine = (int) (rect.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2);
            String dayLabel;
            // 301: the week starts on Monday
            if (type == 301) {
                // Shifts every label one slot to the left and wraps the last column. For i = 6,
                // index 7 exceeds 6, so days[0] is drawn last.
                dayLabel = days[(i + 1) > days.length - 1 ? 0 : (i + 1)];
            } else {
                dayLabel = days[i];
            }
            canvas.drawText(dayLabel, rect.centerX(), baseLine, textPaint);
        }
    }
}
