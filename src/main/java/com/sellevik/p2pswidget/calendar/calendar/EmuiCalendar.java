/*
 * Builds a collapsible calendar from a month calendar and a week calendar, keeping only the one
 * named by mCalendarState visible. Both calendars share one InnerPainter and one inner listener.
 * The listener copies each date the shown calendar reports onto the hidden one, then passes the
 * event to the outside listener. Every state change goes through switchState, which carries the
 * current date across before it toggles visibility. onInterceptTouchEvent only watches vertical
 * drags over the calendar to call toMonth or toWeek, and it never takes the touch from the
 * children.
 */
package com.sellevik.p2pswidget.calendar.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.calendar.enumeration.CalendarState;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarChangedListener;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarStateChangedListener;
import com.sellevik.p2pswidget.calendar.painter.InnerPainter;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * @Title: 可折叠的日历：上方是月日历或周日历（同一时刻只显示一个），布局里写的子 view 排在日历下方。
 * 两个日历共用一个画笔，切换时隐藏的日历跳到显示日历选中的日期。没有固定周视图时，在日历上竖向滑动可展开或收起。
 */
public class EmuiCalendar extends LinearLayout {

    private final MonthCalendar mMonthCalendar;
    private final WeekCalendar mWeekCalendar;
    private final InnerPainter mCalendarPainter;
    private CalendarState mCalendarState;
    /**
     * When true, a downward drag no longer expands the week view; toMonth still switches, and an
     * upward drag from month to week still works.
     */
    private boolean mWeekHoldEnable;

    private OnCalendarChangedListener mOnCalendarChangedListener;
    private OnCalendarStateChangedListener mOnCalendarStateChangedListener;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public EmuiCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarAttrs);
        // A missing attribute reads as MONTH's value, and any int other than WEEK's maps to MONTH,
        // so the start state is always one of the two.
        mCalendarState = CalendarState.valueOf(a.getInt(R.styleable.CalendarAttrs_defaultCalendar, CalendarState.MONTH.getValue()));
        a.recycle();

        mCalendarPainter = new InnerPainter(context, attrs);
        mMonthCalendar = new MonthCalendar(context, attrs, mCalendarPainter);
        mWeekCalendar = new WeekCalendar(context, attrs, mCalendarPainter);
        // Both are added at indices 0 and 1 inside the constructor, before the layout inflater
        // appends the XML children, so those children always sit below the calendars.
        addView(mMonthCalendar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mWeekCalendar, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        OnCalendarChangedListener innerListener = new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
                // Only the shown calendar reports, so the hidden one is moved along quietly.
                BaseCalendar other = baseCalendar == mMonthCalendar ? mWeekCalendar : mMonthCalendar;
                if (localDate != null) {
                    other.selectQuietly(localDate);
                }
                if (mOnCalendarChangedListener != null) {
                    mOnCalendarChangedListener.onCalendarChange(baseCalendar, year, month, localDate);
                }
            }
        };
        // Both calendars get the same listener instance; the identity test against mMonthCalendar
        // picks which calendar is the other one.
        mMonthCalendar.setOnCalendarChangedListener(innerListener);
        mWeekCalendar.setOnCalendarChangedListener(innerListener);
        // Runs last, because until now both calendars are visible; afterwards only the start
        // state's calendar shows.
        showState(mCalendarState);
    }

    private void showState(CalendarState state) {
        mMonthCalendar.setVisibility(state == CalendarState.MONTH ? VISIBLE : GONE);
        mWeekCalendar.setVisibility(state == CalendarState.WEEK ? VISIBLE : GONE);
    }

    private BaseCalendar getShownCalendar() {
        return mCalendarState == CalendarState.MONTH ? mMonthCalendar : mWeekCalendar;
    }

    private void switchState(CalendarState state) {
        if (mCalendarState == state) {
            return;
        }
        // The source is fetched while mCalendarState still holds the old state, because
        // getShownCalendar follows that field; assigning the state first would read the date from
        // the target calendar instead.
        BaseCalendar from = getShownCalendar();
        List<LocalDate> selectList = from.getAllSelectDateList();
        // Takes the first selected date, or, when nothing is selected, the first date of the
        // source's current page.
        LocalDate date = selectList.isEmpty() ? from.getCurrectDateList().get(0) : selectList.get(0);
        mCalendarState = state;
        // The target gets the date before showState makes it visible.
        getShownCalendar().selectQuietly(date);
        showState(state);
        // Fires only for a real change, since an equal state returned early, and only after the
        // visibility is updated.
        if (mOnCalendarStateChangedListener != null) {
            mOnCalendarStateChangedListener.onCalendarStateChange(state);
        }
    }

    public void toMonth() {
        switchState(CalendarState.MONTH);
    }

    public void toWeek() {
        switchState(CalendarState.WEEK);
    }

    public CalendarState getCalendarState() {
        return mCalendarState;
    }

    /**
     * true 时周视图固定，只能用 toMonth 展开
     */
    public void setWeekHoldEnable(boolean weekHoldEnable) {
        mWeekHoldEnable = weekHoldEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a clearly vertical drag that starts on the calendar switches the state.
                if (mDownY <= getShownCalendar().getBottom() && Math.abs(dy) > mTouchSlop * 3 && Math.abs(dy) > Math.abs(dx) * 2) {
                    if (dy > 0 && mCalendarState == CalendarState.WEEK && !mWeekHoldEnable) {
                        toMonth();
                    } else if (dy < 0 && mCalendarState == CalendarState.MONTH) {
                        toWeek();
                    }
                    // Resets the start point so that further movement in the same gesture is
                    // measured from the switch. After a collapse the point may lie below the
                    // shorter week calendar, so expanding again needs a new drag that starts over
                    // it.
                    mDownY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Always false, so this method only observes; the children still receive the whole
        // gesture.
        return false;
    }

    /**
     * 跳到 yyyy-MM-dd 的日期并选中
     */
    public void jumpDate(String date) {
        // Only the shown calendar jumps; switchState later carries its selection to the other
        // calendar.
        getShownCalendar().jumpDate(date);
    }

    /**
     * 显示中的日历当前页（当月或当周）的日期
     */
    public List<LocalDate> getCurrectDateList() {
        return getShownCalendar().getCurrectDateList();
    }

    /**
     * Both calendars draw with this single instance, so points set on it appear in month and week
     * view alike.
     */
    public InnerPainter getCalendarPainter() {
        return mCalendarPainter;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        mOnCalendarChangedListener = onCalendarChangedListener;
    }

    public void setOnCalendarStateChangedListener(OnCalendarStateChangedListener onCalendarStateChangedListener) {
        mOnCalendarStateChangedListener = onCalendarStateChangedListener;
    }
}
