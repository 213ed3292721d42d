/*
 * Wraps an EmuiCalendar in a component that toggles between a week strip and a month grid.
 * prepareComponent looks up the views, then registers an internal listener that forwards each
 * calendar change to the one set through setOnCalendarChangedListener. A click goes from onClick
 * to RepeatClickAspect.throttleClick wrapped in a CalendarComponent$AjcClosure1, and
 * onClick_aroundBody0 performs the expand or collapse only when that closure runs. setPointList
 * and setCompBg use views found in prepareComponent, so they must be called after it.
 */
package com.sellevik.p2pscomp.selector;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.calendar.calendar.BaseCalendar;
import com.sellevik.p2pswidget.calendar.calendar.EmuiCalendar;
import com.sellevik.p2pswidget.calendar.enumeration.CalendarState;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarChangedListener;
import com.sellevik.p2pswidget.calendar.painter.InnerPainter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.joda.time.LocalDate;

/**
 * @描述 组件：日历
 */
public class CalendarComponent extends BaseComponent {

    /**
     * Describes the onClick method-execution join point. The static initializer fills it once, so
     * every onClick call can build its JoinPoint from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private LinearLayout mLlCompCalendar;
    private EmuiCalendar mCldvComp;
    private IconTextView mIctvCalendarExpand;
    private LinearLayout mLlCompContentView;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CalendarComponent.java", CalendarComponent.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.selector.CalendarComponent",
                        "android.view.View", "view", "", "void"), 105);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.component_calendar;
    }

    @Override
    public void refreshComponent(Map<String, Object> arguments, Boolean isFirst) {
    }

    @Override
    public void prepareComponent() {
        findView();
        calendarEvent();
    }

    private void findView() {
        getArguments();
        mLlCompCalendar = f(mView, R.id.ll_comp_calendar);
        mCldvComp = f(mView, R.id.calendar_comp);
        mIctvCalendarExpand = f(mView, R.id.ictv_comp_calendar_expand);
        // Makes this component the click handler, which routes taps on the expand icon into
        // onClick.
        setClickListener(this, mIctvCalendarExpand);
    }

    private void calendarEvent() {
        mCldvComp.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
                if (mOnCalendarChangedListener != null) {
                    mOnCalendarChangedListener.onCalendarChange(baseCalendar, year, month, localDate);
                }
            }
        });
    }

    /**
     * 设置需要显示标记点的日期
     */
    public void setPointList(String... stringss) {
        // Wraps the varargs array as a fixed-size list; a call with no dates passes an empty list
        // to the painter.
        List<String> strings = Arrays.asList(stringss);
        InnerPainter innerPainter = mCldvComp.getCalendarPainter();
        innerPainter.setPointList(strings);
    }

    private OnCalendarChangedListener mOnCalendarChangedListener;

    public void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        mOnCalendarChangedListener = onCalendarChangedListener;
    }

    /**
     * 点击时根据日历当前状态切换：周状态展开为月，否则收起为周
     */
    static final void onClick_aroundBody0(CalendarComponent component, View view, JoinPoint point) {
        // Runs BaseComponent's onClick first through super$onClick, because a static method cannot
        // use super itself.
        component.super$onClick(view);
        if (view == component.mIctvCalendarExpand) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) component.mCldvComp.getLayoutParams();
            // The week state expands: switch to month view, then grow the view to 300 dp. Any
            // other state collapses: shrink the view to 55 dp, then switch to week view. Both
            // heights are converted to pixels by ScreenUtil.dip2px against the component's
            // Activity.
            if (component.mCldvComp.getCalendarState() == CalendarState.WEEK) {
                component.mCldvComp.toMonth();
                layoutParams.height = ScreenUtil.dip2px(component.getComponentActivity(), 300f);
                component.mCldvComp.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = ScreenUtil.dip2px(component.getComponentActivity(), 55f);
                component.mCldvComp.setLayoutParams(layoutParams);
                component.mCldvComp.toWeek();
            }
        }
    }

    // 点击经 RepeatClickAspect 防重复点击处理后再执行
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // The closure carries this, the View and the JoinPoint in that order, matching the
            // indices CalendarComponent$AjcClosure1.run reads them from.
            aspect.throttleClick(new CalendarComponent$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Any Throwable from the aspect, checked or not, is rethrown as is rather than
            // wrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause on onClick.
     * The declared RuntimeException is never returned, because the method always throws.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onClick_aroundBody0 a way to reach BaseComponent.onClick on a given
     * instance.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }

    /**
     * 设置主体区域背景颜色
     */
    public void setCompBg(@ColorRes int bgAppColorId) {
        // ResUtils.getColor turns the resource id into a color value before it is applied to the
        // outer layout.
        mLlCompCalendar.setBackgroundColor(ResUtils.getColor(bgAppColorId));
    }
}
