/*
 * Lets the user set a new password for a phone number and submits it, along with the scene passed
 * in by the caller, as one form request. prepareActivity wires the screen. A tap on the submit
 * button passes through RepeatClickAspect.throttleClick, which runs ResetPwdActivityClosure, which
 * calls onClickAroundBody and then submitNewPassword. On status 0 the response picks the next
 * step. If the stored is_second flag is empty or the scene is login, the returned User is saved
 * and the app opens the quarter-switch page. For forget-password a confirm dialog closes the page,
 * and for update-password a tips dialog closes itself and the page after two seconds.
 */
package com.sellevik.s2p.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;
import com.sellevik.s2p.net.HttpVerifyCodeUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 重置密码
 **/
@Route(path = "/p2psapp/activity/login/resetpwd")
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built once in preClinit. Each click hands it to Factory.makeJP so the aspect receives a join
     * point for onClick(View).
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private ClearEditText mCletAppNewPwd;
    private TextView mTvAppNewPwdSubmit;
    private String mPhone;
    private String mTitle;
    private String mScene;
    /**
     * Reloaded from preferences on every response. An empty value sends a successful reset down
     * the login path whatever the scene is.
     */
    String isSecond = "";

    static {
        // Runs when the class loads, so onClickJoinPoint is set before any click can reach
        // onClick.
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ResetPwdActivity.java", ResetPwdActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.login.ResetPwdActivity", "android.view.View", "view", "", "void"), 149);
    }

    @Override
    public void prepareActivity() {
        initToolbar();
        initData();
        initView();
        configView();
        configEvent();
    }

    private void initData() {
        // Without a bundle all three fields stay null. mPhone is then filled from preferences on
        // submit. A null mScene matches none of the scene branches, so a success with a non-empty
        // is_second does nothing.
        Bundle intentData = getIntentData();
        if (intentData != null) {
            mPhone = intentData.getString("phone", "");
            mTitle = intentData.getString("title", "");
            mScene = intentData.getString("scene", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 沉浸状态栏
        setImmersiveStatusBar(this, true);
    }

    private void initToolbar() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.toolbarBgId = R.color.white;
        toolBarOptions.isNeedBack = true;
        toolBarOptions.toolbarTextColorId = R.color.base_text_black_color;
        setToolbar(R.id.toolbar, toolBarOptions);
    }

    private void initView() {
        mCletAppNewPwd = f(R.id.clet_app_new_pwd);
        mTvAppNewPwdSubmit = f(R.id.tv_app_new_pwd_submit);

        setClickListener(this, mTvAppNewPwdSubmit);
    }

    private void configView() {
        // 输入框隐藏明文
        mCletAppNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void configEvent() {
        // The callback body is empty, so changes in input state have no effect on this screen.
        mCletAppNewPwd.setInputCallBack(new ClearEditText.InputCallBack() {
            @Override
            public void Input(boolean isInput, CharSequence s) {
            }
        });
    }

    @Override
    protected void onToolbarLeftClickListener(View v) {
        super.onToolbarLeftClickListener(v);
        onBackPressed();
    }

    public static Bundle getBundleData(String phone, String title, String scene) {
        // Uses the same three keys initData reads back, so callers should build the launch bundle
        // here.
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("title", title);
        bundle.putString("scene", scene); // 各个场景的识别码
        return bundle;
    }

    static final void onClickAroundBody(ResetPwdActivity activity, View view, JoinPoint joinPoint) {
        // Only the submit button triggers a request; clicks from any other view are ignored.
        if (view == activity.mTvAppNewPwdSubmit) {
            activity.submitNewPassword();
        }
    }

    // 点击事件经 RepeatClickAspect 做防重复点击处理
    @Override
    public void onClick(View v) {
        try {
            // Element order in args (activity, view, join point) must match the indexes
            // ResetPwdActivityClosure reads from its state.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.throttleClick(new ResetPwdActivityClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Lets any Throwable from the aspect escape unchanged, without wrapping it or
            // declaring a checked exception.
            throw rethrow(th);
        }
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        String newPwdStr = mCletAppNewPwd.getText() + "";
        newPwdStr = newPwdStr.trim();

        // Checked after trimming, so input made only of spaces counts as empty and gets the
        // empty-password toast.
        if (StringUtil.isEmpty(newPwdStr)) {
            ToastUtils.normal(R.string.tips_pwd_empty);
            return;
        }

        // Any password that StringUtil.isInteger accepts is refused with a toast before a request
        // is sent.
        if (StringUtil.isInteger(newPwdStr)) {
            ToastUtils.normal(R.string.tips_pwd_irregular2);
            return;
        }

        if (StringUtil.isEmpty(mPhone)) {
            // Falls back to the phone saved in preferences when the launch bundle gave none or an
            // empty one.
            mPhone = SharePreUtil.getString("mPhone1", this, "mPhone");
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("username", mPhone); // 手机号码
        params.put("password", newPwdStr); // 新密码
        params.put("scene", mScene); // 当前场景
        // Only the phone and scene are logged; the new password is not.
        LogUtils.debug("username==" + mPhone + "scene==" + mScene);
        RequestBody requestBody = BodyUtils.formAesBody(params);
        //创建API
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING)
                .submitNewPwd(requestBody);
        //创建网络请求
        ApiFactory.getInstance().setObservable(ResetPwdActivity.this, observable, true, true, new RxCallback<String>() {
            @Override
            public void onNext(String model) {
                // Read at response time, not at submit time, so the value current when the reply
                // arrives decides the branch.
                isSecond = SharePreUtil.getString("is_second", ResetPwdActivity.this, "is_second");
                // The raw response is decoded first; status and msg are both read from the decoded
                // text.
                String data = JsonUtils.getDecodeString(model);
                final int status = JsonUtils.getJsonStatus(data);
                String msg = JsonUtils.getJsonMsg(data);

                if (status == 0) {
                    Bundle bundle = new Bundle();
                    // Login path taken whenever is_second is empty, before the scene is looked at.
                    if (StringUtil.isEmpty(isSecond)) {
                        User user = JsonUtils.gsonToBean(data, User.class);
                        SharePreUtil.putObject("user", ResetPwdActivity.this, "user", User.class, user);
                        bundle.putString("from", "login");
                        navigateTo("/p2psapp/activity/login/quarterswitch", bundle);
                        // Finishing keeps Back from returning to the reset screen once the user is
                        // on the next page.
                        finish();
                    } else if (HttpVerifyCodeUtils.SCENE_LOGIN.equals(mScene)) { // 登录场景
                        User user = JsonUtils.gsonToBean(data, User.class);
                        SharePreUtil.putObject("user", ResetPwdActivity.this, "user", User.class, user);
                        bundle.putString("from", "login");
                        navigateTo("/p2psapp/activity/login/quarterswitch", bundle);
                        finish();
                    } else if (HttpVerifyCodeUtils.SCENE_FORGET_PWD.equals(mScene)) { //"忘记密码"
                        OnCloseListener closeListener = new OnCloseListener() {
                            @Override
                            public void onClick(AppCompatDialog dialog, boolean confirm) {
                                // Only a confirming close dismisses the dialog and the page; any
                                // other close leaves both open.
                                if (confirm) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }
                        };
                        SimpleTipsDialog simpleTipsDialog = new SimpleTipsDialog(ResetPwdActivity.this, R.style.dialog, closeListener);
                        simpleTipsDialog.setDialogContent(getString(R.string.pwd_set_success_go_login)).show(); // 提示密码设置成功，去登录
                    } else if (HttpVerifyCodeUtils.SCENE_UPDATE_PWD.equals(mScene)) { //"修改登录密码"
                        showDialog();
                    }
                } else if (status == 1) { // 业务失败，提示msg
                    ToastUtils.normal(msg);
                } else {
                    ToastUtils.normal(msg);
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

    // 延时关闭提示框并结束页面
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // Only what == 1 is handled, and obj must be the AlertDialog posted by showDialog, or
            // the cast fails.
            if (msg.what == 1) {
                AlertDialog a = (AlertDialog) msg.obj;
                a.dismiss();
                finish();
            }
        }
    };

    private void showDialog() {
        // Shows the tips layout at once, then posts message 1 delayed 2 * 1000 = 2000 ms. handler
        // then dismisses this dialog and finishes the page.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(R.layout.widget_dialog_tips);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Message m = new Message();
        m.obj = alertDialog;
        m.what = 1;
        handler.sendMessageDelayed(m, 2 * 1000);

    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_reset_pwd;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
