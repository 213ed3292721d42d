/*
 * Handles the search button. Each tap is wrapped in a SearchClickClosure and handed to
 * RepeatClickAspect.throttleClick. When that closure runs, onClickAround checks the search text
 * and restarts the activity's product query from page one. The static initializer builds the join
 * point static part once, before any click.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.utils.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final SelectPurchaseGoodsListActivity activity;

    static {
        initJoinPoints();
    }

    // 为 onClick 建立切面连接点，供防重复点击使用
    private static void initJoinPoints() {
        Factory factory = new Factory("SelectPurchaseGoodsListActivity.java", SearchClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2psoffice.activity.businessOrder.select.SearchClickListener",
                        "android.view.View", "view", "", "void"), 131);
    }

    SearchClickListener(SelectPurchaseGoodsListActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs only when the closure is invoked. Blank or whitespace-only input shows a hint toast and
     * leaves pageNum and search_text unchanged.
     */
    static final void onClickAround(SearchClickListener listener, View view, JoinPoint point) {
        if (StringUtil.isEmpty((listener.activity.mClet_base_search.getText() + "").trim())) {
            ToastUtils.normal(R.string.hint_search);
            return;
        }
        // The page is reset before getData so that the response replaces loadedGoodsList instead
        // of appending to the old results.
        listener.activity.pageNum = 1;
        listener.activity.search_text = (listener.activity.mClet_base_search.getText() + "").trim();
        listener.activity.getData(null);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order {listener, view, join point} is what SearchClickClosure.run reads back by
            // index.
            Object[] state = {this, view, point};
            aspect.throttleClick(new SearchClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 以非受检方式重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
