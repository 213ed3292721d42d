/*
 * Pages through dates in a ViewPager. A page's index is the number of pages between mStartDate and
 * that page's date, counted by the subclass's getTwoDateCount. Selected dates live in one ordered
 * list shared by all pages. Clicks, jumps and page turns update that list, redraw the existing
 * pages through notifyCalendar, then report through callBack. mIsInitializing silences the page
 * listener while code moves the pager, and mPendingCallBack with mCallBackRunnable delivers one
 * report after the first layout.
 */
package com.sellevik.p2pswidget.calendar.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.calendar.enumeration.MultipleNumModel;
import com.sellevik.p2pswidget.calendar.enumeration.SelectedModel;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarChangedListener;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarMultipleChangedListener;
import com.sellevik.p2pswidget.calendar.painter.InnerPainter;
import com.sellevik.p2pswidget.calendar.utils.CalendarUtil;
import com.sellevik.p2pswidget.calendar.view.CalendarView;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: 可翻页的日历，每页是一个 CalendarView（一个月或一周）。日期可选范围默认 1901-02-01 至 2099-12-31，
 * 开始时选中今天。首次布局、选中或翻页后通知 OnCalendarChangedListener（单选）或 OnCalendarMultipleChangedListener（多选）。
 */
public abstract class BaseCalendar extends ViewPager {

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd");

    /**
     * Inclusive bounds of the selectable range; the page holding mStartDate is page 0.
     */
    protected LocalDate mStartDate;
    protected LocalDate mEndDate;
    protected int mFirstDayOfWeek;
    protected int mCalendarHeight;

    private InnerPainter mCalendarPainter;
    private SelectedModel mSelectedModel = SelectedModel.SINGLE_SELECTED;
    /**
     * Multiple selection has no size limit until setMultipleNum is called.
     */
    private int mMultipleNum = Integer.MAX_VALUE;
    private MultipleNumModel mMultipleNumModel = MultipleNumModel.FULL_REMOVE_FIRST;
    /** 全部选中的日期，按选中的先后 */
    private final List<LocalDate> mAllSelectDateList = new ArrayList<>();
    /**
     * Number of pages from mStartDate's page to mEndDate's page, both included; this is the
     * adapter's count.
     */
    private int mPagerSize;
    /** 正在设置日期范围或静默跳转，此时翻页不回调 */
    private boolean mIsInitializing;
    /** 首次布局后回调一次；之后设置日期范围不回调，还未送出的这次回调也撤下 */
    private boolean mPendingCallBack;

    private OnCalendarChangedListener mOnCalendarChangedListener;
    private OnCalendarMultipleChangedListener mOnCalendarMultipleChangedListener;

