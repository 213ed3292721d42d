/*
 * Adds or removes one material in the adapter's shared selection map when its select icon is
 * tapped in select mode. onClick wraps the tap in a join point and a closure and hands them to
 * RepeatClickAspect. If the aspect proceeds, onClick_aroundBody0 reads the row's study_material_id
 * and adds or removes the row map under that id. It then redraws the list and reports the
 * selection map to the adapter's item listener.
 */
package com.sellevik.p2pslearn.activity.material.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialListAdapter$1 implements View.OnClickListener {
    /**
     * Built once by ajc$preClinit in the static block, so it is set before any onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final MaterialListAdapter adapter;
    final Map map;
    final int childPosition;

    MaterialListAdapter$1(MaterialListAdapter adapter,
Map map, int childPosition){
        this.adapter=adapter;

        this.map = map;
        this.childPosition = childPosition;
    }

    static final void onClick_aroundBody0(MaterialListAdapter$1 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener2 != null) {
            // The id is read from the row map again on every tap, not captured when the row was
            // bound.
            String study_material_id = JsonUtils.getMapStr(listener.map, "study_material_id");
            if (listener.adapter.select_study_material.containsKey(study_material_id)) {
                JsonUtils.delMapElement(listener.adapter.select_study_material, study_material_id);
            } else {
                listener.adapter.select_study_material.put(study_material_id, listener.map);
            }

            listener.adapter.notifyDataChanged();
            // The listener receives the adapter's own map object, not a copy, so later taps keep
            // changing what it was given.
            listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, listener.adapter.select_study_material);
        }

    }

    @Override
    public void onClick(View v) {
        // The click goes through RepeatClickAspect, which throttles repeated taps
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect.aspectOf().throttleClick((new MaterialListAdapter$1$AjcClosure1(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any Throwable unchanged, checked or not, because the cast to the inferred T is
     * unchecked. The RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MaterialListAdapter.java", MaterialListAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pslearn.activity.material.adapter.MaterialListAdapter$1", "android.view.View", "v", "", "void"), 161);
    }
}
