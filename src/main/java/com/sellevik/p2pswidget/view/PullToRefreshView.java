/*
 * Uses the header's negative top margin as the scroll offset of the whole column, so header,
 * content and footer move together as the margin changes. onInterceptTouchEvent takes over a
 * vertical drag once it passes the touch slop, the content cannot scroll further that way, and a
 * matching listener is set. onTouchEvent then shifts the margin by half the finger travel and
 * marks the header or footer as PULL or RELEASE. On lift, a RELEASE state starts refreshing and
 * calls the listener; otherwise the view snaps back. While either side is refreshing, touches pass
 * through untouched until a complete method resets that side's state.
 */
package com.sellevik.p2pswidget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的竖向布局：布局里的子 view 是内容（列表或滚动 view），上方加一个刷新头，
 * 下方加一个加载尾。内容在顶部时下拉、在底部时上拉，拉过头或尾的高度后松手即回调监听；
 * 数据加载完后调用 onHeaderRefreshComplete / onFooterRefreshComplete 收回。
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Header and footer states are kept separately, and only STATE_REFRESHING blocks new pulls.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /**
     * Direction of the drag this view has taken over; PULL_NONE means it is not handling a pull.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final int mTouchSlop;

    private int mHeaderState = STATE_IDLE;
    private int mFooterState = STATE_IDLE;
    private int mPullState = PULL_NONE;
    /**
     * mDownY is where the gesture started, used for the slop test; mLastY is the previous y, used
     * for per-move deltas.
     */
    private float mLastY;
    private float mDownY;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer share the same 50 dp height, which is also the pull distance needed to
        // reach RELEASE.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        mHeaderView = createStateView(context, height);
        mFooterView = createStateView(context, height);
        mHeaderHeight = height;
        mFooterHeight = height;
        updateHeaderText();
        updateFooterText();
    }

    private static TextView createStateView(Context context, int height) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setMinimumHeight(height);
        return textView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // A margin of minus its own height hides the header above the top edge at rest.
        headerParams.topMargin = -mHeaderHeight;
        // The header goes first and the footer last, so after inflation the first inflated child
        // sits at index 1.
        addView(mHeaderView, 0, headerParams);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
    }

    private View getContentView() {
        // The content is the child at index 1, between header and footer. With no inflated child
        // there are only two children, so null is returned and pulling is disabled.
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
    }

    private boolean isRefreshing() {
        return mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null || isRefreshing()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen y is used so the values stay comparable even as this view's content
                // moves.
                mDownY = ev.getRawY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mDownY;
                // canScrollVertically(-1) being false means the content is already at its top.
                if (dy > mTouchSlop && !content.canScrollVertically(-1) && mOnHeaderRefreshListener != null) {
                    mPullState = PULL_DOWN;
                    // Starting mLastY here means the slop distance itself does not move the
                    // header.
                    mLastY = ev.getRawY();
                    return true;
                }
                if (dy < -mTouchSlop && !content.canScrollVertically(1) && mOnFooterRefreshListener != null) {
                    mPullState = PULL_UP;
                    mLastY = ev.getRawY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unless a pull was taken over in onInterceptTouchEvent, events get the default handling.
        if (isRefreshing() || mPullState == PULL_NONE) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel, so the pull feels damped.
                int delta = (int) ((event.getRawY() - mLastY) / 2f);
                mLastY = event.getRawY();
                // Example with a 150 px header: the margin starts at -150, so a 300 px drag down
                // adds 150 and brings it to 0, the RELEASE point.
                int topMargin = getHeaderTopMargin() + delta;
                if (mPullState == PULL_DOWN) {
                    // A downward pull can never push the header further out of sight than its rest
                    // position.
                    topMargin = Math.max(-mHeaderHeight, topMargin);
                    setHeaderTopMargin(topMargin);
                    mHeaderState = topMargin >= 0 ? STATE_RELEASE : STATE_PULL;
                    updateHeaderText();
                } else {
                    // An upward pull only moves the margin below rest. Reaching -(header + footer)
                    // means the whole footer height has been dragged into view.
                    topMargin = Math.min(-mHeaderHeight, topMargin);
                    setHeaderTopMargin(topMargin);
                    mFooterState = topMargin <= -(mHeaderHeight + mFooterHeight) ? STATE_RELEASE : STATE_PULL;
                    updateFooterText();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullState == PULL_DOWN) {
                    if (mHeaderState == STATE_RELEASE) {
                        headerRefreshing();
                    } else {
                        // Released short of the threshold: the header snaps back without calling
                        // the listener.
                        onHeaderRefreshComplete();
                    }
                } else {
                    if (mFooterState == STATE_RELEASE) {
                        footerRefreshing();
                    } else {
                        onFooterRefreshComplete();
                    }
                }
                // Reset so the next gesture must pass the intercept test again.
                mPullState = PULL_NONE;
                return true;
            default:
                return true;
        }
    }

    private void headerRefreshing() {
        mHeaderState = STATE_REFRESHING;
        // A margin of 0 shows the whole header while refreshing.
        setHeaderTopMargin(0);
        updateHeaderText();
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        mFooterState = STATE_REFRESHING;
        // Holds the column shifted up by the footer height so the footer stays visible while
        // loading.
        setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
        updateFooterText();
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void updateHeaderText() {
        switch (mHeaderState) {
            case STATE_RELEASE:
                mHeaderView.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                mHeaderView.setText("正在刷新...");
                break;
            default:
                mHeaderView.setText("下拉刷新");
                break;
        }
    }

    private void updateFooterText() {
        switch (mFooterState) {
            case STATE_RELEASE:
                mFooterView.setText("松开加载更多");
                break;
            case STATE_REFRESHING:
                mFooterView.setText("正在加载...");
                break;
            default:
                mFooterView.setText("上拉加载更多");
                break;
        }
    }

    /**
     * 刷新结束，收起刷新头
     */
    public void onHeaderRefreshComplete() {
        // Resetting the state turns isRefreshing false, so new pulls are accepted again.
        mHeaderState = STATE_IDLE;
        setHeaderTopMargin(-mHeaderHeight);
        updateHeaderText();
    }

    /**
     * 加载结束，收起加载尾
     */
    public void onFooterRefreshComplete() {
        mFooterState = STATE_IDLE;
        // The header margin is reset here too, because the footer is shown by shifting the header.
        setHeaderTopMargin(-mHeaderHeight);
        updateFooterText();
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
        mOnHeaderRefreshListener = onHeaderRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
        mOnFooterRefreshListener = onFooterRefreshListener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
