/*
 * Handles a tap on a clickable row of BelongHospitalCompAdapter. onClick wraps the listener, the
 * view and a JoinPoint in an ItemClickClosure for RepeatClickAspect.throttleClick, so onClickBody
 * runs only if the aspect runs it. The body does nothing unless the adapter has an item listener.
 * Otherwise it builds a Bundle from the row at the captured position and passes it to onItemClick,
 * first opening the adapter's input dialog for rows whose hint is the click-to-write text.
 */
package com.sellevik.p2pscomp.file.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    final int childPosition;
    final String title;
    final IconTextView subTitle;
    final BelongHospitalCompAdapter adapter;

    ItemClickListener(BelongHospitalCompAdapter adapter, int childPosition, String title, IconTextView subTitle) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.title = title;
        this.subTitle = subTitle;
    }

    static final void onClickBody(ItemClickListener listener, View v, JoinPoint joinPoint) {

        if (listener.adapter.mOnItemClickListener != null) {
            Bundle bundle = new Bundle();
            // The title and subtitle are read from the model at click time, so edits made after
            // the row was bound are included.
            bundle.putString("title", listener.adapter.mTextModels.get(listener.childPosition).getTitle());
            bundle.putString("subtitle", listener.adapter.mTextModels.get(listener.childPosition).getSubTitle());
            // The title captured at bind time decides the case. An empty title means the
            // add/delete row, which sends "itemStyle" (1 or 2) and no "id"; any other row sends
            // its "id" instead.
            if (StringUtil.isEmpty(listener.title)) {
                bundle.putInt("itemStyle", listener.adapter.mLastItemStyle);
            } else {
                bundle.putInt("id", listener.adapter.mTextModels.get(listener.childPosition).getId());

                // The dialog starts from the subtitle view's current text. getSubTitleHint must be
                // non-null here, because equals is called on it.
                if (listener.adapter.mTextModels.get(listener.childPosition).getSubTitleHint().equals(ResUtils.getString(R.string.click_write))) {
                    listener.adapter.showInputPopup(listener.subTitle.getText().toString(), listener.childPosition);
                }
            }


            // InputDialog.show does not wait for input, so onItemClick runs while the dialog is
            // still open and the bundle holds the subtitle from before any input.
            listener.adapter.mOnItemClickListener.onItemClick(v, listener.childPosition, bundle);
        }


    }

    private static void initJoinPoints(){
        Factory factory = new Factory("BelongHospitalCompAdapter.java", ItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.file.adapter.ItemClickListener", "android.view.View", "view", "", "void"), 103);
    }

    static {
        initJoinPoints();
    }

    /**
     * This field has no initializer, so the value initJoinPoints assigned from the earlier static
     * block stays in place.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // 点击逻辑交给防重复点击切面执行
            aspect.throttleClick(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不经检查地原样抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
