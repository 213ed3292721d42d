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

/**
 * Single-choice option click that rebuilds the goods template area beneath the field.
 */
class ExecuteVisitAdapter$43 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final /* synthetic */ ExecuteVisitAdapter this$0;
    final /* synthetic */ LinearLayout val$ll_add_goods_template;
    final /* synthetic */ Map val$map;
    final /* synthetic */ ArrayList val$options;
    final /* synthetic */ BaseViewHolder val$holder;
    final /* synthetic */ int val$finalI;
    final /* synthetic */ String val$fieldId;
    final /* synthetic */ int val$typeLayoutId;
    final /* synthetic */ String val$type;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$43.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$43",
                        "android.view.View", "view", "", "void"), 4387);
    }

    ExecuteVisitAdapter$43(ExecuteVisitAdapter executeVisitAdapter, ArrayList arrayList, int i, LinearLayout linearLayout, Map map, String str, int i2, String str2, BaseViewHolder baseViewHolder) {
        this.this$0 = executeVisitAdapter;
        this.val$options = arrayList;
        this.val$finalI = i;
        this.val$ll_add_goods_template = linearLayout;
        this.val$map = map;
        this.val$fieldId = str;
        this.val$typeLayoutId = i2;
        this.val$type = str2;
        this.val$holder = baseViewHolder;
    }

    /**
     * Exactly one option ends with is_select "1", the one at val$finalI, and every other option is
     * reset to "0".
     */
    static final void onClick_aroundBody0(ExecuteVisitAdapter$43 executeVisitAdapter$43, View view, JoinPoint aspectJPoint) {
        for (int i = 0; i < executeVisitAdapter$43.val$options.size(); i++) {
            if (i == executeVisitAdapter$43.val$finalI) {
                ((Map) executeVisitAdapter$43.val$options.get(i)).put("is_select", "1");
            } else {
                ((Map) executeVisitAdapter$43.val$options.get(i)).put("is_select", "0");
            }
        }
        // The old child views and the cached "fieldMap" are cleared before addType, so the rebuild
        // starts empty and does not reuse stale field data.
        executeVisitAdapter$43.val$ll_add_goods_template.removeAllViews();
        JsonUtils.delMapElement(executeVisitAdapter$43.val$map, "fieldMap");
        // The field is flagged in allTemplateFieldIdMap before the rebuild.
        executeVisitAdapter$43.this$0.allTemplateFieldIdMap.put(executeVisitAdapter$43.val$fieldId, true);
        executeVisitAdapter$43.this$0.addType(executeVisitAdapter$43.val$typeLayoutId, executeVisitAdapter$43.val$ll_add_goods_template, executeVisitAdapter$43.val$map, executeVisitAdapter$43.val$type, executeVisitAdapter$43.val$holder, true);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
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
