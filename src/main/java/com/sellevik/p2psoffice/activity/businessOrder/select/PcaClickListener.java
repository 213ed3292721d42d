/*
 * Click listener for the region row; it opens the selection dialog once regionList is loaded. Like
 * the other listeners here, onClick wraps the call in a PcaClickClosure that carries itself, the
 * view and a fresh JoinPoint, and hands it to RepeatClickAspect.throttleClick. handleClick does
 * the work.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选择省市区
 */
class PcaClickListener implements  View.OnClickListener{
    private static final JoinPoint.StaticPart CLICK_JOIN_POINT;

    static {
        Factory factory = new Factory("PcaClickListener.java", PcaClickListener.class);
        CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2psoffice.activity.businessOrder.select.PcaClickListener", "android.view.View",
                        "view", "", "void"), 116);
    }

    final OrderAddHouseActivity activity;

    PcaClickListener(OrderAddHouseActivity activity){
        this.activity = activity;
    }

    /**
     * A null regionList only triggers a new request, and the dialog does not open on that click;
     * the user has to tap again once the data arrives. showAddressDiaLog depends on this check,
     * because initPca reads regionList.
     */
    static void handleClick(PcaClickListener listener, View v, JoinPoint joinPoint) {
        // 地区数据尚未加载时重新请求
        if(listener.activity.regionList == null){
            listener.activity.initRegionList();
        }else {
            listener.activity.showAddressDiaLog();
        }
    }

    // 经 RepeatClickAspect 防重复点击后执行 handleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the indices that PcaClickClosure.run reads.
            Object[] args = {this, v, joinPoint};
            aspect.throttleClick(new PcaClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Throws the caught Throwable unchanged as an unchecked exception; the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
