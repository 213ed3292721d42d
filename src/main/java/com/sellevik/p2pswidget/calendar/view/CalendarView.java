/*
 * Draws one calendar page, whose dates lie seven to a row in a grid sized from the view's measured
 * size. Each cell's painter call is chosen by availability, then by whether the date falls in the
 * page's own month or week, then by whether it is today. A tap goes through a GestureDetector, is
 * mapped back to a cell, and reaches the subclass's dealClickDate only for available dates.
 */
package com.sellevik.p2pswidget.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sellevik.p2pswidget.calendar.calendar.BaseCalendar;
import com.sellevik.p2pswidget.calendar.painter.InnerPainter;
import com.sellevik.p2pswidget.calendar.utils.CalendarUtil;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * @Title: 日历的一页（一个月或一周），按7列画出 mDateList，点击交给 dealClickDate
 */
public abstract class CalendarView extends View {

    /** 这一页所代表的日期，月视图为该月中的一天，周视图为该周中的一天 */
    protected LocalDate mInitialDate;
    /** 这一页画出的全部日期，7个一行 */
    protected List<LocalDate> mDateList;
    protected BaseCalendar mCalendar;

    private final int mLineNum;
    private final RectF mRectF = new RectF();
    private final GestureDetector mGestureDetector;

    public CalendarView(Context context, ViewGroup calendar, LocalDate initialDate, List<LocalDate> dateList) {
        super(context);
        // The container must be a BaseCalendar, otherwise this cast throws ClassCastException.
        mCalendar = (BaseCalendar) calendar;
        mInitialDate = initialDate;
        mDateList = dateList;
        // 42 dates give 6 rows and 35 give 5; the floor of 1 keeps the row height finite when the
        // list is empty.
        mLineNum = Math.max(1, mDateList.size() / 7);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Consuming the down event makes the detector's result true, so the view keeps
                // receiving the gesture and onSingleTapUp can fire.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LocalDate date = getDateAt(e.getX(), e.getY());
                // Availability is checked again here, so taps on disabled cells are ignored.
                if (date != null && mCalendar.isAvailable(date)) {
                    dealClickDate(date);
                }
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        InnerPainter painter = mCalendar.getCalendarPainter();
        // The selection is fetched once per frame and shared by all cells.
        List<LocalDate> selectList = mCalendar.getAllSelectDateList();
        for (int i = 0; i < mDateList.size(); i++) {
            LocalDate date = mDateList.get(i);
            // Index 9 lands in row 1, column 2.
            setCellRect(i / 7, i % 7);
            // Checks run in priority order: disabled before out-of-page, and out-of-page before
            // today, so a today falling in an adjacent month is shown faded.
            if (!mCalendar.isAvailable(date)) {
                painter.onDrawDisableDate(canvas, mRectF, date);
            } else if (!isEqualsMonthOrWeek(date, mInitialDate)) {
                painter.onDrawLastOrNextMonth(canvas, mRectF, date, selectList);
            } else if (CalendarUtil.isToday(date)) {
                painter.onDrawToday(canvas, mRectF, date, selectList);
            } else {
                painter.onDrawCurrentMonthOrWeek(canvas, mRectF, date, selectList);
            }
        }
    }

    private void setCellRect(int line, int column) {
        // A 700×300 view with 6 rows gives cells of 100×50 px.
        float cellWidth = getMeasuredWidth() / 7f;
        float cellHeight = getMeasuredHeight() / (float) mLineNum;
        mRectF.set(column * cellWidth, line * cellHeight, (column + 1) * cellWidth, (line + 1) * cellHeight);
    }

    private LocalDate getDateAt(float x, float y) {
        // Returns before dividing by a zero size, which happens before the first layout.
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            return null;
        }
        int column = (int) (x / (getMeasuredWidth() / 7f));
        int line = (int) (y / (getMeasuredHeight() / (float) mLineNum));
        int index = line * 7 + column;
        // Rejects taps past the last column or below the last row.
        if (column < 0 || column > 6 || index < 0 || index >= mDateList.size()) {
            return null;
        }
        return mDateList.get(index);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is returned as is, and that result is true on the down event.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 点击了这一页中可用的日期
     */
    protected abstract void dealClickDate(LocalDate date);

    /**
     * date1 是否与 date2 在这一页的同一月（或同一周）
     */
    public abstract boolean isEqualsMonthOrWeek(LocalDate date1, LocalDate date2);

    /**
     * 这一页的第一天：月视图为当月1日，周视图为该周第一天
     */
    public abstract LocalDate getFirstDate();
}