    /**
     * Kept as a single instance so removeCallbacks can cancel a report already posted.
     */
    private final Runnable mCallBackRunnable = new Runnable() {
        @Override
        public void run() {
            callBack();
        }
    };

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, new InnerPainter(context, attrs));
    }

    /**
     * 折叠日历里的月、周日历：属性取自外层日历，画笔与另一个日历共用
     */
    BaseCalendar(Context context, AttributeSet calendarAttrs, InnerPainter painter) {
        super(context);
        init(context, calendarAttrs, painter);
    }

    private void init(Context context, AttributeSet attrs, InnerPainter painter) {
        // Week start and calendar height come from two separate styleable sets; the height falls
        // back to 300dp.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NCalendar);
        mFirstDayOfWeek = a.getInt(R.styleable.NCalendar_firstDayOfWeek, CalendarUtil.SUNDAY);
        a.recycle();
        a = context.obtainStyledAttributes(attrs, R.styleable.CalendarAttrs);
        mCalendarHeight = (int) a.getDimension(R.styleable.CalendarAttrs_calendarHeight,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics()));
        a.recycle();

        mCalendarPainter = painter;
        mCalendarPainter.attachCalendar(this);
        mStartDate = new LocalDate(1901, 2, 1);
        mEndDate = new LocalDate(2099, 12, 31);

        setAdapter(new CalendarAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPagerSelected(position);
            }
        });
        // The calendar starts on today's page, clamped into the range. mPendingCallBack is set
        // only afterwards so the first layout reports this starting state.
        initCalendar(new LocalDate());
        mPendingCallBack = true;
    }

    /**
     * 按当前范围重建各页，跳到 initDate 所在页；单选时选中 initDate
     */
    private void initCalendar(LocalDate initDate) {
        mIsInitializing = true;
        // Example: if the subclass counts months and the range spans three calendar months,
        // getTwoDateCount gives 2, so there are 3 pages.
        mPagerSize = getTwoDateCount(mStartDate, mEndDate) + 1;
        LocalDate date = clampDate(initDate);
        // Multiple mode keeps earlier selections that are still in range and does not select
        // initDate. Single mode replaces the selection with the clamped date.
        if (mSelectedModel == SelectedModel.MULTIPLE) {
            removeUnavailableSelect();
        } else {
            mAllSelectDateList.clear();
            mAllSelectDateList.add(date);
        }
        // Pages are rebuilt before the jump so the target index already exists under the new
        // count.
        getAdapter().notifyDataSetChanged();
        // setCurrentItem fires onPageSelected during the call, which is why mIsInitializing is
        // true around it. Otherwise the page listener would reselect a date and report.
        setCurrentItem(getTwoDateCount(mStartDate, date), false);
        mIsInitializing = false;
        notifyCalendar();
        // Drops a report that onLayout has posted but that has not yet run.
        removeCallbacks(mCallBackRunnable);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPendingCallBack) {
            mPendingCallBack = false;
            // Posted, so the listeners never run inside a layout pass.
            post(mCallBackRunnable);
        }
    }

    private void removeUnavailableSelect() {
        // Walks backwards so that removing an entry does not shift the entries still to be
        // checked.
        for (int i = mAllSelectDateList.size() - 1; i >= 0; i--) {
            if (!isAvailable(mAllSelectDateList.get(i))) {
                mAllSelectDateList.remove(i);
            }
        }
    }

    /**
     * Keeps defaulted selections inside the range, for example a page's first day that falls
     * before a mid-period mStartDate.
     */
    private LocalDate clampDate(LocalDate date) {
        if (date.isBefore(mStartDate)) {
            return mStartDate;
        }
        if (date.isAfter(mEndDate)) {
            return mEndDate;
        }
        return date;
    }

    private static LocalDate parseDate(String date) {
        // Only yyyy-MM-dd is accepted after trimming; Joda throws IllegalArgumentException for any
        // other text.
        return DATE_FORMAT.parseLocalDate(date.trim());
    }

    private void onPagerSelected(int position) {
        if (mIsInitializing) {
            return;
        }
        // Only single mode changes the selection on a page turn; multiple mode keeps its list and
        // just redraws and reports.
        if (mSelectedModel == SelectedModel.SINGLE_SELECTED) {
            LocalDate pageDate = getPageDate(position);
            LocalDate selected = mAllSelectDateList.isEmpty() ? null : mAllSelectDateList.get(0);
            // A selection already on the new page is kept, which lets the click methods select
            // first and then move: their date survives the turn. Otherwise today or the page's
            // first own date is chosen and clamped. For example, swiping to a later month that
            // lacks today selects that month's first day.
            if (selected == null || getTwoDateCount(pageDate, selected) != 0) {
                // A page turned to by itself selects today if it holds today, else its first day.
                LocalDate today = new LocalDate();
                LocalDate target = getTwoDateCount(pageDate, today) == 0 ? today : getCurrectDateList(pageDate).get(0);
                mAllSelectDateList.clear();
                mAllSelectDateList.add(clampDate(target));
            }
        }
        notifyCalendar();
        callBack();
    }

    /**
     * 通知监听：单选时回调选中的日期，多选时回调选中的列表。隐藏时不回调。
     */
    private void callBack() {
        // A hidden calendar stays quiet, and with zero pages there is no page date to report.
        if (getVisibility() != VISIBLE || mPagerSize == 0) {
            return;
        }
        LocalDate pageDate = getPageDate(getCurrentItem());
        List<LocalDate> currSelectList = new ArrayList<>();
        for (LocalDate date : mAllSelectDateList) {
            if (getTwoDateCount(pageDate, date) == 0) {
                currSelectList.add(date);
            }
        }
        // Year and month come from the page's first selection, in selection order, or from the
        // page date when the page holds none. In that case the single listener receives null.
        LocalDate pivot = currSelectList.isEmpty() ? pageDate : currSelectList.get(0);
        if (mSelectedModel == SelectedModel.MULTIPLE) {
            if (mOnCalendarMultipleChangedListener != null) {
                // The multiple listener receives a copy of the full list, so later changes to the
                // selection do not show up in it.
                mOnCalendarMultipleChangedListener.onCalendarChange(this, pivot.getYear(), pivot.getMonthOfYear(),
                        currSelectList, new ArrayList<>(mAllSelectDateList));
            }
        } else if (mOnCalendarChangedListener != null) {
            mOnCalendarChangedListener.onCalendarChange(this, pivot.getYear(), pivot.getMonthOfYear(),
                    currSelectList.isEmpty() ? null : currSelectList.get(0));
        }
    }

    private void selectDate(LocalDate date) {
        if (mSelectedModel == SelectedModel.MULTIPLE) {
            // Equality is by LocalDate value, so clicking a selected date again removes it.
            if (mAllSelectDateList.contains(date)) {
                mAllSelectDateList.remove(date);
                return;
            }
            // When the list is full the new date is still added. With a limit of 3 and [a,b,c],
            // clicking d gives [b,c,d] by removing the oldest, or just [d] under FULL_CLEAR.
            if (mAllSelectDateList.size() >= mMultipleNum) {
                if (mMultipleNumModel == MultipleNumModel.FULL_CLEAR) {
                    mAllSelectDateList.clear();
                } else {
                    mAllSelectDateList.remove(0);
                }
            }
            mAllSelectDateList.add(date);
        } else {
            mAllSelectDateList.clear();
            mAllSelectDateList.add(date);
        }
    }

    /**
     * 转到 position 页；页没变时直接回调，变了由翻页回调
     */
    private void moveToPage(int position, boolean smoothScroll) {
        // A page change reports through onPagerSelected, and staying on the same page fires no
        // page event, so exactly one report follows either way.
        if (position != getCurrentItem()) {
            setCurrentItem(position, smoothScroll);
        } else {
            callBack();
        }
    }

    /**
     * 点击了当前页（当月或当周）的日期
     */
    public void onClickCurrectMonthOrWeekDate(LocalDate date) {
        selectDate(date);
        notifyCalendar();
        callBack();
    }

    /**
     * 点击了月视图里上个月的日期：选中后翻到上个月
     */
    public void onClickLastMonthDate(LocalDate date) {
        selectDate(date);
        notifyCalendar();
        // The date is selected before the move so onPagerSelected finds it on the new page and
        // keeps it. In multiple mode, a date just toggled off still moves the pager.
        moveToPage(getTwoDateCount(mStartDate, date), true);
    }

    /**
     * 点击了月视图里下个月的日期：选中后翻到下个月
     */
    public void onClickNextMonthDate(LocalDate date) {
        selectDate(date);
        notifyCalendar();
        moveToPage(getTwoDateCount(mStartDate, date), true);
    }

    /**
     * 跳到 yyyy-MM-dd 的日期并选中（多选时只跳转）；超出范围的日期不处理
     */
    public void jumpDate(String date) {
        LocalDate localDate = parseDate(date);
        // Dates outside the range are ignored and nothing is reported; a malformed string makes
        // parseDate throw.
        if (!isAvailable(localDate)) {
            return;
        }
        if (mSelectedModel != SelectedModel.MULTIPLE) {
            selectDate(localDate);
        }
        notifyCalendar();
        moveToPage(getTwoDateCount(mStartDate, localDate), false);
    }

    /**
     * 选中 date 并转到它所在页，不回调；折叠日历用它让隐藏的日历跟上显示的日历
     */
    void selectQuietly(LocalDate date) {
        if (!isAvailable(date)) {
            return;
        }
        if (mSelectedModel != SelectedModel.MULTIPLE) {
            mAllSelectDateList.clear();
            mAllSelectDateList.add(date);
        }
        // Guarded like initCalendar, so the page event neither reselects nor reports.
        mIsInitializing = true;
        setCurrentItem(getTwoDateCount(mStartDate, date), false);
        mIsInitializing = false;
        // A calendar kept in step this way must not report its first layout either.
        mPendingCallBack = false;
        notifyCalendar();
    }

    /**
     * 设置可选的日期范围（yyyy-MM-dd），并跳到 initDate
     */
    public void setDateInterval(String startDate, String endDate, String initDate) {
        LocalDate start = parseDate(startDate);
        LocalDate end = parseDate(endDate);
        // The range is checked before any field is assigned, so a throw leaves the old range in
        // place. An equal start and end gives a single page.
        if (start.isAfter(end)) {
            throw new IllegalArgumentException("startDate must not be after endDate: " + startDate + " > " + endDate);
        }
        mStartDate = start;
        mEndDate = end;
        // initCalendar clamps initDate, so a date outside the new range lands on the nearer end.
        initCalendar(initDate == null || initDate.trim().isEmpty() ? new LocalDate() : parseDate(initDate));
    }

    public void toLastPager() {
        // At the first or last page nothing happens and nothing is reported; otherwise the smooth
        // turn reports through onPagerSelected.
        if (getCurrentItem() > 0) {
            setCurrentItem(getCurrentItem() - 1, true);
        }
    }

    public void toNextPager() {
        if (getCurrentItem() < mPagerSize - 1) {
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    public void setSelectedMode(SelectedModel selectedModel) {
        mSelectedModel = selectedModel;
        // Leaving multiple mode keeps only the earliest selected date.
        if (selectedModel != SelectedModel.MULTIPLE && mAllSelectDateList.size() > 1) {
            LocalDate first = mAllSelectDateList.get(0);
            mAllSelectDateList.clear();
            mAllSelectDateList.add(first);
        }
        notifyCalendar();
    }

    /**
     * 多选时最多选中 multipleNum 个，选满后按 multipleNumModel 处理新的点击
     */
    public void setMultipleNum(int multipleNum, MultipleNumModel multipleNumModel) {
        mMultipleNum = multipleNum;
        mMultipleNumModel = multipleNumModel;
        // The oldest selections are trimmed first so the list fits the new limit at once.
        while (mAllSelectDateList.size() > multipleNum) {
            mAllSelectDateList.remove(0);
        }
        notifyCalendar();
    }

    /**
     * 用 selectDateList 替换全部选中的日期，不回调
     */
    public void exchangeSelectDateList(List<LocalDate> selectDateList) {
        mAllSelectDateList.clear();
        if (selectDateList != null) {
            for (LocalDate date : selectDateList) {
                // Nulls and duplicates are dropped and order is kept. The range is not checked, so
                // out-of-range dates can stay selected.
                if (date != null && !mAllSelectDateList.contains(date)) {
                    mAllSelectDateList.add(date);
                }
            }
        }
        notifyCalendar();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        mOnCalendarChangedListener = onCalendarChangedListener;
    }

    public void setOnCalendarMultipleChangedListener(OnCalendarMultipleChangedListener onCalendarMultipleChangedListener) {
        mOnCalendarMultipleChangedListener = onCalendarMultipleChangedListener;
    }

    public InnerPainter getCalendarPainter() {
        return mCalendarPainter;
    }

    public List<LocalDate> getAllSelectDateList() {
        // Returns the live list, not a copy; changing it changes the selection with no redraw or
        // report.
        return mAllSelectDateList;
    }

    /**
     * 当前页中属于该页（当月或当周）的日期
     */
    public List<LocalDate> getCurrectDateList() {
        return getCurrectDateList(getPageDate(getCurrentItem()));
    }

    private List<LocalDate> getCurrectDateList(LocalDate pageDate) {
        List<LocalDate> list = new ArrayList<>();
        for (LocalDate date : getPageDateList(pageDate)) {
            // Drawn dates outside the page's own period, such as neighbouring-month days, are left
            // out.
            if (getTwoDateCount(pageDate, date) == 0) {
                list.add(date);
            }
        }
        return list;
    }

    public boolean isAvailable(LocalDate date) {
        return !date.isBefore(mStartDate) && !date.isAfter(mEndDate);
    }

    /**
     * 重绘已创建的各页
     */
    public void notifyCalendar() {
        // Only pages the ViewPager currently holds are children; the others are drawn fresh when
        // they are created.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    private LocalDate getPageDate(int position) {
        return getIntervalDate(mStartDate, position);
    }

    /**
     * 两个日期所在页相隔的页数（月数或周数）
     */
    protected abstract int getTwoDateCount(LocalDate startDate, LocalDate endDate);

    /**
     * date 所在页之后第 count 页中的一天
     */
    protected abstract LocalDate getIntervalDate(LocalDate date, int count);

    /**
     * pageDate 所在页画出的全部日期
     */
    protected abstract List<LocalDate> getPageDateList(LocalDate pageDate);

    protected abstract CalendarView createCalendarView(Context context, LocalDate pageDate, List<LocalDate> dateList);

    private class CalendarAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPagerSize;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LocalDate pageDate = getPageDate(position);
            // A page view is built anew from its date each time it is instantiated; none are
            // reused.
            CalendarView calendarView = createCalendarView(getContext(), pageDate, getPageDateList(pageDate));
            container.addView(calendarView);
            return calendarView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt after the range changes, since the same index then means another
            // month or week.
            return POSITION_NONE;
        }
    }
}
