/*
 * Sends and checks SMS verification codes for login, password reset or change, and device binding,
 * and drives the send button's countdown. The five-argument constructor wires the phone and code
 * inputs, the send button and the host activity. Each request method reads and checks the inputs,
 * builds a form map, encodes it with BodyUtils.formAesBody and subscribes through ApiFactory with
 * the activity. The async callbacks read the shared mPhone, mScene and mCodeTimer fields. Calling
 * sendVerifyCode before submitVerifyCode matters, because submit sends the phone stored in mPhone
 * by the constructor or by the last send.
 */
package com.sellevik.s2p.net;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.button.roundbutton.RoundButton;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.login.VerifyCodeActivity;
import com.sellevik.s2p.activity.login.VerifyCodeLoginActivity;

import java.util.HashMap;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 验证码发送通用方法
 */
public class HttpVerifyCodeUtils {
    /**
     * 验证码场景（1 登录，2 忘记密码，3 修改密码 ，4绑定设备）
     */
    public static String SCENE_LOGIN = "1";
    /**
     * Scene codes go into the "scene" form field; submitVerifyCode compares mScene with them to
     * choose where to navigate.
     */
    public static String SCENE_FORGET_PWD = "2";
    public static String SCENE_UPDATE_PWD = "3";
    public static String SCENE_BIND_DEV = "4";
    /**
     * These views, the activity, the timer and the resources are set only by the five-argument
     * constructor; the phone-only constructor leaves them null.
     */
    private ClearEditText mCletPhone;
    private ClearEditText mCletVerifyCode;
    private RoundButton mRtbnVerifySend;
    private VerifyCodeTimer mCodeTimer;
    private BaseActivity mLoginActivity;
    private Resources mResources;
    /**
     * Overwritten by each send or submit call and read later inside the async success callback.
     */
    private String mScene;
    private String mPhone;
    private boolean isLogin = false;

    /**
     * 初始化发送验证码的参数
     * @param mPhone 手机号
     */
    public HttpVerifyCodeUtils(String mPhone) {
        // Leaves every view, the activity, the timer and the resources null; of the request
        // methods, only bindDevice checks for a missing phone field.
        this.mPhone = mPhone;
    }

    /**
     * 初始化发送验证码的参数
     * @param mPhone    手机号
     * @param ac   context
     * @param edtPhone  输入手机号的控件
     * @param edtvCode  输入验证码的控件
     * @param rtbnVcode 获取验证码的按钮
     */
    public HttpVerifyCodeUtils(String mPhone, BaseActivity ac, ClearEditText edtPhone, ClearEditText edtvCode, RoundButton rtbnVcode) {
        this.mPhone = mPhone;
        this.mLoginActivity = ac;
        this.mCletPhone = edtPhone;
        this.mCletVerifyCode = edtvCode;
        this.mRtbnVerifySend = rtbnVcode;
        // 倒计时60秒，每隔一秒回调一次onTick刷新按钮
        this.mCodeTimer = new VerifyCodeTimer(60 * 1000, 1000);
        // Requires a non-null activity; the cached Resources serve the timer callbacks and the
        // bundle strings.
        mResources = mLoginActivity.getResources();
    }

    /**
     * 发送验证码通用方法
     * @param scene 场景（1 登录，2 忘记密码，3 修改密码 ，4绑定设备）
     */
    public void sendVerifyCode(String scene, final IHttpCallback callback) {
        mScene = scene;
        // Replaces mPhone with the field's text, so a later submitVerifyCode sends this number.
        mPhone = mCletPhone.getText() + "".trim();
        if (StringUtil.isEmpty(mPhone)) {
            ToastUtils.normal(R.string.tips_phone_empty);
            return;
        }
        // Only short numbers are rejected: a 10-character entry shows the irregular-number toast,
        // while 11 or more characters pass.
        if (mPhone.length() < 11) {
            ToastUtils.normal(R.string.tips_phone_irregular);
            return;
        }
        User user = AppConfig.getUserInfo();
        // Checked only when user info is stored: the entered number must equal the account
        // username, otherwise the request is skipped.
        if (SCENE_UPDATE_PWD.equals(mScene) && user != null) {
            if (!mPhone.equals(user.getData().getAccountRow().getUsername())) {
                ToastUtils.normal(ResUtils.getString(R.string.phone_not_match));
                return;
            }
        }
        // Form fields are username and scene; formAesBody turns the map into the request body.
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", mPhone);
        map.put("scene", mScene);

        LogUtils.debug("username==" + mPhone + "scene==" + mScene);

        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).sendVerifyCode(body);

