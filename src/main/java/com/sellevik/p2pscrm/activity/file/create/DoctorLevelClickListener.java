/*
 * Handles clicks on the goods selection row of DoctorLevelActivity. Each click goes through
 * RepeatClickAspect.throttleClick, with an AspectJ join point and a DoctorLevelClickClosure, so
 * the aspect decides whether handleClick runs. handleClick either grades the current goods without
 * leaving the screen or just opens the goods spinner.
 */
package com.sellevik.p2pscrm.activity.file.create;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.utils.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorLevelClickListener implements View.OnClickListener {
    final DoctorLevelActivity activity;

    DoctorLevelClickListener(DoctorLevelActivity activity) {
        this.activity= activity;
    }

    @Override
    @RepeatClick
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.throttleClick(new DoctorLevelClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    /**
     * Reads the activity's package-private fields. When isRequired returns true, nothing happens.
     * Otherwise getLevel runs with isback false, expanding the spinner after a successful grade,
     * or at once when there are no answers.
     */
    static final void handleClick(DoctorLevelClickListener listener, View v, JoinPoint joinPoint) {
        LogUtils.debug("1111111");
        if(StringUtil.isNotEmpty(listener.activity.doctor_question_level_id)){
            LogUtils.debug("22222222222");
            if(listener.activity.mFieldAdapter.isRequired()){
                return;
            }
            LogUtils.debug("3333333");
            listener.activity.getLevel(listener.activity.mFieldAdapter.getCustom(),""+ listener.activity.mSpDoctorGoods.getText(),false);
        }else {
            listener.activity.mSpDoctorGoods.expand();
        }
    }

    /**
     * The unchecked generic cast lets any throwable leave onClick without wrapping. The return
     * type only exists so callers can write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickPoint;
    static {
        initPoints();
    }
    /**
     * Builds the static join point once, at class load, as a method-execution of an onClick taking
     * one View.
     */
    private static void initPoints() {
        Factory factory = new Factory("DoctorLevelActivity.java", DoctorLevelClickListener.class );
        DoctorLevelClickListener.clickPoint = factory.makeSJP( "method-execution", factory.makeMethodSig( "1",
                "onClick", "com.sellevik.p2pscrm.activity.file.create.DoctorLevelActivity$2" , "android.view.View",
                "view", "", "void") , 192 );
    }
}
