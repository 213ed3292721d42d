/*
 * Click listener that checks the stored key with the activity's checkSelectGoods and, only when
 * the check fails, shows goods_toast_str as a toast; a passing check does nothing more here.
 * onClick builds an AspectJ join point, packs this, the view and the join point into a state
 * array, and hands a closure over it to RepeatClickAspect.throttleClick. The array order must
 * match the indexes ProductDataReportActivity$26$AjcClosure1.run reads back.
 */
package com.sellevik.p2pscrm.activity.visit.execute.selfReport;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProductDataReportActivity$26 implements View.OnClickListener {
    /**
     * Built once in the static initializer and reused for every join point this class creates.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ProductDataReportActivity activity;
    final String key;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("ProductDataReportActivity.java", ProductDataReportActivity$26.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.visit.execute.selfReport.ProductDataReportActivity$26",
                "android.view.View", "view", "", "void"), 2001);
    }

    ProductDataReportActivity$26(ProductDataReportActivity activity, String key)
    {
        this.activity = activity;
        this.key = key;
    }

    /**
     * The view and join point arguments are unused; the result depends only on the key.
     */
    static final void onClick_aroundBody0(ProductDataReportActivity$26 listener, View view, JoinPoint joinpoint)
    {
        if (!listener.activity.checkSelectGoods(listener.key))
            ToastUtils.normal(listener.activity.goods_toast_str);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatclickaspect = RepeatClickAspect.aspectOf();
            Object state[] = {
                    this, view, joinpoint
            };
            // 防重复点击，实际处理在 onClick_aroundBody0
            repeatclickaspect.throttleClick((new ProductDataReportActivity$26$AjcClosure1(state)).linkClosureAndJoinPoint(0x11110));
        } catch (Throwable throwable) {
            // Rethrows through the generic helper so the caught Throwable leaves unchanged instead
            // of being wrapped in a RuntimeException.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
