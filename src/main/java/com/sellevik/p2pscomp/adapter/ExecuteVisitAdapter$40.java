/*
 * Handles a tap on one goods template. The tap is throttled through RepeatClickAspect before
 * onClick_aroundBody0 runs via ExecuteVisitAdapter$40$AjcClosure1. The body builds a filtered copy
 * of the adapter's template list without touching the original. It bundles that copy with the
 * visit's template and task ids and this field's id, then navigates to the goods template screen.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$40 implements View.OnClickListener {
    /**
     * Join point static part for onClick, created once when the class initializes.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final int index;
    final ArrayList goodsTemplate;
    final Map map;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$40.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$40",
                        "android.view.View", "view", "", "void"), 4059);
    }

    /**
     * The parameter order (adapter, goodsTemplate, index, map) differs from the field order, so
     * callers must pass arguments in this order.
     */
    ExecuteVisitAdapter$40(ExecuteVisitAdapter adapter, ArrayList goodsTemplate, int index, Map map) {
        this.adapter = adapter;
        this.goodsTemplate = goodsTemplate;
        this.index = index;
        this.map = map;
    }

    /**
     * Templates before index are always dropped. The clicked one is always kept, even if it
     * is filled.
     */
    static final void onClick_aroundBody0(ExecuteVisitAdapter$40 listener, View view, JoinPoint aspectJPoint) {
        int i;
        ArrayList temList = new ArrayList();
        int j;
        // Keep the clicked template and every later template whose fields are all still empty.
        for (i = 0; i < listener.goodsTemplate.size(); i++) {
            if (i == listener.index) {
                temList.add(listener.goodsTemplate.get(i));
            } else if (i > listener.index) {
                Map<String, Object> tempMap = (Map) listener.goodsTemplate.get(i);
                // tmpfield is the "field" list of one later template; the loop stops at the first
                // entry whose custom_value text is not empty, so one filled field is enough to
                // drop that template.
                ArrayList<Map<String, Object>> tmpfield = JsonUtils.getArray(tempMap, "field");
                j = 0;
                boolean flag = false;
                while (true) {
                    if (j < tmpfield.size()) {
                        if (StringUtil.isNotEmpty("" + ((Map) tmpfield.get(j)).get("custom_value"))) {
                            flag = true;
                            break;
                        }
                        j++;
                    } else {
                        break;
                    }
                }
                // Example: with index 1 and templates 0 to 3, where only 2 has a value, the list
                // becomes [1, 3].
                if (!flag) {
                    temList.add(listener.goodsTemplate.get(i));
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsTemplateList", temList);
        // Both ids come from the adapter's visit detail map, task_id from its "id" key; an absent
        // key is sent as the text "null" because of the "" concatenation.
        bundle.putString("template_id", "" + listener.adapter.mVisitDetailMap.get("template_id"));
        bundle.putString("task_id", "" + listener.adapter.mVisitDetailMap.get("id"));
        // crm_template_field_id is this field's own id, read from the map captured at
        // construction.
        bundle.putString("crm_template_field_id", JsonUtils.getMapStr(listener.map, "id"));
        listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/visit/execute/goodsTemplate", bundle);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The array order must match the casts in ExecuteVisitAdapter$40$AjcClosure1.run;
            // exceptions from the aspect are rethrown unchecked below.
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new ExecuteVisitAdapter$40$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
