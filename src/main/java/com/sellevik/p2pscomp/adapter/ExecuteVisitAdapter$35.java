/*
 * Handles a tap on a sign control in one row of ExecuteVisitAdapter, with the body run through
 * RepeatClickAspect. The body first checks location permission, whose denial text comes from
 * ExecuteVisitAdapter$35$1. It then checks the adapter's interval flag, a fast-click guard and
 * network state. Finally it starts the sign on the adapter and calls getAllpacksName with the
 * visit's task_code. It has no cache-time check and no photo branch.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.NetworkUtil;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.utils.ClickUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$35 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final ExecuteVisitAdapter adapter;
    /**
     * Template field map for this row. It is passed whole to startSign and is read for
     * "interval_time".
     */
    final Map field;
    final int childPosition;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$35.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$35",
                "android.view.View", "view", "", "void"), 2894);
    }

    ExecuteVisitAdapter$35(ExecuteVisitAdapter adapter, Map field, int childPosition) {
        this.adapter = adapter;
        this.field = field;
        this.childPosition = childPosition;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$35 listener, View paramView, JoinPoint point) {
        if(PermissionUtil.checkPermissions(listener.adapter.mExecuteVisitActivity, 0, R.drawable.img_popup_confirmposition, ResUtils.getString(R.string.permission_localtion), new ExecuteVisitAdapter$35$1(listener), PermissionUtil.LOCATION)){
            if(listener.adapter.isIntervalTime){
                // The interval toast fills R.string.interval_time_tips_format with the field's
                // interval_time. A missing entry becomes the text "null" through concatenation.
                ToastUtils.normal(listener.adapter.mExecuteVisitActivity.getString(R.string.interval_time_tips_format, "" + listener.field.get("interval_time")));
            }else{
                // When isFastClick(5000L) returns true, the tap is only logged with a repeat-click
                // message and then dropped.
                if (ClickUtils.isFastClick(5000L)) {
                    LogUtils.error("连点限制");
                    return;
                }
                // Without a connection, as tracked by the activity's isConnectNet, the user sees
                // the no-network toast and no sign starts.
                if(!listener.adapter.mExecuteVisitActivity.isConnectNet){
                    ToastUtils.info(listener.adapter.mContext.getString(R.string.net_tips_nonetwork));
                    return;
                }
                // is_long_press is set to "0" before startSign is called with an empty first
                // argument and this row's field and position.
                ExecuteVisitAdapter adapter = listener.adapter;
                adapter.is_long_press = "0";
                adapter.startSign("",listener.field,listener.childPosition);
                NetworkUtil.getAllpacksName(listener.adapter.mExecuteVisitActivity,
                        JsonUtils.getMapStr(listener.adapter.mVisitDetailMap,"task_code"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // The closure stores {this, view, point} in the order
            // ExecuteVisitAdapter$35$AjcClosure1.run unpacks them.
            aspect.throttleClick(new ExecuteVisitAdapter$35$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
