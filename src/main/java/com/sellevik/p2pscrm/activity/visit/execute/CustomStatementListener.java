/*
 * Handles a tap on a multi-line field's custom-statement link by opening the custom statement
 * screen with that field's index and input limits. onClick wraps the tap in a join point and a
 * CustomStatementClosure and hands both to RepeatClickAspect.throttleClick. When the aspect lets
 * the click run, the closure calls onClickAdvice, which fills a Bundle and calls the activity's
 * navigateTo. GoodsTemplateActivity.receiveEvent listens for events whose code matches the
 * event_code sent here.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CustomStatementListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every instance. It describes this class's
     * onClick execution for the join point that each tap hands to the aspect.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    final GoodsTemplateActivity activity;
    final int position;
    final String characterType;
    final int characterLong;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("GoodsTemplateActivity.java", CustomStatementListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.visit.execute.CustomStatementListener", "android.view.View", "view", "",
                        "void"), 311);
    }

    CustomStatementListener(GoodsTemplateActivity activity, int position, String characterType, int characterLong) {
        this.activity = activity;
        this.position = position;
        this.characterType = characterType;
        this.characterLong = characterLong;
    }

    @Override
    public void onClick(View v) {
        // 经防重复点击切面处理后再执行 onClickAdvice
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new CustomStatementClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickAdvice(CustomStatementListener listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // childPosition is the field's index in the activity's fieldList, not its row index,
        // because receiveEvent uses it to find the EditText to fill.
        bundle.putInt("childPosition", listener.position);
        bundle.putString("character_type", listener.characterType);
        bundle.putInt("character_long", listener.characterLong);
        bundle.putInt("event_code", EC.CRM.CUSTOM_STATEMENT_2);
        listener.activity.navigateTo("/p2pscrm/activity/statement/CustomStatement", bundle);
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it. The cast is unchecked,
     * so the original throwable propagates unchanged, and the RuntimeException return type lets
     * callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
