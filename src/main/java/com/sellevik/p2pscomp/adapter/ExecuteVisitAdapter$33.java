/*
 * Handles a tap on a clock-in control in one row of ExecuteVisitAdapter. onClick packs the
 * listener, view and a join point into ExecuteVisitAdapter$33$AjcClosure1 and passes it to
 * RepeatClickAspect.throttleClick. The real work, onClick_aroundBody0, runs only when the advice
 * invokes that closure. The body reads flags, the ptv_sign label and mVisitDetailMap from the
 * shared adapter. It ends by opening the photo route, starting a sign through the adapter, or
 * showing a toast.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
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

class ExecuteVisitAdapter$33 implements View.OnClickListener {
    /**
     * Static description of the onClick execution join point, built once in the static initializer
     * and reused for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final ExecuteVisitAdapter adapter;
    /**
     * Template field map for this row. Its upload_type, template_id and id entries go into the
     * photo request, and the whole map goes to startSign.
     */
    final Map field;
    final int childPosition;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$33.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$33",
                "android.view.View", "view", "", "void"), 2656);
    }

    ExecuteVisitAdapter$33(ExecuteVisitAdapter adapter, Map field, int childPosition) {
        this.adapter = adapter;
        this.field = field;
        this.childPosition = childPosition;
    }

    /**
     * The checks run in this order, and each one can end the tap: location permission,
     * isIntervalTime, isFastClick(5000L), isConnectNet, then isCacheTime. Only after all of them
     * does the ptv_sign text choose the branch.
     */
    static final void onClick_aroundBody0(ExecuteVisitAdapter$33 listener, View view, JoinPoint point) {
        if(PermissionUtil.checkPermissions(listener.adapter.mExecuteVisitActivity, 0, R.drawable.img_popup_confirmposition, ResUtils.getString(R.string.permission_localtion), new ExecuteVisitAdapter$33$1(listener), PermissionUtil.LOCATION)){
            // With isIntervalTime set, the user only gets a toast asking them to wait before
            // clocking in again.
            if(listener.adapter.isIntervalTime){
                ToastUtils.normal("打卡时间间隔不满足,请稍后再进行打卡");
            }else{
                if (ClickUtils.isFastClick(5000L)) {
                    LogUtils.error("连点限制");
                    return;
                }
                if(!listener.adapter.mExecuteVisitActivity.isConnectNet){
                    ToastUtils.info(listener.adapter.mContext.getString(R.string.net_tips_nonetwork));
                    return;
                }
                if (listener.adapter.isCacheTime){
                    ToastUtils.normal("本次打卡时间已超过，请进行下一次打卡!");
                    return;
                }
                // The text shown on ptv_sign picks the action. Exactly "打卡拍照" opens the
                // photo-upload route, and any other text starts a direct sign.
                String signType = listener.adapter.ptv_sign.getText().toString();
                if ("打卡拍照".equals(signType)){
                    // Location permission is checked again with a second callback object. If this
                    // check returns false, the photo route is not opened.
                    if (!PermissionUtil.checkPermissions(listener.adapter.mExecuteVisitActivity, 0, R.drawable.img_popup_confirmposition, ResUtils.getString(R.string.permission_localtion), new ExecuteVisitAdapter$33$2(listener), PermissionUtil.LOCATION)){
                        return;
                    }
                    Bundle message = new Bundle();
                    message.putString("upload_type", JsonUtils.getMapStr(listener.field,"upload_type"));
                    message.putString("template_id", JsonUtils.getMapStr(listener.field,"template_id"));
                    message.putString("fieldid", JsonUtils.getMapStr(listener.field,"id"));
                    // String concatenation turns a missing "cls" entry, or a missing task id, into
                    // the text "null" instead of a null extra.
                    message.putString("class",""+listener.adapter.mVisitDetailMap.get("cls"));
                    message.putString("type",PhotoEntity.ACTIVITY_PHOTO);
                    message.putInt("childPosition", listener.childPosition);
                    message.putInt("event_code", EC.CRM.CLOCK_IN_PHOTO);
                    // The task id is looked up in mVisitDetailMap under the key held in the
                    // adapter's detail_id field, not under a literal key.
                    message.putString("taskid", "" + listener.adapter.mVisitDetailMap.get(listener.adapter.detail_id));
                    message.putString("title", "图片");
                    listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/file/create/addhospitalphoto",message);
                }else{
                    ExecuteVisitAdapter adapter = listener.adapter;
                    // is_long_press is set to "0" on the adapter before startSign runs with an
                    // empty first argument and this row's field and position.
                    adapter.is_long_press = "0";
                    adapter.startSign("",listener.field,listener.childPosition);
                    NetworkUtil.getAllpacksName(listener.adapter.mExecuteVisitActivity,
                            JsonUtils.getMapStr(listener.adapter.mVisitDetailMap,"task_code"));
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // The closure holds {this, view, point} in the order AjcClosure1.run unpacks them.
            // throttleClick receives it, and the body runs only if the advice invokes it.
            aspect.throttleClick(new ExecuteVisitAdapter$33$AjcClosure1(args).linkClosureAndJoinPoint(69648));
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
