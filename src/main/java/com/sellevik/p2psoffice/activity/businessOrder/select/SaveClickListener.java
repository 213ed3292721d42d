/*
 * Save button of the region dialog; it commits the chosen region to the activity only when an area
 * has been picked. handleClick checks activity.title, which only an area tap fills. It then shows
 * the title in the region row, copies the selected ids from the three adapters' filterMap keys
 * into screenValue and the province_id, city_id and area_id fields, and dismisses the dialog.
 * onClick goes through a SaveClickClosure and RepeatClickAspect.throttleClick, like the other
 * listeners.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.app.Dialog;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Set;

/**
 * 保存筛选
 */
class SaveClickListener implements View.OnClickListener{
    private static final JoinPoint.StaticPart CLICK_JOIN_POINT;

    static {
        Factory factory = new Factory("SaveClickListener.java", SaveClickListener.class);
        CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2psoffice.activity.businessOrder.select.SaveClickListener", "android.view.View",
                        "view", "", "void"), 235);
    }

    final OrderAddHouseActivity activity;
    final Dialog dialog;

    SaveClickListener(OrderAddHouseActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * When title is empty, a toast is shown and the dialog stays open, because dismiss is reached
     * only in the else branch.
     */
    static void handleClick(SaveClickListener listener, View v, JoinPoint joinPoint) {
        OrderAddHouseActivity activity = listener.activity;
        if(StringUtil.isEmpty(activity.title)){
            ToastUtils.normal("请选择完整");
        }else {
            activity.mTv_select_p_c_a.setText(activity.title);
            if(activity.pAdapter != null){
                // Each key is written in turn, so the last one iterated wins. With a single
                // selected key "11", both screenValue's province_id and the activity's province_id
                // become "11". An empty filterMap leaves the old value.
                Set<String> keySet = activity.pAdapter.filterMap.keySet();
                for (final String key : keySet) {
                    activity.screenValue.put("province_id", key);
                    activity.province_id = key;
                }
            }

            if(activity.cAdapter != null){
                Set<String> keySet = activity.cAdapter.filterMap.keySet();
                for (final String key : keySet) {
                    activity.screenValue.put("city_id", key);
                    activity.city_id = key;
                }
            }

            // The same copy for the area level; area_id is the value saveHouse checks before
            // submitting.
            if(activity.aAdapter != null){
                Set<String> keySet = activity.aAdapter.filterMap.keySet();
                for (final String key : keySet) {
                    activity.screenValue.put("area_id", key);
                    activity.area_id = key;
                }
            }

            listener.dialog.dismiss();
        }
    }

    // 经 RepeatClickAspect 防重复点击后执行 handleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the indices that SaveClickClosure.run reads.
            Object[] args = {this, v, joinPoint};
            aspect.throttleClick(new SaveClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
