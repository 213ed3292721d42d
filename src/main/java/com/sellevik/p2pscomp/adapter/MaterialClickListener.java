/*
 * Opens the material list screen for a row, describing which study materials are allowed and
 * already chosen. onClick wraps this listener, the view and a join point in a
 * MaterialClickListenerAjcClosure1 and hands the linked ProceedingJoinPoint to
 * RepeatClickAspect.throttleClick. The Bundle is built in onClickBody, which runs only when that
 * closure is run.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialClickListener implements View.OnClickListener {

	final ExecuteVisitAdapter adapter;
	final String title;
	final int childPosition;
	/**
	 * Passed as is to putSerializable, so its elements must be Serializable for the Bundle to be
	 * saved.
	 */
	final ArrayList studyMaterialType;
	final Map selectStudyMaterial;
	final String studyMaterial;

	/**
	 * Created once per class in the static block, before any listener exists.
	 */
	private static JoinPoint.StaticPart clickJoinPoint;
	static {
		initJoinPoints();
	}
	private static void initJoinPoints() {
		Factory factory = new Factory("ExecuteVisitAdapter.java", MaterialClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$53", "android.view.View", "view", "", "void"), 5353);
	}

	MaterialClickListener(ExecuteVisitAdapter adapter, String title, int childPosition, ArrayList studyMaterialType, Map selectStudyMaterial, String studyMaterial) {
		this.adapter = adapter;
		this.title = title;
		this.childPosition = childPosition;
		this.studyMaterialType = studyMaterialType;
		this.selectStudyMaterial = selectStudyMaterial;
		this.studyMaterial = studyMaterial;
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint join = Factory.makeJP(clickJoinPoint, this, this, view);

			// 获取 Aspect 类的实例，进而使用实例方法
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();

			MaterialClickListenerAjcClosure1 closure = new MaterialClickListenerAjcClosure1(new Object[] { this, view, join });

			// 将原方法的执行上下文(AjcClosure1) 和执行点(join)通过 linkClosureAndJoinPoint() 连接
			ProceedingJoinPoint proceedingJoinPoint =
					closure.linkClosureAndJoinPoint(69648);

			// 交给 throttleClick() 处理
			aspect.throttleClick(proceedingJoinPoint);
		} catch (Throwable throwable) {
			// Checked throwables escape unchanged through rethrow, since onClick cannot declare
			// them.
			throw rethrow(throwable);
		}
	}

	// 不声明受检异常地重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Erasure turns the cast into a no-op, so the same throwable object is thrown.
		throw (T) thrown;
	}

	static final void onClickBody(MaterialClickListener listener, View view, JoinPoint joinPoint) {

		Bundle bundle = new Bundle();
		bundle.putString("title", listener.title);
		bundle.putInt("childPosition", listener.childPosition);
		// A fixed marker telling the target screen which caller opened it.
		bundle.putString("from", "execteVisit");
		bundle.putSerializable("study_material_type", listener.studyMaterialType);
		bundle.putSerializable("select_study_material", new SerializableMap(listener.selectStudyMaterial));
		// Inverts studyMaterial: "1" gives is_outside "0"; any other value, null included, gives
		// "1".
		bundle.putString("is_outside", "1".equals(listener.studyMaterial) ? "0" : "1");
		listener.adapter.mExecuteVisitActivity.navigateTo("/p2pslearn/activity/material/MaterialList", bundle);
	}
}
