/*
 * Opens the product selection screen for an AddMissingFlowActivity when its product row is
 * clicked, once RepeatClickAspect's throttleClick lets the click through. onClick wraps the
 * listener, the view and a join point from the static onClickJoinPoint in a
 * GoodsClickListenerAjcClosure1. That closure's run calls onClickBody.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GoodsClickListener implements View.OnClickListener {

    final AddMissingFlowActivity activity;

    GoodsClickListener(AddMissingFlowActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(GoodsClickListener listener, View v, JoinPoint joinPoint) {
        // Asks for multi-select, marks the request as setting the product of a flow appeal and
        // titles the screen "产品规格". The activity takes the choice back through its SELECT_GOODS
        // event handling.
        Bundle bundle = new Bundle();
        bundle.putString("multi_select", "1");
        bundle.putString("is_set_flow_appeal", "1");//通过选择商品规格界面设置流向申诉中的商品
        bundle.putString("title", "产品规格");
        listener.activity.navigateTo("/p2pscrm/activity/file/select/selectgoods", bundle);
    }

    @Override
    public void onClick(View v) {
        // 经 RepeatClickAspect 防重复点击后执行 onClickBody
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new GoodsClickListenerAjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws the caught throwable unchanged; the unchecked cast to T lets checked exceptions leave
     * onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("AddMissingFlowActivity.java", GoodsClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.flowAppeal.create.AddMissingFlowActivity$2", "android.view.View", "v", "", "void"), 82);
    }

    private static JoinPoint.StaticPart onClickJoinPoint;
}
