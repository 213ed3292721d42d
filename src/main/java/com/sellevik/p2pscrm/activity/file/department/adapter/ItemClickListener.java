/*
 * Click listener for one department row. onClick wraps the click in an AspectJ join point and an
 * ItemClickClosure and passes that closure to RepeatClickAspect.throttleClick. handleClick is the
 * body the closure runs: it builds a Bundle with the row's name and department id and calls the
 * item adapter's listener. The static join point description is built once in the class
 * initializer, before any instance can receive a click.
 */
package com.sellevik.p2pscrm.activity.file.department.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    /**
     * Shared by every instance; set once by initStaticPart and reused for each join point made in
     * onClick.
     */
    private static JoinPoint.StaticPart sOnClickStaticPart = null;
    final StandardDepartmentItemAdapter adapter;
    final String name;
    final int childPosition;

    static {
        initStaticPart();
    }

    /**
     * 描述onClick方法的连接点，供重复点击切面使用
     */
    private static void initStaticPart() {
        Factory factory;
        sOnClickStaticPart = (factory = new Factory("StandardDepartmentItemAdapter.java", ItemClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.file.department.adapter.StandardDepartmentItemAdapter$1",
                "android.view.View", "view", "", "void"), 87);
    }

    ItemClickListener(StandardDepartmentItemAdapter adapter, String name, int childPosition) {
        this.adapter = adapter;
        this.name = name;
        this.childPosition = childPosition;
    }

    /**
     * 点击的实际处理：把名称和科室ID回传给监听器
     */
    static final void handleClick(ItemClickListener listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        bundle.putString("name", listener.name);
        // The id is read from the adapter's current list at click time, at the position captured
        // when the row was bound.
        bundle.putInt("id", listener.adapter.mStandardDepartmentModel.get(listener.childPosition)
                .getStandard_department_id());
        listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, bundle);
    }

    /**
     * 交给重复点击切面节流后再执行handleClick
     *
     * @param view 被点击的View
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sOnClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow casts to an unchecked type parameter, so any Throwable, checked ones
            // included, leaves onClick as it is, even though onClick declares none.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
