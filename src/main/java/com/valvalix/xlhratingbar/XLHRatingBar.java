/*
 * A horizontal rating bar that picks a rating in half-star steps by touch. The constructor reads
 * the star count, the starting rating and an optional star class from XML. initStars creates one
 * IRatingView per star, adds its view as a child and paints all stars from mRating. Down, move and
 * up events turn the touch x into a rating. setRating clamps that rating, repaints and notifies
 * the listener only when it changed. mRatingViews and the children share indexes, which
 * refreshStars and setRatingFromX rely on.
 */
package com.valvalix.xlhratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 评分条：横排 numStars 颗星，按住或滑动选择评分（半颗为单位），评分变化时回调监听。
 * 每颗星的样子由 ratingViewClass 指定的 IRatingView 实现类给出，没有指定时用 rating 布局。
 */
public class XLHRatingBar extends LinearLayout {

    private int mNumStars;
    private float mRating;
    private IRatingView[] mRatingViews;
    private OnRatingChangeListener mOnRatingChangeListener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XlHRatingBar);
        // The bar always has at least one star, even when XML gives 0 or a negative count.
        mNumStars = Math.max(1, a.getInt(R.styleable.XlHRatingBar_numStars, 5));
        // The starting rating is not clamped. A rating of 7 on five stars simply paints all five
        // full.
        mRating = a.getFloat(R.styleable.XlHRatingBar_rating, 0);
        String ratingViewClass = a.getString(R.styleable.XlHRatingBar_ratingViewClass);
        a.recycle();
        initStars(ratingViewClass);
    }

    private void initStars(String ratingViewClass) {
        // Removes any old children first, so child i and mRatingViews[i] always belong to the same
        // star.
        removeAllViews();
        mRatingViews = new IRatingView[mNumStars];
        for (int i = 0; i < mNumStars; i++) {
            IRatingView ratingView = createRatingView(ratingViewClass);
            mRatingViews[i] = ratingView;
            addView(ratingView.getRatingView(getContext(), i, mNumStars));
        }
        // Runs after every star's getRatingView, which SimpleRatingView needs before
        // setCurrentState can find its image.
        refreshStars();
    }

    private static IRatingView createRatingView(String ratingViewClass) {
        if (ratingViewClass == null || ratingViewClass.isEmpty()) {
            return new SimpleRatingView();
        }
        try {
            // Each star gets a new instance by reflection, so the named class needs a public
            // no-arg constructor.
            return (IRatingView) Class.forName(ratingViewClass).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e) {
            // A missing class, an inaccessible class or one that does not implement IRatingView
            // fails construction with IllegalArgumentException.
            throw new IllegalArgumentException("ratingViewClass is not an IRatingView with a public no-arg constructor: " + ratingViewClass, e);
        }
    }

    private void refreshStars() {
        for (int i = 0; i < mNumStars; i++) {
            int state;
            // For example, a rating of 2.5 on five stars paints stars 0 and 1 full and star 2 half
            // (2.5 >= 2.5). Stars 3 and 4 stay empty.
            if (mRating >= i + 1) {
                state = IRatingView.STATE_FULL;
            } else if (mRating >= i + 0.5f) {
                state = IRatingView.STATE_HALF;
            } else {
                state = IRatingView.STATE_NONE;
            }
            mRatingViews[i].setCurrentState(state, i, mNumStars);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume the touch and its rating does not change.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // While the finger is down or moving, the parent may not intercept the gesture, so
                // a scrolling container cannot take it. The lock is released on up.
                getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
                setRatingFromX(event.getX());
                // Cancel and any other action fall to the default case without changing the
                // rating.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 触点落在第几颗星的左半边算半颗，右半边算整颗
     */
    private void setRatingFromX(float x) {
        float rating = 0;
        // Keeps the last star whose left edge x has reached. For stars 40 px wide from 0, x=90
        // reaches star 2's left half (80–100), giving 2.5, and x=100 gives 3. An x left of the
        // first star gives 0, and one past the last gives numStars.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() + child.getWidth() / 2f) {
                rating = i + 1;
            } else if (x >= child.getLeft()) {
                rating = i + 0.5f;
            }
        }
        setRating(rating);
    }

    private void setRating(float rating) {
        // Clamped to the range 0 to numStars. A repeated value returns early, so move events
        // within one half-star neither repaint nor notify.
        rating = Math.max(0, Math.min(mNumStars, rating));
        if (rating == mRating) {
            return;
        }
        mRating = rating;
        refreshStars();
        if (mOnRatingChangeListener != null) {
            mOnRatingChangeListener.onChange(mRating, mNumStars);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        mOnRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        /**
         * @param rating   新的评分
         * @param numStars 星的总数
         */
        void onChange(float rating, int numStars);
    }

    /**
     * 默认的星：rating 布局中的 iv_star 按状态显示满、半、空的图
     */
    private static class SimpleRatingView implements IRatingView {

        private ViewGroup mViewGroup;

        @Override
        public void setCurrentState(int state, int position, int totalCount) {
            // The image is looked up on each call, inside the view kept by getRatingView, so that
            // method must have run first.
            ImageView ivStar = mViewGroup.findViewById(R.id.iv_star);
            switch (state) {
                case STATE_FULL:
                    ivStar.setImageResource(R.drawable.icon_star_full);
                    break;
                case STATE_HALF:
                    ivStar.setImageResource(R.drawable.icon_star_half);
                    break;
                default:
                    ivStar.setImageResource(R.drawable.icon_star_none);
                    break;
            }
        }

        @Override
        public ViewGroup getRatingView(Context context, int position, int totalCount) {
            // Inflated without a parent. addView in initStars then attaches the view with the
            // LinearLayout's default layout params.
            mViewGroup = (ViewGroup) View.inflate(context, R.layout.rating, null);
            return mViewGroup;
        }
    }
}
