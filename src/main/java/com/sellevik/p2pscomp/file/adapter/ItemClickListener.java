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

    ItemClickListener(BelongHospitalCompAdapter adp, int cp, String t, IconTextView st) {
        this.adapter = adp;
        this.childPosition = cp;
        this.title = t;
        this.subTitle = st;
    }

    /**
     * The body runs only when an outside listener is set. An empty title sends itemStyle; any
     * other title sends the row id instead.
     */
    static final void onClickBody(ItemClickListener inst, View v, JoinPoint thisJoinPoint) {

        if (inst.adapter.mOnItemClickListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", inst.adapter.mTextModels.get(inst.childPosition).getTitle());
            bundle.putString("subtitle", inst.adapter.mTextModels.get(inst.childPosition).getSubTitle());
            if (StringUtil.isEmpty(inst.title)) {
                bundle.putInt("itemStyle", inst.adapter.mLastItemStyle);
            } else {
                bundle.putInt("id", inst.adapter.mTextModels.get(inst.childPosition).getId());

                // Rows whose hint is the click_write string also open the input dialog. The
                // outside listener is still notified right after.
                if (inst.adapter.mTextModels.get(inst.childPosition).getSubTitleHint().equals(ResUtils.getString(R.string.click_write))) {
                    inst.adapter.showInputPopup(inst.subTitle.getText().toString(), inst.childPosition);
                }
            }


            inst.adapter.mOnItemClickListener.onItemClick(v, inst.childPosition, bundle);
        }


    }

    private static void initJoinPoints(){
        Factory factory = new Factory("BelongHospitalCompAdapter.java", ItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.file.adapter.ItemClickListener", "android.view.View", "view", "", "void"), 103);
    }

    static {
        initJoinPoints();
    }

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
