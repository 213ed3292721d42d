/*
 * Handles taps on the bottom tool panel of AssistantFragment, sending each click through the same
 * RepeatClickAspect throttle before onClickAround runs. The photo and scan buttons set the
 * fragment's click_int and, once camera, storage and location permissions pass, open the camera or
 * a camera-or-album chooser; the image then comes back through the fragment's onActivityResult and
 * handleMessage. The position, nearby hospital and nearby drugstore buttons check location
 * permission and navigate, and clear cache opens the fragment's dialog. The listener reads and
 * writes the fragment's package-visible fields directly.
 */
package com.sellevik.s2p.fragment.message;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PhotoUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.dialog.ImageAndTextDialog;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.s2p.R;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * description: 底部点击事件
 */
class BottomItemClickListener implements View.OnClickListener{
    // 防重复点击切面的连接点
    private static final JoinPoint.StaticPart CLICK_JOIN_POINT;

    static {
        // Builds the join point description of this class's onClick(View) once, for reuse on every
        // click.
        Factory factory = new Factory("AssistantFragment.java", BottomItemClickListener.class);
        CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.fragment.message.BottomItemClickListener",
                        "android.view.View", "arg0", "", "void"), 583);
    }

    /**
     * The fragment is shared, not copied: click_int and photoUtils are written straight into it.
     */
    final AssistantFragment fragment;

    BottomItemClickListener(AssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        try {
            // Same throttling path as AssistantFragment.onClick: the aspect decides whether the
            // closure, and so onClickAround, runs.
            JoinPoint point = Factory.makeJP(CLICK_JOIN_POINT, this, this, arg0);
            Object[] state = {this, arg0, point};
            RepeatClickAspect.aspectOf().throttleClick(
                    new BottomItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    final void onClickAround(View arg0, JoinPoint point) {

        if(arg0.getId() == R.id.btn_tupian || arg0.getId() == R.id.btn_scan){
            if(arg0.getId() == R.id.btn_scan){
                // 2 and 1 are the fragment's CLICK_SCAN and CLICK_PIC values. They are set before
                // the permission check, so a later image result is routed by this choice.
                fragment.click_int = 2;
            }else{
                fragment.click_int = 1;
            }
            //权限申请
            if (PermissionUtil.checkPermissions(fragment.mContext, 0, R.mipmap.app_logo,
                    fragment.getString(R.string.permission_camera_storage_localtion), new PermissionUtil.PermissionDeniedMsg() {
                        @Override
                        public String setDenieDialog() {
                            return "拒绝这个权限后你将不能使用完整功能的软件";
                        }
                    }, PermissionUtil.LOCATION_STORAGE_CAMERA)) {

                if (fragment.photoUtils == null)
                    fragment.photoUtils = new PhotoUtils();

                // The camera and album choices are built on both paths, but only the scan path
                // shows them.
                ArrayList<SelectorModel> listNeed = new ArrayList<>();
                listNeed.add(new SelectorModel(R.drawable.icon_button_photograph, fragment.getString(R.string.camera), false));
                listNeed.add(new SelectorModel(R.drawable.icon_gallery, fragment.getString(R.string.album), false));

                // A photo goes straight to the camera. A scan lets the user choose, matching the
                // dialog's "title" against the camera and album strings.
                if(fragment.click_int  == 1){
                    fragment.photoUtils.jumpCamera(fragment.mContext, "1");
                }else {
                    new ImageAndTextDialog(fragment.mContext, R.style.dialog, listNeed, new OnDialogItemListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean confirm, Bundle bundle) {
                            String size = bundle.getString("title");
                            if (confirm) {
                                if (fragment.getString(R.string.camera).equals(size)) {
                                    fragment.photoUtils.jumpCamera(fragment.mContext, "1");
                                }
                                if (fragment.getString(R.string.album).equals(size)) {
                                    fragment.photoUtils.jumpAlbum(fragment.mContext);
                                }
                            }
                            // The chooser closes whether or not an option was confirmed.
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        }

        if (arg0.getId() == R.id.btn_postion) {
            if (PermissionUtil.checkPermissions(fragment.mContext, 0, R.mipmap.app_logo,
                    fragment.getString(R.string.permission_localtion), new PermissionUtil.PermissionDeniedMsg() {
                        @Override
                        public String setDenieDialog() {
                            return "拒绝这个权限后你将不能使用完整功能的软件";
                        }
                    }, PermissionUtil.LOCATION
            )) {
                // 选取地图后回调
                fragment.navigateTo("/p2psapp/activity/assistant/assistantmap");

            }
        }

        if (arg0.getId() == R.id.btn_clear_cache) {
            //清理缓存
            fragment.showClearCachePop();
        }

        if (arg0.getId() == R.id.btn_more) {
            ToastUtils.normal("敬请期待");
        }

        //附近医院
        if (arg0.getId() == R.id.btn_nearby_hospital) {
            if (PermissionUtil.checkPermissions(fragment.mContext, 0, R.mipmap.ic_launcher,
                    fragment.getString(R.string.permission_localtion), new PermissionUtil.PermissionDeniedMsg() {
                        @Override
                        public String setDenieDialog() {
                            return fragment.getString(R.string.permission_refuse_tips);
                        }
                    }, PermissionUtil.LOCATION
            )){
                // Hospitals are requested with class "2" and drugstores with class "1"; both go to
                // the same list screen through the host activity.
                Bundle bundle = new Bundle();
                bundle.putString("class","2");
                bundle.putString("from","助手");
                bundle.putString("title","附近医院");
                fragment.mContext.navigateTo("/p2pscrm/activity/nearbyCustomer/list/NearbyCustomerList", bundle);
            }
        }

        //附近药店
        if (arg0.getId() == R.id.btn_nearby_drugstore) {
            if (PermissionUtil.checkPermissions(fragment.mContext, 0, R.mipmap.ic_launcher,
                    fragment.getString(R.string.permission_localtion), new PermissionUtil.PermissionDeniedMsg() {
                        @Override
                        public String setDenieDialog() {
                            return fragment.mContext.getString(R.string.permission_refuse_tips);
                        }
                    }, PermissionUtil.LOCATION
            )) {
                Bundle bundle = new Bundle();
                bundle.putString("class","1");
                bundle.putString("from","助手");
                bundle.putString("title","附近药店");
                fragment.mContext.navigateTo("/p2pscrm/activity/nearbyCustomer/list/NearbyCustomerList", bundle);

            }
        }
    }

    /**
     * Lets onClick rethrow any Throwable from the aspect unchanged, without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
