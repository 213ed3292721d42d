// Stand-in for PatternLocker (com.github.ihsg.patternlocker): a small 3 x 3 picture of a pattern,
// filling the cells given (0..8), red when the pattern is marked wrong.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternIndicatorView extends View {

    private final List<Integer> hitIndexList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isError = false;

    public PatternIndicatorView(Context context) {
        this(context, null);
    }

    public PatternIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateState(List<Integer> hitIndexList, boolean isError) {
        this.hitIndexList.clear();
        if (hitIndexList != null) {
            this.hitIndexList.addAll(hitIndexList);
        }
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - size * 3) / 2f;
        float top = (getHeight() - size * 3) / 2f;
        float radius = size / 4f;
        for (int i = 0; i < 9; i++) {
            float cx = left + size * (i % 3) + size / 2f;
            float cy = top + size * (i / 3) + size / 2f;
            boolean hit = hitIndexList.contains(i);
            paint.setColor(hit ? (isError ? 0xFFF5222D : 0xFF3C7CFC) : 0xFFCCCCCC);
            paint.setStyle(hit ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
