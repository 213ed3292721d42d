/*
 * Confirms or cancels a web login for a scanned QR code. The code's data arrives in the launch
 * bundle, and the screen opens in the confirm state. Submit in that state sends type "1", and
 * cancel sends type "2" and closes. Server status then switches the screen between the confirm and
 * expired states through isSuccess. In the expired state, submit opens the scanner. Each scan is
 * checked by getCode, which either relaunches this page with the new code or shows a dialog over
 * the scanner. Clicks pass through RepeatClickAspect.throttleClick and ScanQrLoginActivityClosure
 * before reaching onClickAroundBody.
 */
package com.sellevik.s2p.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmine.net.MineRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 扫码登录
 */
@Route(path = "/p2psapp/activity/login/ScanQrLogin")
public class ScanQrLoginActivity extends BaseActivity {
    /**
     * Built once in the static initializer and used by each onClick call to build the runtime join
     * point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private LinearLayout mLlBaseTopBg;

    private String qrData;
    private ImageView imgIcon;
    private TextView tvText;
    private TextView tvSubmit;
    private TextView tvCancel;
    /**
     * Sent as the type field. initData reads it when building the request, and onNext reads it
     * again when the reply arrives.
     */
    private String type = "0";
    /**
     * Chooses what submit does. If true it confirms the login; if false it opens the scanner.
     */
    private boolean isSuccess = false;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ScanQrLoginActivity.java", ScanQrLoginActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.login.ScanQrLoginActivity", "android.view.View", "view", "", "void"), 127);
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
    }

    static final void onClickAroundBody(ScanQrLoginActivity activity, View view, JoinPoint joinPoint) {
        // Base-class click handling runs first for every view, before this screen's own checks.
        activity.superOnClick(view);
        if (view == activity.tvSubmit) {
            if (activity.isSuccess) {
                activity.type = "1";
                activity.initData();
            } else {//继续扫码
                // The scanner runs continuously with a 1000 ms pause between reads. Each decoded
                // result goes to the callback below.
                QrConfig options = new QrConfig.Builder()
                        .setDesText("对准登录二维码即可自动扫码")//扫描框下文字
                        .setShowDes(true)//是否显示扫描框下面文字
                        .setShowLight(false)//显示手电筒按钮
                        .setShowTitle(true)//显示Title
                        .setShowAlbum(true)//显示从相册选择按钮
                        .setNeedCrop(true)//是否需要图片裁剪功能
                        .setCornerColor(Color.parseColor("#4E80F5"))//设置扫描框颜色
                        .setLineColor(Color.parseColor("#4E80F5"))//设置扫描线颜色
                        .setLineSpeed(2000)//设置扫描线速度
                        .setScanType(3)//设置扫码格式
                        .setScanViewType(1)//设置扫描框类型
                        .setCustombarcodeformat(57)//自定义扫码格式
                        .setPlaySound(true)//是否扫描成功后bi~的声音
                        .setDingPath(R.raw.qrcode)//设置提示音
                        .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
                        .setTitleText("")//设置Tilte文字
                        .setTitleBackgroudColor(Color.parseColor("#212121"))//设置状态栏颜色
                        .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                        .setShowZoom(false)//是否支持二维码识别时缩放
                        .setAutoZoom(true)//是否开启自动缩放
                        .setFingerZoom(true)//是否开启双指缩放
                        .setDoubleEngine(true)//是否开启双引擎识别
                        .setScreenOrientation(1)//设置屏幕的方向
                        .setOpenAlbumText("选择要识别的图片")
                        .setLooperScan(true)//设置是否连续扫描二维码
                        .setLooperWaitTime(1000)//设置连续扫描二维码时识别的间隔时间(单位毫秒)
                        .setScanLineStyle(3)//设置扫描线样式
                        .setAutoLight(true)//自动灯光(光线较暗自动打开灯光)
                        .setShowVibrator(true) //扫描成功的震动
                        .create();
                // The callback passes on the scanner's own Activity. getCode finishes it or shows
                // its dialog over it, not over this page.
                QrManager.getInstance().init(options).startScan(activity.mContext, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult result, Activity mActivity) {
                        activity.getCode(mActivity, result.getContent() + "");
                    }

                });
                // This page closes right after the scanner starts. A valid scan reopens it through
                // navigation with fresh qr_data.
                activity.finish();
            }
        }

        if (view == activity.tvCancel) {
            // Cancel sends type "2" and closes at once, without waiting for the server's reply.
            activity.type = "2";
            activity.initData();
            activity.finish();
        }

    }

    // 点击事件经 RepeatClickAspect 做防重复点击处理
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new ScanQrLoginActivityClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * 扫码登录
     */
    private void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        // qrData comes from the launch bundle and is sent unchanged with every confirm or cancel
        // request.
        params.put("qr_data", qrData);
        RequestBody requestBody = BodyUtils.formAesBody(params);
        //创建API
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING)
                .scanQrLogin(requestBody);
        //创建网络请求
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String model) {
                String data = JsonUtils.getDecodeString(model);
                final int status = JsonUtils.getJsonStatus(data);
                if (status == 0) {
                    // With type "1" the page toasts and finishes. Without a return, the
                    // confirm-state views are still updated afterwards.
                    if ("1".equals(type)) {
                        ToastUtils.normal("登录成功");
                        finish();
                    }
                    isSuccess = true;
                    imgIcon.setImageResource(R.drawable.img_confirm_login);
                    tvText.setText("销讯通网页端登录确认");
                    tvSubmit.setText("确认登录");
                    tvCancel.setText("取消登录");

                } else if (status == 4) {
                    isSuccess = false;
                    imgIcon.setImageResource(R.drawable.img_scan_code_failure);
                    tvText.setText("二维码失效请重新扫描登录!");
                    tvSubmit.setText("重新扫码登录");
                    tvCancel.setText("取消");
                } else if (status == 1) { //  1：失败 ， 4：二维码已失效
                    ToastUtils.normal(JsonUtils.getJsonMsg(data));
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void initView() {
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "扫码登录", "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);

        // Read without a fallback. Every request from this page sends whatever this returns as
        // qr_data.
        qrData = getIntentData().getString("qr_data");
        imgIcon = findViewById(R.id.img_icon);
        tvText = findViewById(R.id.tv_text);
        tvSubmit = findViewById(R.id.tv_submit);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // The page always starts in the confirm state, so the first submit sends type "1" without
        // scanning again.
        isSuccess = true;
        imgIcon.setImageResource(R.drawable.img_confirm_login);
        tvText.setText("销讯通网页端登录确认");
        tvSubmit.setText("确认登录");
        tvCancel.setText("取消登录");
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_scan_qr_login;
    }

    /**
     * 判断二维码类型
     */
    final void getCode(Activity mActivity, String content) {
        HashMap<String, Object> params = new HashMap<>();
        // Checks a newly scanned code with type 0, sent as an integer rather than the string form
        // initData uses. The request goes through MineRetrofitService instead of
        // AppRetrofitService.
        params.put("type", 0);
        params.put("qr_data", content);
        RequestBody requestBody = BodyUtils.formAesBody(params);
        //创建API
        Observable<String> observable = ApiFactory.getInstance().createApi(MineRetrofitService.class, BaseConstants.TYPE_STRING)
                .scanQrLogin(requestBody);
        //创建网络请求
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String model) {
                String data = JsonUtils.getDecodeString(model);
                final int status = JsonUtils.getJsonStatus(data);
                // Status 0 relaunches this page with the scanned content as qr_data and closes the
                // scanner. Any other status keeps the scanner open and shows the dialog.
                if (status == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("qr_data", content);
                    navigateTo("/p2psapp/activity/login/ScanQrLogin", bundle);
                    mActivity.finish();
                } else { //验证二维码如果为false打开提示框
                    showSaveDiaLog(mActivity);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Package-private so SaveDialogClickListener can dismiss it. It is created once and reused
     * across scans.
     */
    Dialog dialog;

    /**
     * 弹出dialog提醒
     */
    private void showSaveDiaLog(Activity mActivity) {
        // The Dialog is bound to the Activity passed on the first call; later calls reuse it as it
        // is.
        if (null == dialog) {
            dialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        }
        // A fresh view and listener are set each time, replacing the previous content of the
        // reused dialog.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_old_time, null);
        dialog.setCancelable(false);
        TextView tvSure = inflate.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new SaveDialogClickListener(this));
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setAttributes(window.getAttributes());
        // Skips show() while the dialog is already visible, so repeated invalid scans do not stack
        // it.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws any Throwable unchanged through an unchecked type parameter, so onClick need not
        // declare checked exceptions.
        throw (T) thrown;
    }

    private void superOnClick(View view) {
        // Gives the static onClickAroundBody a way to call BaseActivity.onClick on this instance.
        super.onClick(view);
    }
}
