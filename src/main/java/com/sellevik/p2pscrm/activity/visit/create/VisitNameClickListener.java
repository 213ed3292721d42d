/*
 * Handles taps on the customer header of CreateVisitActivity. onClick wraps the real handler in an
 * AspectJ join point and closure and hands both to RepeatClickAspect.throttleClick. When the
 * aspect runs the closure, onClickAroundBody opens either the route list (route mode) or the
 * customer picker with the current selection.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitNameClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every click. It describes a method
     * execution of onClick(View) returning void.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;// 织入点

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("CreateVisitActivity.java", VisitNameClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.visit.create.CreateVisitActivity$5", "android.view.View", "view", "", "void"), 397);
    }

    final CreateVisitActivity activity;

    VisitNameClickListener(CreateVisitActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        try {
            /* 交给切面做防重复点击处理 */
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            repeatClickAspect.throttleClick(new VisitNameClickClosure(
                    new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The generic cast is erased at runtime, so the original Throwable, checked or not, propagates
     * unchanged. The return type lets callers write it after throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 最终点击事件在这里处理
     *
     * @param listener
     */
    static final void onClickAroundBody(VisitNameClickListener listener, View v, JoinPoint joinPoint) {

        Bundle backBundle = new Bundle();

        // Route mode passes only the current line_id, so the route list can mark it.
        if (listener.activity.isVisitLine) {
            backBundle.putString("title", "拜访路线");
            backBundle.putString("from", "CreateVisit");
            backBundle.putString("line_id", JsonUtils.getMapStr(listener.activity.lineData,"line_id"));
            listener.activity.navigateTo("/p2pscrm/activity/visitLine/list/VisitLine", backBundle);
        } else {
            backBundle.putString("title", "拜访客户");
            backBundle.putInt("class", listener.activity.mCls);
            backBundle.putString("quarter_id", listener.activity.quarterId);
            backBundle.putString("account_id", listener.activity.accountId);
            backBundle.putString("from","create_visit");
            /**记录添加时选中的客户list**/
            backBundle.putSerializable("mSelectClientId", listener.activity.mSelectClientId);
            backBundle.putSerializable("mSelectClientPageBeans", listener.activity.mSelectClientPageBeans);
            backBundle.putBoolean("is_outside", listener.activity.isOutside);
            backBundle.putBoolean("is_home_visit", listener.activity.isHomeVisit);
            backBundle.putString("req_show_button", listener.activity.show_button);

            // The picker opens only when the location permission check returns true.
            // VisitNameDeniedMsg supplies the denial text.
            if(PermissionUtil.checkPermissions(listener.activity.mContext, 0,
                    R.drawable.del_dialog, listener.activity.getString(R.string.permission_localtion), new VisitNameDeniedMsg(), PermissionUtil.LOCATION))
            listener.activity.navigateTo("/p2pscrm/activity/visit/create/visitcustomer", backBundle);

        }


    }

}
