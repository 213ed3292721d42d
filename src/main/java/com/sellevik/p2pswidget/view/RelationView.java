/*
 * Draws a relation diagram: a central circle labelled with centerName, ringed by up to eight
 * circles that are each joined to the centre by a line and labelled with the item's "realname".
 * setData copies the first eight maps, rescales each "count" into an index near 0..7 and calls
 * invalidate. onDraw then uses that index in circleArr for the circle radius and in lineArr for
 * its distance from the centre. The centre circle is drawn last, so it covers the inner ends of
 * the lines.
 */
package com.sellevik.p2pswidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RelationView extends View {
    Context context;

    public RelationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RelationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public RelationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public RelationView(Context context) {
        super(context);
        this.context = context;
    }

    Paint paint;
    private ArrayList<Map<String, Object>> data = new ArrayList<>();
    private String                         centerName   = "";
    /**
     * Both tables are read by the rescaled count through getArr, so a higher index gives a smaller
     * circle, from 30 down to 23 dp, placed farther out, from 80 to 101 dp.
     */
    int[] circleArr = new int[]{30, 29, 28, 27, 26, 25, 24, 23};
    int[] lineArr   = new int[]{80, 83, 86, 89, 92, 95, 98, 101};

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        Map<String, Object> itemMap;
        Paint centerPaint = getPaint(R.color.color_8282FF);
        int left = viewWidth / 2;
        int top = viewHeight / 2;
        Paint centerWordpaint = getPaint(R.color.white);
        centerWordpaint.setTextSize(dip2px(context, 13));
        for (int i = 0; i < data.size(); i++) {
            itemMap = data.get(i);
            Paint itemPaint = getPaint(R.color.color_FF8C50);
            Paint lightPaint = getPaint(R.color.white);
            Paint linePaint = getPaint(R.color.base_text_grey_color2);
            lightPaint.setTextSize(dip2px(context,13));
            // The division is on integers before the multiply, so 3 items are placed at 0, 120 and
            // 240 degrees, while 7 items get 51-degree steps and the last one sits at 306 degrees.
            double arc = 360 / data.size() * i;
            int count = JsonUtils.getMapInt(itemMap, "count");
            String name = JsonUtils.getMapStr(itemMap, "realname");
            int xxx = dip2px(context, getArr(lineArr, count));
            // Angle 0 points right, and because canvas y grows downward the items go round
            // clockwise.
            float x = (float) (left + xxx * Math.cos(Math.PI * arc / 180.0));
            float y = (float) (top + dip2px(context, getArr(lineArr, count)) * Math.sin(Math.PI * arc / 180.0));
            canvas.drawLine(left, top, x, y, linePaint);

            canvas.drawCircle(x, y, dip2px(context, getArr(circleArr, count)), itemPaint);
            Paint.FontMetrics fontMetrics = lightPaint.getFontMetrics();
            float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
            lightPaint.setTextAlign(Paint.Align.CENTER);
            // Moving the baseline by half the font height minus its bottom centres the label
            // vertically on the circle's middle.
            canvas.drawText(name, x, y+fontTotalHeight/2-fontMetrics.bottom, lightPaint);
        }
        canvas.drawCircle(left, top, dip2px(context, 32), centerPaint);
        Paint.FontMetrics fontMetrics = centerWordpaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        centerWordpaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(centerName, left, top+fontTotalHeight/2-fontMetrics.bottom, centerWordpaint);

    }


    private Paint getPaint(@ColorRes int colorId) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(colorId));
        return mPaint;
    }

    public void setData(ArrayList<Map<String, Object>> mData, String centerName) {
        this.centerName = centerName;
        // The kept maps are copies, so overwriting their "count" below leaves the caller's maps
        // untouched.
        data.clear();
        int mod = 0;
        for (int i = 0; i < mData.size(); i++) {
            // Entries after the eighth are dropped, which matches the eight slots in circleArr and
            // lineArr.
            if (i <= 7) {
                data.add(new HashMap<>(mData.get(i)));
            }
        }
        if (data.size() > 0) {
            int max = JsonUtils.getMapInt(data.get(0), "count");
            int min = max;
            for (int i = 0; i < data.size(); i++) {
                int count = JsonUtils.getMapInt(data.get(i), "count");
                if (count > max) {
                    max = count;
                }
                if (count < min) {
                    min = count;
                }
            }
            for (int i = 0; i < data.size(); i++) {
                Map<String, Object> tMap = data.get(i);
                int count = JsonUtils.getMapInt(tMap, "count");
                // Each stored count becomes count - 1 after clamping it to at least 1 and, when
                // mod exceeds 8, to 8. For counts [3, 12, 0], min is 0, so mod equals count and
                // they become 2, 7 and 0. For counts [10, 25], min is 10, so the mods are 0 and 5
                // and the counts stay 10 and 25. They are stored as 9 and 24, which getArr later
                // clamps to 7.
                if (min <= 8) {
                    mod = count;
                } else {
                    mod = count % min;
                }
                if (mod > 8)
                    count = 8;
                if (count < 1)
                    count = 1;
                tMap.put("count", count - 1);
            }
        }

        invalidate();
    }

    /**
     * Clamps the index to 0..7, so any stored count below or above that range uses the first or
     * last table entry.
     */
    private int getArr(int[] arr, int index) {
        if (index < 0) {
            index = 0;
        }
        if (index > 7) {
            index = 7;
        }
        return arr[index];

    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel, for example 13 dp at density 1.5
     * gives 19.5 + 0.5 = 20 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }


}
