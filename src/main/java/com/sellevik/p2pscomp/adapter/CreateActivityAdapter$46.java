/*
 * Click handler for choosing study material. It packs the title, child position, material type
 * list, current selection and an outside flag into a Bundle, then opens the material list route
 * through the adapter's activity. onClick does not run that body itself: it hands
 * RepeatClickAspect.throttleClick a closure over this listener, the view and a new join point.
 * onClick_aroundBody0 runs only when that advice proceeds.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 入驻来访实行-选择学习材料
 */
class CreateActivityAdapter$46 implements View.OnClickListener{
    /**
     * Set once by ajc$preClinit from the static initializer, and reused to build a new JoinPoint
     * on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final String title;
    final ArrayList studyMaterialType;
    final Map selectStudyMaterial;
    final int childPosition;
    final String studyMaterial;

    final CreateActivityAdapter adapter;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$46.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$46",
                "android.view.View", "view", "", "void"), 3530);
    }

    /**
     * The list and map are kept by reference, so the Bundle reflects their contents at click time
     * rather than at construction.
     */
    CreateActivityAdapter$46(CreateActivityAdapter adapter, String title, int childPosition, ArrayList studyMaterialType, Map selectStudyMaterial, String studyMaterial) {
        this.adapter = adapter;
        this.title = title;
        this.childPosition = childPosition;
        this.studyMaterialType = studyMaterialType;
        this.selectStudyMaterial = selectStudyMaterial;
        this.studyMaterial = studyMaterial;
    }

    static final void onClick_aroundBody0(CreateActivityAdapter$46 listener, View view, JoinPoint point) {
        Bundle bundle = new Bundle();
        bundle.putString("title", listener.title);
        bundle.putInt("childPosition", listener.childPosition);
        bundle.putString("from", "execteVisit");
        bundle.putSerializable("study_material_type", listener.studyMaterialType);
        bundle.putSerializable("select_study_material", new SerializableMap(listener.selectStudyMaterial));
        // Calling equals on the literal keeps a null studyMaterial from throwing, and null yields
        // "1".
        bundle.putString("is_outside","1".equals(listener.studyMaterial) ? "0" : "1" );//外观页面的tab“1”对应"0",其余对应"1"
        listener.adapter.mCreateActivityActivity.navigateTo("/p2pslearn/activity/material/MaterialList", bundle);
    }

    //经防重复点击切面执行点击逻辑
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The closure casts index 0 to the listener, 1 to the View and 2 to the JoinPoint, so
            // this order must not change.
            Object[] state = {this, view, point};
            aspect.throttleClick(new CreateActivityAdapter$46$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is erased at runtime, so any Throwable leaves unwrapped without a throws
     * clause, and this never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
