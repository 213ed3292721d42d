/*
 * Click listener for the region dialog's cancel button; its only effect is to close that dialog.
 * onClick does not act directly: it builds a JoinPoint from CLICK_JOIN_POINT, packs it with itself
 * and the view into a CancelClickClosure, and passes that closure to
 * RepeatClickAspect.throttleClick. The real work is done in handleClick.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.app.Dialog;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 取消筛选
 */
class CancelClickListener implements View.OnClickListener{
    /**
     * Static description of the onClick execution, built once in the static block. Each click
     * pairs it with the live target and argument through Factory.makeJP.
     */
    private static final JoinPoint.StaticPart CLICK_JOIN_POINT;

    static {
        Factory factory = new Factory("CancelClickListener.java", CancelClickListener.class);
        CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2psoffice.activity.businessOrder.select.CancelClickListener", "android.view.View",
                        "view", "", "void"), 229);
    }

    final OrderAddHouseActivity activity;
    final Dialog dialog;

    CancelClickListener(OrderAddHouseActivity activity,Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Only dismisses the dialog. The activity's id fields and screenValue keep their previous
     * values, so a cancelled choice is not applied. The view and join point are not used.
     */
    static void handleClick(CancelClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    // 经 RepeatClickAspect 防重复点击后执行 handleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the indices that CancelClickClosure.run reads: listener, then
            // view, then join point.
            Object[] args = {this, v, joinPoint};
            aspect.throttleClick(new CancelClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable, checked or not, without wrapping it, by casting it to the inferred
     * unchecked type. The RuntimeException return type only lets callers write throw
     * sneakyThrow(...); the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
