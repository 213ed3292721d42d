/*
 * Draws a full-window mask over an activity. show builds a FrameLayout in the decor view and adds
 * each component's view, attaching its Component through GuideLayoutParams. The mask's onLayout
 * and onDraw both re-read the target's window position, so the hole and the views line up with it.
 * A click anywhere on the mask calls dismiss, which detaches it and clears mMaskView so show can
 * run again. With showOnce, the shown flag is written when show is called, before anything is
 * attached.
 */
package com.sellevik.p2pswidget.guideView;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 盖在整个页面上的引导层：半透明遮罩中挖出目标 view 的位置，旁边放各组件的说明；点击任意处关闭。
 */
public class Guide {

    /**
     * SharedPreferences file holding one boolean per activity class and target id.
     */
    private static final String PREFS_NAME = "guide_view";

    private final View mTargetView;
    private final int mAlpha;
    private final boolean mShowOnce;
    private final int mGraphStyle;
    private final List<Component> mComponents;
    /**
     * Non-null only while shown; show returns at once while it is set.
     */
    private MaskView mMaskView;

    /**
     * Package-private; GuideBuilder.createGuide is the way in and passes a copy of its component
     * list.
     */
    Guide(View targetView, int alpha, boolean showOnce, int graphStyle, List<Component> components) {
        mTargetView = targetView;
        mAlpha = alpha;
        mShowOnce = showOnce;
        mGraphStyle = graphStyle;
        mComponents = components;
    }

    private String getShownKey(Activity activity) {
        // The key is the activity's class name, a colon and the target's id. A target without an
        // id has -1, the View.NO_ID value, so all such targets in one activity share a key.
        return activity.getClass().getName() + ":" + mTargetView.getId();
    }

    public void show(Activity activity) {
        if (mMaskView != null || activity.isFinishing()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = getShownKey(activity);
        if (mShowOnce) {
            // Returns before anything is added, leaving mMaskView null.
            if (prefs.getBoolean(key, false)) {
                return;
            }
            // Marked as shown before the mask is attached, so a guide dismissed at once still
            // counts as shown.
            prefs.edit().putBoolean(key, true).apply();
        }
        // A child of the decor view sits above everything else in the window's view tree.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mMaskView = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : mComponents) {
            View view = component.getView(inflater);
            // Wrap-content size; onLayout does not use FrameLayout gravity and places each child
            // itself from its component.
            GuideLayoutParams lp = new GuideLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.component = component;
            mMaskView.addView(view, lp);
        }
        // A tap on a component's view also ends up here, unless that view handles the click
        // itself.
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        decorView.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        // A second call finds mMaskView null and only repeats the assignment.
        if (mMaskView != null && mMaskView.getParent() != null) {
            ((ViewGroup) mMaskView.getParent()).removeView(mMaskView);
        }
        mMaskView = null;
    }

    private class MaskView extends FrameLayout {

        private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mTargetRect = new RectF();
        private final int[] mLocation = new int[2];

        MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; without this, neither the mask nor the hole
            // would be drawn.
            setWillNotDraw(false);
            // Being clickable, the mask consumes touches, so views under it get none while it is
            // shown.
            setClickable(true);
            // The cleared hole needs its own layer, or it would punch through the window.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mMaskPaint.setColor(0xFF000000);
            // The colour is opaque black and setAlpha replaces only its alpha, e.g. the default
            // 150 covers about 59%.
            mMaskPaint.setAlpha(mAlpha);
            // CLEAR turns the pixels it covers transparent inside the view's layer, which cuts the
            // hole out of the mask.
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        /**
         * Both positions are in window coordinates, so subtracting the mask's own position gives
         * the target in mask coordinates. For example, a target at (40, 300) with the mask at (0,
         * 0) gives left 40 and top 300.
         */
        private void updateTargetRect() {
            mTargetView.getLocationInWindow(mLocation);
            int targetX = mLocation[0];
            int targetY = mLocation[1];
            getLocationInWindow(mLocation);
            float left = targetX - mLocation[0];
            float top = targetY - mLocation[1];
            mTargetRect.set(left, top, left + mTargetView.getWidth(), top + mTargetView.getHeight());
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Recomputed here because children are placed relative to the target.
            updateTargetRect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component component = ((GuideLayoutParams) child.getLayoutParams()).component;
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                float x;
                float y;
                switch (component.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        // The child's right edge lands on the target's left edge.
                        x = mTargetRect.left - w;
                        y = fit(component.getFitPosition(), mTargetRect.top, mTargetRect.bottom, h);
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = mTargetRect.right;
                        y = fit(component.getFitPosition(), mTargetRect.top, mTargetRect.bottom, h);
                        break;
                    case Component.ANCHOR_TOP:
                        x = fit(component.getFitPosition(), mTargetRect.left, mTargetRect.right, w);
                        y = mTargetRect.top - h;
                        break;
                    case Component.ANCHOR_BOTTOM:
                        x = fit(component.getFitPosition(), mTargetRect.left, mTargetRect.right, w);
                        y = mTargetRect.bottom;
                        break;
                    default:
                        // ANCHOR_OVER and any unknown anchor centre the child on the target,
                        // without a fit position.
                        x = mTargetRect.centerX() - w / 2f;
                        y = mTargetRect.centerY() - h / 2f;
                        break;
                }
                // The float position is truncated first and the offset is then added in pixels
                // converted from dp. For example, x 120.7 with a 10 dp offset at density 2 gives
                // left 140.
                int left = (int) x + dp(component.getXOffset());
                int top = (int) y + dp(component.getYOffset());
                child.layout(left, top, left + w, top + h);
            }
        }

        /**
         * Aligns a child of the given size along one side of the target. Any value other than
         * FIT_START or FIT_END, FIT_CENTER included, centres it, e.g. start 100, end 300 and size
         * 80 give 160.
         */
        private float fit(int fitPosition, float start, float end, int size) {
            if (fitPosition == Component.FIT_START) {
                return start;
            }
            if (fitPosition == Component.FIT_END) {
                return end - size;
            }
            return (start + end) / 2f - size / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Re-read on each draw rather than reused from the last layout.
            updateTargetRect();
            canvas.drawRect(0, 0, getWidth(), getHeight(), mMaskPaint);
            if (mGraphStyle == Component.CIRCLE) {
                // The circle's diameter is the target's longer side, so for a non-square target it
                // extends past the shorter side. For example, 200x80 gives radius 100.
                float radius = Math.max(mTargetRect.width(), mTargetRect.height()) / 2f;
                canvas.drawCircle(mTargetRect.centerX(), mTargetRect.centerY(), radius, mClearPaint);
            } else if (mGraphStyle == Component.ROUNDRECT) {
                // Corner radius is fixed at 6 dp.
                float radius = dp(6);
                canvas.drawRoundRect(mTargetRect, radius, radius, mClearPaint);
            } else {
                canvas.drawRect(mTargetRect, mClearPaint);
            }
        }
    }

    /**
     * Carries each child's component from show to onLayout.
     */
    private static class GuideLayoutParams extends FrameLayout.LayoutParams {
        Component component;

        GuideLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
