/*
 * Handles a tap on one option chip of a filter entry in OtherFilterCompAdapter. onClick packs the
 * listener, the view and a JoinPoint into a FilterClickClosure and passes it to
 * RepeatClickAspect.throttleClick, so onClickBody runs only if the aspect runs that closure.
 * onClickBody selects the option whose index matches the chip's tag, clears the chips from the
 * float layout and asks the adapter to redraw that entry.
 */
package com.sellevik.p2pscomp.file.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.file.model.OtherFilterModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FilterClickListener implements View.OnClickListener {

    final int childPosition;
    final P2PSTextView textView;
    final OtherFilterModel.DataBean.ScreenListBean screenListBean;
    final QMUIFloatLayout floatLayout;
    final OtherFilterCompAdapter adapter;

    FilterClickListener(OtherFilterCompAdapter adapter, P2PSTextView textView, OtherFilterModel.DataBean.ScreenListBean screenListBean, int childPosition, QMUIFloatLayout floatLayout) {
        this.adapter = adapter;
        this.textView = textView;
        this.screenListBean = screenListBean;
        this.childPosition = childPosition;
        this.floatLayout = floatLayout;
    }

    static final void onClickBody(FilterClickListener listener, View v, JoinPoint joinPoint) {

        // This is the option index stored on the chip under R.id.floatlayout_text when it was
        // created. The tag must be set, because unboxing a null tag to int fails.
        int position = (int) listener.textView.getTag(R.id.floatlayout_text);

        // Selection is single-choice: with tag 2 and four options, options 0, 1 and 3 become
        // unselected and option 2 becomes selected.
        for (int i = 0; i < listener.screenListBean.getOptionsList().size(); i++) {
            listener.screenListBean.getOptionsList().get(i).setSelect(position == i);
        }

        //标志删除
        listener.adapter.mIntegers.remove(listener.childPosition);
        // Every chip is removed here, and the child notification below leaves redrawing the entry
        // at (0, childPosition) to the adapter's bind.
        listener.floatLayout.removeAllViews();

        listener.adapter.notifyChildChanged(0, listener.childPosition);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OtherFilterCompAdapter.java", FilterClickListener.class);
        // Builds the static join-point description for onClick once, from the static block, before
        // any click can reach onClick.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.file.adapter.FilterClickListener", "android.view.View", "view", "", "void"), 125);
    }

    static {
        initJoinPoints();
    }

    /**
     * This field is declared after the static block but has no initializer, so the value
     * initJoinPoints set stays in place. Adding "= null" here would reset it after the block runs.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    @Override
    public void onClick(View view) {
        // Any Throwable from the aspect or from the body, checked ones included, is rethrown
        // unwrapped through sneakyThrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // 点击逻辑交给防重复点击切面执行
            aspect.throttleClick(new FilterClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不经检查地原样抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
