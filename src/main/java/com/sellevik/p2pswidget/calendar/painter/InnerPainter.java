/*
 * Reads colors, sizes and alphas once from CalendarAttrs and draws every date cell of the
 * calendars that use it. The four public draw methods differ only in text color and alpha, and all
 * of them end in drawDate. A date-to-color map of marker points is shared by every page.
 * setPointList and setPointAndClorList replace the whole map and then ask each attached calendar
 * to redraw, so hidden calendars are current when they are shown.
 */
package com.sellevik.p2pswidget.calendar.painter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.calendar.calendar.BaseCalendar;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: 日历默认的绘制：日期数字、选中圆、今天的颜色和日期下方的标记点
 */
public class InnerPainter {

    /**
     * Kept so that color resource ids from setPointAndClorList can be resolved.
     */
    private final Context mContext;
    /**
     * The three paints are reused for every cell, so each draw sets color and alpha first;
     * otherwise values would carry over from the previous cell.
     */
    private final Paint mTextPaint;
    private final Paint mCirclePaint;
    private final Paint mPointPaint;

    private final int mSolarTextColor;
    private final int mTodaySolarTextColor;
    private final int mSelectSolarTextColor;
    private final int mSelectCircleColor;
    private final float mSelectCircleRadius;
    private final int mPointColor;
    private final float mPointSize;
    /**
     * Alpha on the 0–255 scale of Paint.setAlpha, used for dates outside the page's month or week;
     * the field below is used for unavailable dates.
     */
    private final int mAlphaColor;
    private final int mDisabledAlphaColor;

    /** 需要画标记点的日期和点的颜色 */
    private final Map<LocalDate, Integer> mPointMap = new HashMap<>();
    /** 画完标记点后需要重绘的日历 */
    private final List<BaseCalendar> mCalendarList = new ArrayList<>();

    public InnerPainter(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarAttrs);
        mSolarTextColor = a.getColor(R.styleable.CalendarAttrs_solarTextColor, Color.parseColor("#333333"));
        mTodaySolarTextColor = a.getColor(R.styleable.CalendarAttrs_todaySolarTextColor, Color.parseColor("#3A87FF"));
        mSelectSolarTextColor = a.getColor(R.styleable.CalendarAttrs_selectSolarTextColor, Color.WHITE);
        mSelectCircleColor = a.getColor(R.styleable.CalendarAttrs_selectCircleColor, Color.parseColor("#3A87FF"));
        // getDimension returns pixels, so the 18 dp default is converted the same way.
        mSelectCircleRadius = a.getDimension(R.styleable.CalendarAttrs_selectCircleRadius, dp2px(context, 18));
        mPointColor = a.getColor(R.styleable.CalendarAttrs_pointColor, Color.parseColor("#FF5A5A"));
        mPointSize = a.getDimension(R.styleable.CalendarAttrs_pointSize, dp2px(context, 2));
        mAlphaColor = a.getInt(R.styleable.CalendarAttrs_alphaColor, 90);
        mDisabledAlphaColor = a.getInt(R.styleable.CalendarAttrs_disabledAlphaColor, 50);
        float solarTextSize = a.getDimension(R.styleable.CalendarAttrs_solarTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
        a.recycle();

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With centered alignment, the x passed to drawText is the cell's horizontal center.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(solarTextSize);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointPaint.setStyle(Paint.Style.FILL);
    }

    private static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 日历在创建时登记自己，标记点变化后由这里通知重绘
     */
    public void attachCalendar(BaseCalendar calendar) {
        // Prevents a second registration from causing a second redraw per change; nothing in this
        // class ever removes an entry.
        if (!mCalendarList.contains(calendar)) {
            mCalendarList.add(calendar);
        }
    }

