/*
 * Handles a tap on a brand row as single selection. The tapped brand's selected flag flips, every
 * other brand in the adapter's model is cleared, the item click listener is told the result, and
 * the list refreshes. onClick routes the work through a closure passed to RepeatClickAspect, and
 * onClick_aroundBody0 runs only when that closure runs. The flags live on the BrandListBean
 * objects of the shared model, and the next bind reads them to set the checkboxes.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscomp.model.ChainBrandModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Toggles the clicked brand and clears all others; the click is routed through RepeatClickAspect to throttle repeated taps.
 */
class SelectChainBrandAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final SelectChainBrandAdapter adapter;
    final ChainBrandModel.DataBean.BrandListBean brandListBean;
    final int chilidPos;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SelectChainBrandAdapter.java", SelectChainBrandAdapter$1.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.select.adapter.SelectChainBrandAdapter$1", "android.view.View",
                        "view", "", "void"), 76);
    }

    SelectChainBrandAdapter$1(SelectChainBrandAdapter adapter, ChainBrandModel.DataBean.BrandListBean brandListBean, int chilidPos) {
        this.adapter = adapter;
        this.brandListBean = brandListBean;
        this.chilidPos = chilidPos;
    }

    static final void onClick_aroundBody0(SelectChainBrandAdapter$1 listener, View view, JoinPoint joinPoint) {
        SelectChainBrandAdapter adapter = listener.adapter;
        // Without a listener the tap changes nothing, not even the select flags.
        if (adapter.mOnItemClickListener != null) {
            for (int i = 0; i < adapter.mChainBrandModel.getData().getBrandList().size(); i++) {
                ChainBrandModel.DataBean.BrandListBean bean = adapter.mChainBrandModel.getData().getBrandList().get(i);
                boolean selected = false;
                // Matches by chain_brand_id, not by position. If two beans share an id, each one
                // flips and is reported separately.
                if (bean.getChain_brand_id() == listener.brandListBean.getChain_brand_id()) {
                    // The new state comes from the bean in the list. An unchecked brand becomes
                    // checked and is reported. Tapping it again unchecks it and reports null.
                    boolean isSelect = !bean.isSelect();
                    selected = isSelect;
                    adapter.mOnItemClickListener.onItemClick(view, listener.chilidPos, isSelect ? listener.brandListBean : null);
                }
                // Every non-matching bean is set to false, so after a tap at most one brand is
                // selected when ids are unique.
                bean.setSelect(selected);
            }
            // Runs once after the loop, so the rows are rebound with all flags already updated.
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new SelectChainBrandAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
