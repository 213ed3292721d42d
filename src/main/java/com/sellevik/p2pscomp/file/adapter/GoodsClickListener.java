/*
 * Handles a tap on a product row or its checkbox in InvolvedProductCompAdapter. onClick wraps the
 * listener, the view and a JoinPoint in a GoodsClickClosure and passes it to
 * RepeatClickAspect.throttleClick, so onClickBody runs only if the aspect runs that closure. The
 * body flips the product's select flag and refreshes the whole adapter, so the checkbox is redrawn
 * from the model.
 */
package com.sellevik.p2pscomp.file.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.model.file.GoodsListModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GoodsClickListener implements View.OnClickListener {

    final GoodsListModel.DataBean.GoodsListBean goodsListBean;
    final InvolvedProductCompAdapter adapter;

    GoodsClickListener(InvolvedProductCompAdapter adapter, GoodsListModel.DataBean.GoodsListBean goodsListBean) {
        this.adapter = adapter;
        this.goodsListBean = goodsListBean;
    }

    static final void onClickBody(GoodsClickListener listener, View v, JoinPoint joinPoint) {
        // This toggles rather than sets, so two taps that both reach the body return the flag to
        // where it started.
        listener.goodsListBean.setSelect(!listener.goodsListBean.isSelect());
        listener.adapter.notifyDataChanged();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("InvolvedProductCompAdapter.java", GoodsClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.file.adapter.GoodsClickListener", "android.view.View", "view", "", "void"), 66);
    }

    static {
        initJoinPoints();
    }

    /**
     * This field has no initializer, so the value assigned from the earlier static block is not
     * overwritten.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // 点击逻辑交给防重复点击切面执行
            aspect.throttleClick(new GoodsClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不经检查地原样抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