        ApiFactory.getInstance().setObservable(mLoginActivity, observable, true, true,
                new RxCallback<String>() {
                    @Override
                    public void onNext(String t) {
                        // Status 1 shows the server message, and status 0 starts the countdown
                        // that locks the send button; other statuses do neither.
                        int status = JsonUtils.getAesJsonStatus(t);
                        String msg = JsonUtils.getAesJsonMsg(t);
                        switch (status) {
                            case 1:
                                ToastUtils.normal(msg);
                                break;
                            case 0:
                                mCodeTimer.start();
                                break;
                        }
                        // The caller's callback always receives status, message and decoded
                        // payload after the switch, whatever the status, so callback must be
                        // non-null.
                        callback.onNext(status,msg,JsonUtils.getDecodeString(t));
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        callback.onCompleted();
                    }
                });
    }

    /**
     * 校验验证码是否正确
     * @param scene 场景（1 登录，2 忘记密码，3 修改密码 ，4绑定设备）
     */
    public void submitVerifyCode(String scene) {
        mScene = scene;
        // The local phone is checked only for emptiness; the request below sends mPhone instead.
        String phone = mCletPhone.getText() + "".trim();
        String vCode = mCletVerifyCode.getText() + "".trim();
        if (StringUtil.isEmpty(phone)) {
            ToastUtils.normal(R.string.tips_phone_empty);
            return;
        }
        if (StringUtil.isEmpty(vCode)) {
            ToastUtils.normal(R.string.tips_verify_code_empty);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", mPhone);
        // Adds the entered code as "captcha" to the same username and scene fields.
        map.put("captcha", vCode);
        map.put("scene", mScene);

        LogUtils.debug("username==" + mPhone + "scene==" + mScene);

        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).submitVerifyCode(body);

        ApiFactory.getInstance().setObservable(mLoginActivity, observable, true, true,
                new RxCallback<String>() {
                    @Override
                    public void onNext(String t) {
                        int status = JsonUtils.getAesJsonStatus(t);
                        String msg = JsonUtils.getAesJsonMsg(t);
                        switch (status) {
                            case 1:
                                ToastUtils.normal(msg);
                                break;
                            case 0:
                                // Stops further ticks; cancel does not run onFinish.
                                mCodeTimer.cancel();
                                ToastUtils.normal(msg);
                                // Login scene: opens the reset-password page with SCENE_LOGIN, the
                                // phone and the set-password prompt.
                                if (mScene.equals(SCENE_LOGIN)) {
                                    //登陆
                                    Bundle bundle = new Bundle();
                                    bundle = VerifyCodeActivity.getBundleData(mPhone, mResources.getString(R.string.please_set_pwd), SCENE_LOGIN);
                                    mLoginActivity.navigateTo("/p2psapp/activity/login/resetpwd", bundle);
                                }
                                // Forget and update scenes pass the current scene through to the
                                // reset-password page and close this activity.
                                if (mScene.equals(SCENE_FORGET_PWD) || mScene.equals(SCENE_UPDATE_PWD)) {
                                    //忘记、修改
                                    Bundle bundle = VerifyCodeActivity.getBundleData(mPhone, mResources.getString(R.string.please_set_pwd), mScene);
                                    mLoginActivity.navigateTo("/p2psapp/activity/login/resetpwd", bundle);
                                    mLoginActivity.finish();
                                }
                                mScene.equals(SCENE_BIND_DEV);
                                // Runs on every status-0 response, whatever the scene.
                                mLoginActivity.finish();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 点击绑定接口
     * @param bindStatus 为3时跳转验证码页面，否则保存用户并跳转岗位切换
     */
    public void bindDevice(final int bindStatus) {
        // Without an input field, falls back to the phone given to the constructor.
        if (mCletPhone != null) { // 有手机号输入控件时取输入的手机号
            mPhone = mCletPhone.getText() + "".trim();
        }
        if (StringUtil.isEmpty(mPhone)) {
            ToastUtils.normal(R.string.tips_phone_empty);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Only username is sent; the bind request has no scene field.
        map.put("username", mPhone);

        LogUtils.debug("username==" + mPhone);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).bindDevice(body);

        ApiFactory.getInstance().setObservable(mLoginActivity, observable, true, true,
                new RxCallback<String>() {
                    @Override
                    public void onNext(String t) {
                        // Decoded before branching because the success path below parses it into a
                        // User.
                        String data = JsonUtils.getDecodeString(t);
                        int status = JsonUtils.getAesJsonStatus(t);
                        String msg = JsonUtils.getAesJsonMsg(t);
                        switch (status) {
                            case 1:
                                ToastUtils.normal(msg);
                                break;
                            case 0:
                                mCodeTimer.cancel();

                                // Status 3 routes to a code page: a non-empty "is_second"
                                // preference selects the verify-code login page, otherwise the
                                // first-login verify page; both pass scene "1".
                                if (bindStatus == 3) {
                                    // 根据是否再次登录跳转不同的验证码页面
                                    String is_second = SharePreUtil.getString("is_second", mLoginActivity, "is_second");
                                    Bundle bundle = new Bundle();
                                    if (StringUtil.isNotEmpty(is_second)) {
                                        bundle = VerifyCodeLoginActivity.getBundleData(mPhone, ResUtils.getString(R.string.phone_verify_code_login), "1");
                                        mLoginActivity.navigateTo("/p2psapp/activity/login/verifylogincode", bundle);
                                    } else {
                                        bundle = VerifyCodeActivity.getBundleData(mPhone, ResUtils.getString(R.string.first_login_verify), "1");
                                        mLoginActivity.navigateTo("/p2psapp/activity/login/verifycode", bundle);
                                    }

                                } else {
                                    // Any other bindStatus: parses the payload into a User, stores
                                    // it under the "user" preference, then opens the role-switch
                                    // page with from=login.
                                    ToastUtils.normal(msg); // 执行第二步绑定成功后操作
                                    User user = JsonUtils.gsonToBean(data, User.class);
                                    SharePreUtil.putObject("user", mLoginActivity, "user", User.class, user);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("from", "login");
                                    mLoginActivity.navigateTo("/p2psapp/activity/login/quarterswitch", bundle);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 验证码倒计时
     */
    class VerifyCodeTimer extends CountDownTimer {
        /**
         * 在指定时间内
         *
         * @param millisInFuture    总计时时长
         * @param countDownInterval 时间间隔(每次间隔1秒)
         */
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        /**
         * 计时过程重写方法
         *
         * @param millisUntilFinished 剩余的时间
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick re-disables and greys the button; the label shows whole seconds left,
            // e.g. 45300 ms gives 45.
            mRtbnVerifySend.setClickable(false);
            mRtbnVerifySend.setTextColor(mResources.getColor(R.color.base_text_grey_color));
            mRtbnVerifySend.setText(String.format(mResources.getString(R.string.verify_code_timer), millisUntilFinished / 1000));
        }

        /**
         * 计时完成重写方法
         */
        @Override
        public void onFinish() {
            // Restores the send label, clickability and blue text after the full 60 s.
            mRtbnVerifySend.setText(R.string.send_verify_code);
            mRtbnVerifySend.setClickable(true);
            mRtbnVerifySend.setTextColor(mResources.getColor(R.color.base_text_blue_color));
        }
    }

}
