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

/**
 * Multi-choice option click that toggles one option and then rebuilds the field's value from every
 * selected option.
 */
class ExecuteVisitAdapter$44 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final /* synthetic */ ExecuteVisitAdapter this$0;
    final /* synthetic */ Map val$itemMap;
    final /* synthetic */ ImageView val$iv_select;
    final /* synthetic */ ArrayList val$options;
    final /* synthetic */ Map val$templateMap;
    final /* synthetic */ String val$fieldId;
    final /* synthetic */ BaseViewHolder val$holder;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$44.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$44",
                        "android.view.View", "view", "", "void"), 4458);
    }

    ExecuteVisitAdapter$44(ExecuteVisitAdapter executeVisitAdapter, Map map, ImageView imageView, ArrayList arrayList, Map map2, String str, BaseViewHolder baseViewHolder) {
        this.this$0 = executeVisitAdapter;
        this.val$itemMap = map;
        this.val$iv_select = imageView;
        this.val$options = arrayList;
        this.val$templateMap = map2;
        this.val$fieldId = str;
        this.val$holder = baseViewHolder;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$44 executeVisitAdapter$44, View view, JoinPoint aspectJPoint) {
        // Any value other than "1", including a missing one, counts as unselected, so the click
        // selects it.
        if ("1".equals("" + executeVisitAdapter$44.val$itemMap.get("is_select"))) {
            executeVisitAdapter$44.val$itemMap.put("is_select", "0");
            executeVisitAdapter$44.val$iv_select.setImageResource(R.drawable.icon_button_unchecked);
        } else {
            executeVisitAdapter$44.val$itemMap.put("is_select", "1");
            executeVisitAdapter$44.val$iv_select.setImageResource(R.drawable.icon_button_selection);
        }
        // Values and ids are collected in option order, so both strings list the same options in
        // the same order.
        StringBuffer val = new StringBuffer();
        StringBuffer id = new StringBuffer();
        for (int i = 0; i < executeVisitAdapter$44.val$options.size(); i++) {
            Map<String, Object> item = (Map) executeVisitAdapter$44.val$options.get(i);
            if ("1".equals("" + item.get("is_select"))) {
                StringUtil.append(val, "" + item.get("option_val"), ",");
                StringUtil.append(id, "" + item.get("id"), ",");
            }
        }
        Bundle bundle = new Bundle();
        // With no listener set, only the toggle and the icon change. Nothing is saved and no
        // widgets are hidden.
        if (executeVisitAdapter$44.this$0.mOnItemClickListener != null) {
            // The value is saved before the listener is notified, so the listener sees the updated
            // template map.
            executeVisitAdapter$44.this$0.saveVal(executeVisitAdapter$44.val$templateMap, val.toString(), id.toString());
            bundle.putString("custom_json", "" + id.toString());
            bundle.putString("template_id", "" + executeVisitAdapter$44.val$templateMap.get("template_id"));
            bundle.putString("template_field_id", "" + executeVisitAdapter$44.val$templateMap.get("id"));
            bundle.putInt("is_fill_sign", executeVisitAdapter$44.this$0.getIs_fill_sign("" + executeVisitAdapter$44.val$templateMap.get("status")));
            executeVisitAdapter$44.this$0.mOnItemClickListener.onItemClick(view, 0, bundle);
            // The field is flagged before clickHideWidget reads the flag back, so that call always
            // gets true.
            executeVisitAdapter$44.this$0.allTemplateFieldIdMap.put(executeVisitAdapter$44.val$fieldId, true);
            executeVisitAdapter$44.this$0.clickHideWidget(executeVisitAdapter$44.val$holder, executeVisitAdapter$44.val$templateMap, "" + id.toString(), JsonUtils.getMapBool(executeVisitAdapter$44.this$0.allTemplateFieldIdMap, executeVisitAdapter$44.val$fieldId));
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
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
