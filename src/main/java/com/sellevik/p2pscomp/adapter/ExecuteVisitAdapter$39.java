/*
 * Handles a tap that opens the material screen for one child row of a visit. onClick wraps the tap
 * in an AspectJ join point and passes it to RepeatClickAspect.throttleClick. The real work is in
 * onClick_aroundBody0, which runs through an around closure only when the aspect proceeds. That
 * body reads the chosen goods ids from the field map and joins them into one string. It then sends
 * them, with the class, the child position and any stored material map, to the activity's
 * navigateTo.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$39 implements View.OnClickListener {
    /**
     * Static description of onClick's execution, built once in the static initializer so that
     * every click's join point can reuse it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final int childPosition;
    final Map field;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$39.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$39",
                        "android.view.View", "view", "", "void"), 3940);
    }

    ExecuteVisitAdapter$39(ExecuteVisitAdapter adapter, Map field, int childPosition) {
        this.adapter = adapter;
        this.field = field;
        this.childPosition = childPosition;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$39 listener, View view, JoinPoint aspectJPoint) {
        // A missing key, a null list and an empty list all end in the same toast and no
        // navigation.
        if (listener.field.containsKey(BaseConstants.USRVAL_ID)) {
            ArrayList goodsIdList = (ArrayList) listener.field.get(BaseConstants.USRVAL_ID);
            if (goodsIdList == null || goodsIdList.size() <= 0) {
                ToastUtils.normal("请选择产品");
                return;
            }
            int i;
            String goodsIds = "";
            // Joins the ids with commas and no trailing comma, so ids 4, 7 and 9 give "4,7,9";
            // each element becomes text through string concatenation.
            for (i = 0; i < goodsIdList.size(); i++) {
                if (i == goodsIdList.size() - 1) {
                    goodsIds = goodsIds + goodsIdList.get(i);
                } else {
                    goodsIds = goodsIds + goodsIdList.get(i) + ",";
                }
            }
            Bundle bundle = new Bundle();
            // Concatenating with "" means an absent "cls" entry is sent as the text "null" instead
            // of throwing.
            bundle.putString("cls", "" + listener.adapter.mVisitDetailMap.get("cls"));
            bundle.putString("goodsIds", goodsIds);
            bundle.putInt("childPosition", listener.childPosition);
            // materialAllMap is keyed by the child position as a string, so position 2 looks up
            // "2"; with no entry the bundle has no materialMap.
            if (listener.adapter.materialAllMap.containsKey("" + listener.childPosition)) {
                bundle.putSerializable("materialMap", (HashMap) listener.adapter.materialAllMap.get("" + listener.childPosition));
            }
            listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/visit/execute/material", bundle);
        } else {
            ToastUtils.normal("请选择产品");
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order this, view, joinPoint must match the casts of state[0], state[1] and
            // state[2] in the closure's run.
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new ExecuteVisitAdapter$39$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
