/*
 * Toggles one option of a multi-choice field. onClick routes the tap through
 * RepeatClickAspect.throttleClick with an OptionToggleClosure. onClickAdvice then flips that
 * option's is_select flag and swaps its check icon in place, without rebuilding the row and
 * without touching the other options.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.view.View;
import android.widget.ImageView;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OptionToggleListener implements View.OnClickListener {

    /**
     * Built once by the static initializer and shared by every instance, for the join point
     * created on each tap.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    final GoodsTemplateActivity activity;
    /**
     * The option map itself, taken from the field's options list, so the flipped flag is stored in
     * the field's data.
     */
    final Map option;
    /**
     * The icon of this option's row, updated directly because no rebuild follows.
     */
    final ImageView imgSelect;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("GoodsTemplateActivity.java", OptionToggleListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.visit.execute.OptionToggleListener", "android.view.View", "view", "",
                        "void"), 231);
    }

    OptionToggleListener(GoodsTemplateActivity activity, Map option, ImageView imgSelect) {
        this.activity = activity;
        this.option = option;
        this.imgSelect = imgSelect;
    }

    @Override
    public void onClick(View v) {
        // 经防重复点击切面处理后再执行 onClickAdvice
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new OptionToggleClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickAdvice(OptionToggleListener listener, View view, JoinPoint joinPoint) {
        // Taps are ignored in detail mode. Any is_select value other than "1", including a missing
        // one, counts as unselected and becomes "1" on the tap.
        if (!listener.activity.isDetail) {
            if ("1".equals(listener.option.get("is_select") + "")) {
                listener.option.put("is_select", "0");
                listener.imgSelect.setImageResource(R.drawable.icon_button_unchecked);
            } else {
                listener.option.put("is_select", "1");
                listener.imgSelect.setImageResource(R.drawable.icon_button_selection);
            }
        }

    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
