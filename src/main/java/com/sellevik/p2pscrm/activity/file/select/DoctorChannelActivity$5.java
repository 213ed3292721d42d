/*
 * Opens the date picker for one date row when it is tapped. It uses the same join point and
 * RepeatClickAspect.throttleClick path as the activity's own onClick. The closure's run calls
 * onClickBody, which checks the row's is_click flag through the activity's isClick and then calls
 * dateSelector.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorChannelActivity$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final DoctorChannelActivity activity;
    final int isClickFlag;
    /**
     * This is the field's live map inside tab_son, so the date text that dateSelector writes into
     * it is what the save step reads.
     */
    final Map item;
    final IconTextView titleView;
    final IconTextView contentView;
    final String dateFormat;

    DoctorChannelActivity$5(DoctorChannelActivity activity, int isClickFlag, Map item, IconTextView titleView, IconTextView contentView, String dateFormat) {
        this.activity = activity;
        this.isClickFlag = isClickFlag;
        this.item = item;
        this.titleView = titleView;
        this.contentView = contentView;
        this.dateFormat = dateFormat;
    }

    /**
     * Nothing happens when isClick returns false, such as in read-only model "2", or in change
     * mode with is_click 0.
     */
    static final void onClickBody(DoctorChannelActivity$5 listener, View view, JoinPoint joinPoint) {
        if (listener.activity.isClick(listener.isClickFlag)) {
            listener.activity.dateSelector(listener.item, listener.titleView, listener.contentView, listener.dateFormat);
        }

    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new DoctorChannelActivity$5$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DoctorChannelActivity.java", DoctorChannelActivity$5.class);
        // Describes the execution of onClick; it is made once per class and reused for every
        // click's join point.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.select.DoctorChannelActivity$5", "android.view.View", "view", "", "void"), 632);
    }
}
