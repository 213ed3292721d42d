/*
 * Re-checks a password for the user cached in AppConfig and reacts to the server's status code.
 * login posts the cached username and the given password through BaseRetrofitService.login. In the
 * callback it decodes the reply, hands status, message and decoded body to the LoignSuccess
 * listener, then saves the returned user on status 0 or reshows the dialog on statuses 1 and 6. A
 * lock message under status 1 also opens the login screen, clears the user preferences and turns
 * off three LoginVerifyUtils modes.
 */
package com.sellevik.p2psmine.net;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.LoginVerifyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import rx.Observable;

public class HttpRequest {
    /**
     * Held for the whole request, because the callback uses it for preferences and to start the
     * login screen.
     */
    private Activity activity;


    public HttpRequest(Activity activity) {
        this.activity = activity;
    }


    /**
     * 错误登录接口
     *
     * @param pwd
     * @param dialog
     */
    public void login(String pwd, final AppCompatDialog dialog) {
        // Without a cached user nothing is sent and only an error is logged. The username comes
        // from the cached account row; only the password comes from the caller.
        User user = AppConfig.getUserInfo();
        if (user != null) {
            String userName = user.getData().getAccountRow().getUsername();
            HashMap<String, Object> map = new HashMap<>();
            map.put("username", userName);
            map.put("password", pwd);
            RequestBody requestBody = BodyUtils.formAesBody(map);
            Observable<String> mObservable = ApiFactory.getInstance().createApi
                    (BaseRetrofitService.class, BaseConstants.TYPE_STRING).login(requestBody);
            ApiFactory.getInstance().setObservable(activity, mObservable,
                    true, false, new RxCallback<String>() {
                        @Override
                        public void onNext(String s) {
                            // The reply is decoded before msg and status are read. The listener
                            // then sees every status before any branch below acts on it.
                            s = JsonUtils.getDecodeString(s);
                            String msg = JsonUtils.getJsonMsg(s);
                            int status = JsonUtils.getJsonStatus(s);
                            if (mLoignSuccess != null)
                                mLoignSuccess.onSuccess(status, msg, s);
                            if (status == 0) {
                                // Parses the reply into a new User that shadows the cached one. If
                                // data or the account row is missing, the method returns early,
                                // leaving preferences unchanged and the dialog not dismissed.
                                User user = JsonUtils.gsonToBean(s, User.class);
                                if (user == null || user.getData() == null
                                        || user.getData().getAccountRow() == null) {
                                    return;
                                }
                                // Stores the parsed user under key user and sets cancel to true,
                                // both in the user preferences file, before dismissing the dialog.
                                SharePreUtil.putObject("user",
                                        activity, "user", User.class, user);
                                SharePreUtil.putBoolean("user",
                                        activity, "cancel", true);
                                if (dialog != null) dialog.dismiss();
                            }
                            if (status == 1) {
                                ToastUtils.normal(msg);
                                if (dialog != null) dialog.show();
                                if (msg.contains("锁定")) {  //账号锁定 修改登录方式，跳转到输入密码登录界面
                                    try {  //跳转登录界面
                                        // The login screen class is loaded by name. If it cannot
                                        // be found, the exception also skips the clearing below,
                                        // so preferences and verify settings stay unchanged and
                                        // only the error is logged.
                                        activity.startActivity(new Intent(activity,
                                                Class.forName("com.sellevik.s2p.activity.login.LoginActivity")));
                                        SharePreUtil.clear("user", activity);   //清空用户信息
                                        new LoginVerifyUtils().setFingerprintLoginVerify(false);
                                        new LoginVerifyUtils().setGestureLoginVerify(false);
                                        new LoginVerifyUtils().setLoginNOVerify(false);
                                    } catch (ClassNotFoundException e) {
                                        LogUtils.error(e.getMessage());
                                    }
                                }
                            }
                            // Shows a fixed warning instead of the server message. Statuses other
                            // than 0, 1 and 6 reach only the listener.
                            if (status == 6) {
                                ToastUtils.normal("连续输错5次，账号将会被锁定");
                                if (dialog != null) dialog.show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.debug("onError" + "=" + e.getMessage());
                        }

                        @Override
                        public void onCompleted() {
                            LogUtils.debug("onCompleted");
                        }
                    });
        } else {
            LogUtils.error("user == null");
        }
    }

    /**
     * Shows a dialog with fixed text and an OK button whose click dismisses it. status, msg and
     * tag do not change what is shown.
     */
    private void showDialog(int status, String msg, int tag) {
        final ImgTxtDialog dialog = new ImgTxtDialog(BaseApplication.getInstance(), R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        });
        dialog.setDialogContent("连续输错5次，账号将会被锁定");
        dialog.setOkText("知道了").show();
    }

    public interface LoignSuccess {
        void onSuccess(int status, String msg, String s);
    }

    /**
     * When null, replies are still handled but no one is notified.
     */
    public LoignSuccess mLoignSuccess;

    public void setLoignSuccess(LoignSuccess loignSuccess) {
        mLoignSuccess = loignSuccess;
    }
}
