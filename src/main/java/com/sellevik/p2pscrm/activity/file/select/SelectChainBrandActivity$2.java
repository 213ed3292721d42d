/*
 * Handles taps on the search button. onClick builds an AspectJ join point for this listener and
 * view, packs it with the listener and view into a closure, and hands that closure to
 * RepeatClickAspect.throttleClick, which decides whether the real body, onClick_aroundBody0, runs.
 * That body reads the activity's search field and either shows a toast for empty input or calls
 * searchClient with the text.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 搜索按钮点击，经 RepeatClickAspect 防重复点击后执行搜索
 */
class SelectChainBrandActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final SelectChainBrandActivity activity;

    static {
        preClinit();
    }

    private static void preClinit() {
        // The static part is built once when the class loads and is reused by every click, so each
        // onClick only creates the per-call join point.
        Factory factory = new Factory("SelectChainBrandActivity.java", SelectChainBrandActivity$2.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.select.SelectChainBrandActivity$2", "android.view.View", "view", "",
                        "void"), 106);
    }

    SelectChainBrandActivity$2(SelectChainBrandActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(SelectChainBrandActivity$2 listener, View view, JoinPoint point) {
        // The text becomes a String through concatenation; an empty field stops here, so no
        // request is sent.
        if (StringUtil.isEmpty("" + listener.activity.mEtBaseSearch.getText())) {
            ToastUtils.normal("请输入关键字！");
            return;
        }

        listener.activity.searchClient("" + listener.activity.mEtBaseSearch.getText());
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new SelectChainBrandActivity$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow lets any Throwable from the closure, checked or not, leave onClick as it is,
            // even though onClick declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    //将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
