/*
 * Reuses the verification screen for logging in with a phone code. A click goes through the
 * repeat-click aspect to onClick_aroundBody0, which also invokes the parent's click path. It then
 * either posts phone, code and login scene to the server or sends a code. processResult handles
 * the decoded response: depending on its status field, it stores the user and moves on, opens a
 * confirmation dialog, or goes to password setup. showDialog and status5 share mPhone, which
 * verifyCodeLogin refreshes from the phone field.
 */
package com.sellevik.s2p.activity.login;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

@Route(path = "/p2psapp/activity/login/verifylogincode")
public class VerifyCodeLoginActivity extends VerifyCodeActivity {

    /**
     * Maps the response status: 0 or 2 saves the parsed User under "user" in shared preferences
     * and opens the switch screen marked as coming from login; 3 and 4 open a dialog with the
     * server message; 5 goes straight to password setup; any other status only shows the message.
     */
    private void processResult(String resultData) {
        int status = JsonUtils.getJsonStatus(resultData);
        String msg = JsonUtils.getJsonMsg(resultData);
        if (status == 0 || status == 2) {

            User user = JsonUtils.gsonToBean(resultData, User.class);
            SharePreUtil.putObject("user", this, "user", User.class, user);

            Bundle bundle = new Bundle();
            bundle.putString("from", "login");
            navigateTo("/p2psapp/activity/login/quarterswitch", bundle);
        } else if (status == 3) {
            showDialog(R.drawable.img_popup_fingerprintface, msg, status);

        } else if (status == 4) {
            showDialog(R.drawable.img_popup_fingerprintface, msg, status);
        } else if (status == 5) {
            // 设置密码
            status5();
        } else {
            ToastUtils.normal(msg);
        }
    }

    /**
     * Separate from the parent's private static field of the same name, so this class's join
     * points describe its own onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("VerifyCodeLoginActivity.java", VerifyCodeLoginActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.login.VerifyCodeLoginActivity", "android.view.View", "view", "", "void"), 45);
    }

    static final void onClick_aroundBody0(VerifyCodeLoginActivity activity, View view, JoinPoint joinPoint) {
        // The parent's click body is called first, but its repeat-click guard stops this same
        // click, so only the branches below act on it.
        activity.superOnClick(view);
        if (view == activity.mTvVerifySubmit) {
            // Submitting always logs in with scene "2", whatever mScene holds.
            activity.verifyCodeLogin("2");
        } else if (view == activity.mRtbnVerifySend) {
            activity.mVerifyCodeUtils.sendVerifyCode(activity.mScene, new IHttpCallback() {
                public void onCompleted() {
                }

                public void onError(Throwable e) {
                }

                public void onNext(int status, String msg, String json) {
                    // Unlike the parent, the message is shown only on status 0.
                    if (status == 0) {
                        ToastUtils.normal(msg);
                    }
                }
            });
        }
    }

    public void onClick(View view) {
        // 通过 RepeatClickAspect 防止重复点击
        try {
            JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            // Same throttling path as the parent, but with this class's closure and join point.
            aspectOf.throttleClick(new VerifyCodeLoginActivity$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static {
        initJoinPoints();
    }

    public void verifyCodeLogin(String scene) {
        // Appending "" turns the editable text into a String before trimming; the trimmed value
        // replaces mPhone, so later dialogs and status5 use the number actually entered.
        mPhone = (mCletAppVerifyPhone.getText() + "").trim();
        String verifyCode = (mCletAppVerifyCode.getText() + "").trim();

        if (StringUtil.isEmpty(mPhone)) {
            ToastUtils.normal(R.string.tips_phone_empty);
            return;
        }
        // If either field is empty, the method stops here with a toast and sends no request.
        if (StringUtil.isEmpty(verifyCode)) {
            ToastUtils.normal(R.string.tips_verify_code_empty);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("username", mPhone);
        params.put("captcha", verifyCode);
        params.put("login_scene", scene);
        LogUtils.debug("username==" + mPhone + "scene==" + mScene);

        // The parameter map is turned into the request body by BodyUtils.formAesBody before the
        // verifyCodeLogin call.
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).verifyCodeLogin(body);
        // Only onNext does anything: the raw string is decoded by JsonUtils.getDecodeString and
        // passed to processResult.
        ApiFactory.getInstance().setObservable(this, observable, true, true, new RxCallback<String>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
            }

            public void onNext(String data) {
                String resultData = JsonUtils.getDecodeString(data);
                processResult(resultData);
            }
        });
    }

    private void status5() {
        // mPhone is normally set by verifyCodeLogin; the field is read again only if it is still
        // empty.
        if (StringUtil.isEmpty(mPhone)) {
            mPhone = (mCletAppVerifyPhone.getText() + "").trim();
        }

        // Opens password setup with scene "1" and finishes this screen, so back does not return to
        // it.
        navigateTo("/p2psapp/activity/login/resetpwd", ResetPwdActivity.getBundleData(mPhone, getString(R.string.please_set_pwd), "1"));
        finish();
    }

    /**
     * Builds an image-and-text dialog; on OK, the captured status picks the next step. For
     * example, status 3 opens the verification screen with the first-login title and scene "1".
     * Cancel does no navigation, and both buttons show a toast of the choice and dismiss the
     * dialog.
     */
    private void showDialog(int iconId, String content, final int status) {

        ImgTxtDialog dialog = new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk) {
                if (isOk) {
                    Bundle bundle = new Bundle();
                    switch (status) {
                        case 2:
                            // 设备验证
                            bundle = VerifyCodeActivity.getBundleData(mPhone, getString(R.string.title_device_verify), "4");
                            navigateTo("/p2psapp/activity/login/verifycode", bundle);

                            break;
                        case 3:
                            // 首次登陆验证
                            bundle = VerifyCodeActivity.getBundleData(mPhone, getString(R.string.first_login_verify), "1");
                            navigateTo("/p2psapp/activity/login/verifycode", bundle);

                            break;
                        case 4:
                            //绑定设备
                            mVerifyCodeUtils.bindDevice(4);

                            break;
                        case 5:
                            // 设置密码
                            status5();

                            break;
                    }
                }
                ToastUtils.normal(isOk + "");
                dialog.dismiss();
            }
        });
        dialog.setDialogContent(content).setOkText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel)).setDialogImg(iconId)
                .show();

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes super.onClick to the static click body, which cannot call super itself; the click
     * then enters the parent's own throttled onClick.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }

}
