/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.charts.PieChart): draws the pie
 * data as plain slices from the top, clockwise, with the value labels inside or outside the slices
 * (on a leader line) and the entry labels; a tap selects the slice under it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the pie from the set's values with flat slices and a plain hole. A few settings differ
 * from MPAndroidChart's PieChart: the transparent ring and touch rotation do nothing, and the
 * centre text is drawn as a single unstyled line. Value and label placement also follows a simpler
 * rule.
 */
public class PieChart extends Chart<PieData> {

    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private int mHoleColor = Color.WHITE;
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private boolean mUsePercentValues;
    private CharSequence mCenterText = "";
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotateEnabled = true;
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }

    public boolean isDrawHoleEnabled() { return mDrawHole; }

    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }

    public void setHoleColor(int color) { mHoleColor = color; }

    /**
     * The body is empty, so no ring is drawn around the hole; MPAndroidChart draws a
     * semi-transparent circle at this radius.
     */
    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }

    public boolean isDrawEntryLabelsEnabled() { return mDrawEntryLabels; }

    public void setEntryLabelColor(int color) { mEntryLabelColor = color; }

    public void setEntryLabelTextSize(float sizeDp) { mEntryLabelTextSize = sizeDp; }

    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }

    public boolean isUsePercentValuesEnabled() { return mUsePercentValues; }

    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }

    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }

    public void setRotationAngle(float angle) { mRotationAngle = angle; }

    public float getRotationAngle() { return mRotationAngle; }

    /**
     * The stored flag is never read, so the pie never turns under the finger; MPAndroidChart spins
     * the chart on a drag when rotation is enabled.
     */
    public void setRotationEnabled(boolean enabled) { mRotateEnabled = enabled; }

    @Override
    protected List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<>();
        IPieDataSet set = mData.getDataSet();
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                entries.add(new Object[]{set.getEntryForIndex(i).getLabel(), set.getColor(i)});
            }
        }
        return entries;
    }

    private boolean outside(IPieDataSet set) {
        // Either position set to OUTSIDE_SLICE moves both the value and the entry label out onto
        // the leader line. MPAndroidChart places the value and the label each by its own position,
        // so one can sit inside and the other outside.
        return set instanceof PieDataSet
                && (((PieDataSet) set).getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || ((PieDataSet) set).getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        float sum = mData.getYValueSum();
        float diameter = Math.min(area.width(), area.height());
        if (outside(set)) {
            // Room for the leader lines and their labels, as the library keeps.
            diameter *= 0.65f;
        } else {
            diameter -= dp(10f);
        }
        if (diameter <= 0 || sum <= 0f) {
            return;
        }
        float cx = area.centerX();
        float cy = area.centerY();
        float radius = diameter / 2f;
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float phaseY = mAnimator.getPhaseY();
        float space = set instanceof PieDataSet ? dp(((PieDataSet) set).getSliceSpace()) : 0f;
        float angle = mRotationAngle;
        float[] mids = new float[set.getEntryCount()];
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / sum * 360f * phaseY;
            mids[i] = angle + sweep / 2f;
            if (sweep > 0f) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                RectF box = mCircleBox;
                if (isHighlighted(0, i) && set instanceof PieDataSet) {
                    float shift = dp(((PieDataSet) set).getSelectionShift());
                    box = new RectF(mCircleBox.left - shift, mCircleBox.top - shift,
                            mCircleBox.right + shift, mCircleBox.bottom + shift);
                }
                float gapAngle = radius > 0 ? (float) Math.toDegrees(space / radius) : 0f;
                float drawSweep = sweep > gapAngle ? sweep - gapAngle : sweep;
                canvas.drawArc(box, angle + gapAngle / 2f, drawSweep, true, mPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
            if (mDrawCenterText && mCenterText.length() > 0) {
                mTextPaint.setTextSize(dp(12f));
                mTextPaint.setColor(Color.BLACK);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                // The text is flattened with toString and drawn on one line, so spans and line
                // breaks are lost. MPAndroidChart lays out the centre text over several lines
                // inside the hole and keeps its styling.
                canvas.drawText(mCenterText.toString(), cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
            }
        }
        drawValues(canvas, set, sum, cx, cy, radius, mids);
    }

    private void drawValues(Canvas canvas, IPieDataSet set, float sum, float cx, float cy, float radius, float[] mids) {
        boolean outside = outside(set);
        PieDataSet pie = set instanceof PieDataSet ? (PieDataSet) set : null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            if (e.getY() == 0f) {
                continue;
            }
            double rad = Math.toRadians(mids[i]);
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            String value = null;
            if (set.isDrawValuesEnabled()) {
                float shown = mUsePercentValues ? e.getY() / sum * 100f : e.getY();
                value = formatterOf(set).getPieLabel(shown, e);
            }
            // The colour is read after formatting: a formatter may change it for this label.
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(set.getValueTextColor(i));
            mTextPaint.setTypeface(null);
            String label = mDrawEntryLabels ? e.getLabel() : null;
            if (outside && pie != null) {
                float r1 = radius * pie.getValueLinePart1OffsetPercentage() / 100f;
                float r2 = radius * (1f + pie.getValueLinePart1Length());
                float x1 = cx + r1 * cos;
                float y1 = cy + r1 * sin;
                float x2 = cx + r2 * cos;
                float y2 = cy + r2 * sin;
                float x3 = x2 + (cos >= 0 ? 1 : -1) * radius * pie.getValueLinePart2Length();
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(pie.getValueLineWidth()));
                mPaint.setColor(pie.getValueLineColor());
                canvas.drawLine(x1, y1, x2, y2, mPaint);
                canvas.drawLine(x2, y2, x3, y2, mPaint);
                mTextPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float tx = x3 + (cos >= 0 ? dp(3f) : -dp(3f));
                float ty = y2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
                if (value != null) {
                    canvas.drawText(value, tx, ty, mTextPaint);
                    ty += mTextPaint.getFontSpacing();
                }
                if (label != null) {
                    drawEntryLabel(canvas, label, tx, ty, cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                }
            } else {
                float r = mDrawHole ? radius * (1f + mHoleRadiusPercent / 100f) / 2f : radius * 0.6f;
                float tx = cx + r * cos;
                float ty = cy + r * sin;
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                if (value != null) {
                    canvas.drawText(value, tx, ty, mTextPaint);
                    ty += mTextPaint.getFontSpacing();
                }
                if (label != null) {
                    drawEntryLabel(canvas, label, tx, ty, Paint.Align.CENTER);
                }
            }
        }
    }

    private void drawEntryLabel(Canvas canvas, String label, float x, float y, Paint.Align align) {
        mTextPaint.setTextSize(dp(mEntryLabelTextSize));
        mTextPaint.setColor(mEntryLabelColor);
        mTextPaint.setTextAlign(align);
        canvas.drawText(label, x, y, mTextPaint);
    }

    /** The slice under the point (x of the highlight is the slice index). */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null || mCircleBox.isEmpty()) {
            return null;
        }
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        float r = mCircleBox.width() / 2f;
        double dist = Math.hypot(x - cx, y - cy);
        if (dist > r || (mDrawHole && dist < r * mHoleRadiusPercent / 100f)) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        float a = ((touchAngle - mRotationAngle) % 360f + 360f) % 360f;
        float sum = mData.getYValueSum();
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / sum * 360f;
            if (a >= start && a < start + sweep) {
                return new Highlight(i, e.getY(), 0);
            }
            start += sweep;
        }
        return null;
    }
}
