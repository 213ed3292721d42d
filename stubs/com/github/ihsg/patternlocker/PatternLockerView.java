// Stand-in for PatternLocker (com.github.ihsg.patternlocker): a 3 x 3 pattern lock. The cells the
// finger passes over (numbered 0..8 row by row) are joined by a line and reported to the listener;
// updateStatus marks the drawing as wrong (red) or right, and a second after the finger lifts the
// drawing clears itself.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockerView extends View {

    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_HIT = 0xFF3C7CFC;
    private static final int COLOR_ERROR = 0xFFF5222D;
    private static final long FREEZE_DURATION = 1000L;

    private final List<Integer> hitIndexList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternChangeListener listener;
    private boolean isError = false;
    private float touchX = -1;
    private float touchY = -1;
    private final Runnable clearAction = new Runnable() {
        @Override
        public void run() {
            clearHitState();
        }
    };

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the drawn pattern as wrong (true) or right (false). */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    /** Clears the drawn pattern and tells the listener. */
    public void clearHitState() {
        removeCallbacks(clearAction);
        hitIndexList.clear();
        isError = false;
        touchX = touchY = -1;
        if (listener != null) {
            listener.onClear(this);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearAction);
                hitIndexList.clear();
                isError = false;
                if (listener != null) {
                    listener.onStart(this);
                }
                track(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(event);
                return true;
            case MotionEvent.ACTION_UP:
                track(event);
                touchX = touchY = -1;
                if (listener != null) {
                    listener.onComplete(this, new ArrayList<>(hitIndexList));
                }
                if (!hitIndexList.isEmpty()) {
                    postDelayed(clearAction, FREEZE_DURATION);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearHitState();
                return true;
            default:
                return true;
        }
    }

    private void track(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        int index = cellAt(touchX, touchY);
        if (index >= 0 && !hitIndexList.contains(index)) {
            hitIndexList.add(index);
            if (listener != null) {
                listener.onChange(this, new ArrayList<>(hitIndexList));
            }
        }
        invalidate();
    }

    /** The cell whose circle holds the point, or -1. */
    private int cellAt(float x, float y) {
        float radius = cellRadius();
        for (int i = 0; i < 9; i++) {
            float dx = x - cellX(i);
            float dy = y - cellY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float cellRadius() {
        return cellSize() / 4f;
    }

    private float cellX(int index) {
        float size = cellSize();
        float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - size * 3) / 2f;
        return getPaddingLeft() + offset + size * (index % 3) + size / 2f;
    }

    private float cellY(int index) {
        float size = cellSize();
        float offset = (getHeight() - getPaddingTop() - getPaddingBottom() - size * 3) / 2f;
        return getPaddingTop() + offset + size * (index / 3) + size / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = cellRadius();
        int hitColor = isError ? COLOR_ERROR : COLOR_HIT;
        paint.setStrokeWidth(Math.max(2f, radius / 6f));
        paint.setColor(hitColor);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i < hitIndexList.size(); i++) {
            int from = hitIndexList.get(i - 1);
            int to = hitIndexList.get(i);
            canvas.drawLine(cellX(from), cellY(from), cellX(to), cellY(to), paint);
        }
        if (!hitIndexList.isEmpty() && touchX >= 0) {
            int last = hitIndexList.get(hitIndexList.size() - 1);
            canvas.drawLine(cellX(last), cellY(last), touchX, touchY, paint);
        }
        for (int i = 0; i < 9; i++) {
            boolean hit = hitIndexList.contains(i);
            paint.setColor(hit ? hitColor : COLOR_NORMAL);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cellX(i), cellY(i), radius, paint);
            if (hit) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cellX(i), cellY(i), radius / 3f, paint);
            }
        }
    }
}
