/*
 * Handles a tap on one option of a single-choice field that controls the goods template area.
 * RepeatClickAspect throttles the click, then onClick_aroundBody0 runs through
 * ExecuteVisitAdapter$43$AjcClosure1. It rewrites every option's is_select in the shared options
 * list, clears the container and removes the field map's "fieldMap" entry. Finally it has the
 * adapter rebuild the container through addType, flagging the field in allTemplateFieldIdMap
 * first.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$43 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final LinearLayout ll_add_goods_template;
    final Map map;
    /**
     * The option maps are changed in place, so the adapter sees the new selection through the same
     * list.
     */
    final ArrayList options;
    final BaseViewHolder holder;
    final int index;
    final String fieldId;
    final int typeLayoutId;
    final String type;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$43.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$43",
                        "android.view.View", "view", "", "void"), 4387);
    }

    ExecuteVisitAdapter$43(ExecuteVisitAdapter adapter, ArrayList options, int index, LinearLayout ll_add_goods_template, Map map, String fieldId, int typeLayoutId, String type, BaseViewHolder holder) {
        this.adapter = adapter;
        this.options = options;
        this.index = index;
        this.ll_add_goods_template = ll_add_goods_template;
        this.map = map;
        this.fieldId = fieldId;
        this.typeLayoutId = typeLayoutId;
        this.type = type;
        this.holder = holder;
    }

    /**
     * Exactly one option ends with is_select "1", the one at index, and every other option is
     * reset to "0".
     */
    static final void onClick_aroundBody0(ExecuteVisitAdapter$43 listener, View view, JoinPoint aspectJPoint) {
        // Every option is written, not only the clicked one, so an earlier selection is cleared;
        // with three options and index 2 they end as "0", "0", "1".
        for (int i = 0; i < listener.options.size(); i++) {
            if (i == listener.index) {
                ((Map) listener.options.get(i)).put("is_select", "1");
            } else {
                ((Map) listener.options.get(i)).put("is_select", "0");
            }
        }
        // The container is emptied before addType receives it, so it holds only the views added
        // after this click.
        listener.ll_add_goods_template.removeAllViews();
        // The "fieldMap" entry is removed from the map before the same map is handed to addType.
        JsonUtils.delMapElement(listener.map, "fieldMap");
        // Marks this field id true in the adapter's shared map before the rebuild; addType is also
        // passed true as its last argument.
        listener.adapter.allTemplateFieldIdMap.put(listener.fieldId, true);
        listener.adapter.addType(listener.typeLayoutId, listener.ll_add_goods_template, listener.map, listener.type, listener.holder, true);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            // The array order must match the casts in ExecuteVisitAdapter$43$AjcClosure1.run.
            aspect.throttleClick(new ExecuteVisitAdapter$43$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
