/*
 * Applies a single-choice selection. onClick sends the tap through RepeatClickAspect.throttleClick
 * with an OptionSelectClosure, which calls onClickAdvice if the aspect proceeds. onClickAdvice
 * marks the tapped option selected and every other option in the same list unselected. It then
 * removes the field's row and has the activity's addType rebuild it at the same position from the
 * updated maps. In detail mode nothing changes.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Single-choice click handler. index is the option within the field. position is the field's
 * index in the activity's field list; rowIndexOf turns it into the row position in the container.
 */
class OptionSelectListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every instance, for the join point
     * created on each tap.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    final GoodsTemplateActivity activity;
    /**
     * The same list object held under the field's options key, so the is_select writes below
     * change the field's own data.
     */
    final ArrayList options;
    final int index;
    final int position;
    final int layoutRes;
    final Map map;
    final String type;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("GoodsTemplateActivity.java", OptionSelectListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.visit.execute.OptionSelectListener", "android.view.View", "view", "",
                        "void"), 193);
    }

    OptionSelectListener(GoodsTemplateActivity activity, ArrayList options, int index, int position, int layoutRes, Map map, String type) {
        this.activity = activity;
        this.options = options;
        this.index = index;
        this.position = position;
        this.layoutRes = layoutRes;
        this.map = map;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // 经防重复点击切面处理后再执行 onClickAdvice
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new OptionSelectClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickAdvice(OptionSelectListener listener, View view, JoinPoint joinPoint) {
        if (!listener.activity.isDetail) {
            // Example: with three options and index 1, the flags become "0", "1", "0", so exactly
            // one option ends up selected.
            for (int i = 0; i < listener.options.size(); i++) {
                if (i == listener.index) {
                    ((Map) listener.options.get(i)).put("is_select", "1");
                } else {
                    ((Map) listener.options.get(i)).put("is_select", "0");
                }
            }
            // The old row must be removed before addType runs. addType inserts at
            // rowIndexOf(position), so removing first puts the rebuilt row in the slot the old one
            // held instead of pushing the old row down.
            listener.activity.llAddGoodsTemplate.removeViewAt(listener.activity.rowIndexOf(listener.position));
            listener.activity.addType(listener.layoutRes, listener.map, listener.type, listener.position);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
