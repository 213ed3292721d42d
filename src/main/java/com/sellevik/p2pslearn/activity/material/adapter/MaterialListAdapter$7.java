/*
 * Adds or removes a picture row in the adapter's selection map when its select icon is tapped in
 * select mode. The tap goes to RepeatClickAspect as a join point plus a closure. When the aspect
 * proceeds, onClick_aroundBody0 adds the row map under the captured study_material_id or removes
 * that key. It then calls notifyDataChanged so the icons are redrawn, and notifies the adapter's
 * item listener.
 */
package com.sellevik.p2pslearn.activity.material.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialListAdapter$7 implements View.OnClickListener {
    /**
     * Assigned once by ajc$preClinit in the static block.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final MaterialListAdapter adapter;
    final int childPosition;

    final String studyMaterialId;
     final Map map;

    MaterialListAdapter$7(MaterialListAdapter adapter, String studyMaterialId, Map map, int childPosition){
        this.adapter=adapter;
        this.studyMaterialId = studyMaterialId;
        this.map = map;
        this.childPosition = childPosition;
    }

    static final void onClick_aroundBody0(MaterialListAdapter$7 listener, View view, JoinPoint joinPoint) {
        // The selection map only changes when an item listener exists.
        if (listener.adapter.mOnItemClickListener2 != null) {
            // Whether the key is present, not what it maps to, decides the branch.
            if (listener.adapter.select_study_material.containsKey(listener.studyMaterialId)) {
                JsonUtils.delMapElement(listener.adapter.select_study_material, listener.studyMaterialId);
            } else {
                listener.adapter.select_study_material.put(listener.studyMaterialId, listener.map);
            }

            listener.adapter.notifyDataChanged();
            // The listener gets the adapter's own map object, so it also sees later toggles.
            listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, listener.adapter.select_study_material);
        }

    }

    @Override
    public void onClick(View v) {
        // The click goes through RepeatClickAspect, which throttles repeated taps
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect.aspectOf().throttleClick((new MaterialListAdapter$7$AjcClosure1(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable as it is, checked ones included, through the unchecked cast to T.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MaterialListAdapter.java", MaterialListAdapter$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pslearn.activity.material.adapter.MaterialListAdapter$7", "android.view.View", "v", "", "void"), 445);
    }
}
