/*
 * Toggles one row's select flag when its checkbox is tapped, but sends each tap through the
 * repeat-click aspect first. onClick packs this listener, the view and a join point into a
 * FlowAppealSelectClickClosure and hands it to RepeatClickAspect.throttleClick, which decides
 * whether onClickBody runs. The static join point is built once in the class initializer, before
 * any click can reach onClick.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 通过防抖类增强onClick方法
 *
 */
class FlowAppealSelectClickListener implements View.OnClickListener {


    private final SelectFlowAppealAdapter adapter;
    private final String select;
    private final Map data;
    private final int childPosition;

    FlowAppealSelectClickListener(SelectFlowAppealAdapter adapter, String select, Map data, int childPosition) {
        this.adapter = adapter;
        this.select = select;
        this.data = data;
        this.childPosition = childPosition;
    }

    //onClick()的实际逻辑，由防抖切面决定是否执行
    static final void onClickBody(FlowAppealSelectClickListener listener, View v, JoinPoint joinPoint) {
        // The new value comes from the select string captured when the row was bound. It is
        // written into the adapter's own record map, so the next bind shows it.
        if (listener.select.equals(BaseConstants.SELECT)){
            listener.data.put("select",BaseConstants.UNSELECT);
        }else {
            listener.data.put("select",BaseConstants.SELECT);
        }
        if (listener.adapter.listener2 != null) {
            listener.adapter.listener2.onItemClick(v, listener.childPosition, 0);
        }
        // Rebinding every row builds fresh listeners that capture the flipped select value, so the
        // next tap flips the value back.
        listener.adapter.notifyDataSetChanged();

    }


    /**
     * A static description of the intercepted onClick, shared by every instance. It is set once by
     * initJoinPoints.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;


    static {
        initJoinPoints();
    }


    private static void initJoinPoints() {
        Factory factory = new Factory("SelectFlowAppealAdapter.java", FlowAppealSelectClickListener.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.flowAppeal.create.adapter.SelectFlowAppealAdapter$1"
                        , "android.view.View", "v", "", "void"), 92);

    }

    @Override
    public void onClick(View v) {
        try {
            //获取RepeatClickAspect的实例
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            org.aspectj.lang.ProceedingJoinPoint linkClosureAndJoinPoint = new FlowAppealSelectClickClosure(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648);
            //调用其防抖方法
            aspect.throttleClick(linkClosureAndJoinPoint);
        } catch (Throwable throwable) {
            // rethrow throws the caught Throwable itself, unchecked, so checked exceptions leave
            // onClick without being wrapped.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
