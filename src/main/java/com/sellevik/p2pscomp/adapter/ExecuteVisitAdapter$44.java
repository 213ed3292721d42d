/*
 * Handles a tap on one option of a multi-choice field. After RepeatClickAspect lets the click
 * through, onClick_aroundBody0 flips the item's is_select and swaps the check icon to match. It
 * rebuilds the values and ids of all selected options in list order, joined by StringUtil.append
 * with ",". When the adapter has an item click listener, it also saves the values, notifies that
 * listener with a bundle and refreshes the dependent widgets.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$44 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final Map itemMap;
    final ImageView iv_select;
    final ArrayList options;
    final Map templateMap;
    final String fieldId;
    final BaseViewHolder holder;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$44.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$44",
                        "android.view.View", "view", "", "void"), 4458);
    }

    ExecuteVisitAdapter$44(ExecuteVisitAdapter adapter, Map itemMap, ImageView iv_select, ArrayList options, Map templateMap, String fieldId, BaseViewHolder holder) {
        this.adapter = adapter;
        this.itemMap = itemMap;
        this.iv_select = iv_select;
        this.options = options;
        this.templateMap = templateMap;
        this.fieldId = fieldId;
        this.holder = holder;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$44 listener, View view, JoinPoint aspectJPoint) {
        // Any value but the exact text "1", including an absent key read as "null", counts as
        // unselected, so the click selects the item.
        if ("1".equals("" + listener.itemMap.get("is_select"))) {
            listener.itemMap.put("is_select", "0");
            listener.iv_select.setImageResource(R.drawable.icon_button_unchecked);
        } else {
            listener.itemMap.put("is_select", "1");
            listener.iv_select.setImageResource(R.drawable.icon_button_selection);
        }
        StringBuffer val = new StringBuffer();
        StringBuffer id = new StringBuffer();
        // The whole options list is scanned after the toggle, so the strings reflect the full
        // current selection, not only the clicked item.
        for (int i = 0; i < listener.options.size(); i++) {
            Map<String, Object> item = (Map) listener.options.get(i);
            if ("1".equals("" + item.get("is_select"))) {
                StringUtil.append(val, "" + item.get("option_val"), ",");
                StringUtil.append(id, "" + item.get("id"), ",");
            }
        }
        Bundle bundle = new Bundle();
        // Saving, notifying and the allTemplateFieldIdMap update all depend on this listener;
        // without it only the toggle and icon change take effect.
        if (listener.adapter.mOnItemClickListener != null) {
            listener.adapter.saveVal(listener.templateMap, val.toString(), id.toString());
            // custom_json carries the joined ids, not the option values.
            bundle.putString("custom_json", "" + id.toString());
            bundle.putString("template_id", "" + listener.templateMap.get("template_id"));
            bundle.putString("template_field_id", "" + listener.templateMap.get("id"));
            // is_fill_sign is derived by the adapter from the template's "status" text.
            bundle.putInt("is_fill_sign", listener.adapter.getIs_fill_sign("" + listener.templateMap.get("status")));
            listener.adapter.mOnItemClickListener.onItemClick(view, 0, bundle);
            // The field id is stored right before clickHideWidget reads it back through
            // getMapBool, so that call gets the value just written.
            listener.adapter.allTemplateFieldIdMap.put(listener.fieldId, true);
            listener.adapter.clickHideWidget(listener.holder, listener.templateMap, "" + id.toString(), JsonUtils.getMapBool(listener.adapter.allTemplateFieldIdMap, listener.fieldId));
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            // The array order must match the casts in ExecuteVisitAdapter$44$AjcClosure1.run.
            aspect.throttleClick(new ExecuteVisitAdapter$44$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