    public void onDrawToday(Canvas canvas, RectF rectF, LocalDate date, List<LocalDate> selectDateList) {
        // Selection is found by list membership, which is a linear search per cell; today's text
        // is drawn at full alpha.
        drawDate(canvas, rectF, date, selectDateList.contains(date), mTodaySolarTextColor, 255);
    }

    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate date, List<LocalDate> selectDateList) {
        drawDate(canvas, rectF, date, selectDateList.contains(date), mSolarTextColor, 255);
    }

    public void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate date, List<LocalDate> selectDateList) {
        drawDate(canvas, rectF, date, selectDateList.contains(date), mSolarTextColor, mAlphaColor);
    }

    public void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate date) {
        // A disabled date never gets the selection circle, but a marker point set for it is still
        // drawn, faded.
        drawDate(canvas, rectF, date, false, mSolarTextColor, mDisabledAlphaColor);
    }

    /**
     * For a 100×40 px cell and a 54 px radius attribute, the radius becomes min(54, 20) = 20. The
     * circle is drawn first, so the text and point sit on top of it. With ascent -42 and descent
     * 11, the baseline is centerY + 15.5, which centers the glyphs vertically. With centerY 20 and
     * pointSize 4, the point's y is min(34, 36) = 34.
     */
    private void drawDate(Canvas canvas, RectF rectF, LocalDate date, boolean selected, int textColor, int alpha) {
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        // The circle never grows past the cell, so short week rows still show a whole circle.
        float radius = Math.min(mSelectCircleRadius, Math.min(rectF.width(), rectF.height()) / 2f);
        if (selected) {
            mCirclePaint.setColor(mSelectCircleColor);
            mCirclePaint.setAlpha(alpha);
            canvas.drawCircle(centerX, centerY, radius, mCirclePaint);
        }
        mTextPaint.setColor(selected ? mSelectSolarTextColor : textColor);
        mTextPaint.setAlpha(alpha);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float baseLine = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2f;
        canvas.drawText(String.valueOf(date.getDayOfMonth()), centerX, baseLine, mTextPaint);

        Integer pointColor = mPointMap.get(date);
        if (pointColor != null) {
            // On a selected date the point takes the selected text color so it stays visible on
            // the circle.
            mPointPaint.setColor(selected ? mSelectSolarTextColor : pointColor);
            mPointPaint.setAlpha(alpha);
            float pointY = Math.min(centerY + radius * 0.7f, rectF.bottom - mPointSize);
            canvas.drawCircle(centerX, pointY, mPointSize, mPointPaint);
        }
    }

    /**
     * 设置需要画标记点的日期（yyyy-MM-dd），替换原来的全部标记点；无法解析的日期跳过
     */
    public void setPointList(List<String> pointList) {
        // Clearing first makes the new list a full replacement; a null list just removes every
        // point, and repeated dates collapse into one entry.
        mPointMap.clear();
        if (pointList != null) {
            for (String str : pointList) {
                LocalDate date = parseDate(str);
                if (date != null) {
                    mPointMap.put(date, mPointColor);
                }
            }
        }
        notifyCalendars();
    }

    /**
     * 设置带颜色的标记点：每项的 "date" 为 yyyy-MM-dd，"pointColor" 为颜色资源 id，没有时用默认颜色；
     * 替换原来的全部标记点
     */
    public void setPointAndClorList(List<Map<String, Object>> pointList) {
        mPointMap.clear();
        if (pointList != null) {
            for (Map<String, Object> map : pointList) {
                // A missing "date" key becomes the string "null", which fails to parse, so that
                // entry is skipped.
                LocalDate date = parseDate(String.valueOf(map.get("date")));
                if (date == null) {
                    continue;
                }
                Object colorRes = map.get("pointColor");
                // Only a Number is treated as a color resource id; a missing key or any other type
                // falls back to mPointColor.
                int color = colorRes instanceof Number
                        ? ContextCompat.getColor(mContext, ((Number) colorRes).intValue())
                        : mPointColor;
                mPointMap.put(date, color);
            }
        }
        notifyCalendars();
    }

    private static LocalDate parseDate(String str) {
        if (str == null) {
            return null;
        }
        try {
            // Trims surrounding whitespace before the ISO parse; a malformed string raises
            // IllegalArgumentException and yields null instead.
            return LocalDate.parse(str.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void notifyCalendars() {
        for (BaseCalendar calendar : mCalendarList) {
            // Redraws every registered calendar, the hidden ones included.
            calendar.notifyCalendar();
        }
    }
}
