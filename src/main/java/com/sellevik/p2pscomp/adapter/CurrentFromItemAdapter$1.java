/*
 * Handles a tap on one clickable row of CurrentFromItemAdapter. The onClick method does not run
 * the body itself. It packs itself, the view and an AspectJ join point into a closure and passes
 * that closure to RepeatClickAspect.throttleClick, so the aspect decides whether
 * onClick_aroundBody0 runs. The body builds a Bundle that describes the row and reports it to the
 * adapter's listener. For input rows it also opens the adapter's input dialog.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromItemAdapter$1 implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance. It describes onClick for
     * each join point made at tap time.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final CurrentFromItemAdapter adapter;
    final int childPosition;
    final IconTextView subTitle;
    final String title;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CurrentFromItemAdapter.java", CurrentFromItemAdapter$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CurrentFromItemAdapter$1",
                        "android.view.View", "view", "", "void"), 103);
    }

    /**
     * The row index is looked up again in the adapter's list at tap time, so the model that is
     * read is whatever sits at that index when the tap happens.
     */
    CurrentFromItemAdapter$1(CurrentFromItemAdapter adapter, int childPosition, String title, IconTextView subTitle) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.title = title;
        this.subTitle = subTitle;
    }

    static final void onClick_aroundBody0(CurrentFromItemAdapter$1 listener, View view, JoinPoint joinPoint) {
        // Without a listener nothing happens at all, not even the input dialog.
        if (listener.adapter.mOnItemClickListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", listener.adapter.mTextModels.get(listener.childPosition).getTitle());
            bundle.putString("subtitle", listener.adapter.mTextModels.get(listener.childPosition).getSubTitle());
            // An empty title marks the new or delete action row, whose bundle carries the
            // adapter's current style instead of an id.
            if (StringUtil.isEmpty(listener.title)) {
                bundle.putInt("itemStyle", listener.adapter.mLastItemStyle);
            } else {
                bundle.putInt("id", listener.adapter.mTextModels.get(listener.childPosition).getId());
                // Rows whose hint equals the please_input string open the dialog, prefilled with
                // the text the subtitle view shows now.
                if (listener.adapter.mTextModels.get(listener.childPosition).getSubTitleHint().equals(ResUtils.getString(R.string.please_input))) {
                    listener.adapter.showInputPopup(listener.subTitle.getText().toString(), listener.childPosition);
                }
            }

            // The listener is called right after the dialog opens, so the bundle holds the
            // subtitle from before any edit.
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, bundle);
        }
    }

    // 通过 RepeatClickAspect 防止重复点击
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order here must match what the closure's run method reads: listener, view, join
            // point.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new CurrentFromItemAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws any Throwable unchanged, without wrapping checked exceptions, and the declared return
     * type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
