/*
 * Runs a password re-check for a user whose account is already stored, showing their avatar and
 * greeting and sending the typed password through HttpRequest.login. The callback registered in
 * initEvent branches on the returned status: 0 or 2 either closes back to a home caller or moves
 * on to quarter selection, 3 and 4 open a confirm dialog leading to code login or device binding,
 * 5 opens password reset, and any other status shows the server text. prepareActivity must build
 * mHttpRequest and the views before initView and initEvent use them. Back key presses send the app
 * to the launcher rather than closing the screen.
 */
package com.sellevik.s2p.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmine.activity.BaseCheckLoginActivity;
import com.sellevik.p2psmine.net.HttpRequest;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.HttpVerifyCodeUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

@Route(path = "/p2papp/activity/passwordcheck")
public class PasswordCheckActivity extends BaseCheckLoginActivity {


    private LinearLayout mLlBaseTopBg;
    private ClearEditText mCletPwdVerify;
    private QMUIRadiusImageView mQmivUserHeadImg;
    private TextView mTvWelcomeName;
    private TextView mTvSubmit;
    private TextView mTvVerifyLogin;
    private TextView mTvForgetPwd;
    private HttpRequest mHttpRequest;
    private HttpVerifyCodeUtils mVerifyCodeUtils;
    /**
     * Read from shared preferences; a non-empty value sends a confirmed status-3 dialog to code
     * login, an empty one to first-login verification.
     */
    private String isSecond;
    /**
     * Stays empty without an intent bundle; a bundle lacking the key makes it null, which the
     * "home" check treats as not home.
     */
    private String from = "";

    @Override
    public int bindLayoutID() {
        return R.layout.activity_password_checking;
    }


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        mHttpRequest = new HttpRequest(this);
        isSecond = SharePreUtil.getString("is_second", this, "is_second");
        // Built with the stored user name; used here only for bindDevice(4) after a confirmed
        // status-4 dialog.
        mVerifyCodeUtils = new HttpVerifyCodeUtils(AppConfig.getUserName(), this, null, null, null);
        // findView must come first, because initToolbar uses mLlBaseTopBg and initView fills the
        // looked-up views.
        findView();
        initToolbar();
        initView();
        initEvent();
        // Finishes every activity held in the application's shared login list, then adds this one
        // so the same loop on a later login screen can close it.
        for (int i = 0; i < BaseApplication.getInstance().loginActivity.size(); i++) {
            BaseApplication.getInstance().loginActivity.get(i).finish();
        }
        BaseApplication.getInstance().loginActivity.add(this);
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mCletPwdVerify = (ClearEditText) f(R.id.clet_mine_pwd_verify);
        mQmivUserHeadImg = (QMUIRadiusImageView) f(R.id.qmiv_mine_pwd_user_head_img);
        mTvWelcomeName = (TextView) f(R.id.tv_mine_pwd_welcome_name);
        mTvSubmit = (TextView) f(R.id.tv_mine_pwd_verify_submit);
        mTvVerifyLogin = (TextView) f(R.id.tv_mine_pwd_verify_login);
        mTvForgetPwd = (TextView) f(R.id.tv_mine_forget_pwd);
        Bundle bundle = getIntentData();
        if (bundle != null) {
            from = bundle.getString("from");
        }
        // All three views route taps to onClick in this class.
        setClickListener(this, mTvSubmit, mTvForgetPwd, mTvVerifyLogin);
    }

    private void initToolbar() {
        ToolBarOptions options = new ToolBarOptions();
        options.toolbarBgId = R.color.transparent;
        options.toolbarTextColorId = R.color.base_text_black_color;
        options.titleId = R.string.login_verify;
        options.isNeedBack = false;
        setToolbar(R.id.toolbar, options);
        mLlBaseTopBg.setBackgroundResource(IconUtils.getTopBgForCls(0, 2));
    }

    /**
     * Stored user name, set only when user info exists; it is passed to the verify and reset
     * screens and stays null otherwise.
     */
    private String account;

    private void initView() {
        User data = AppConfig.getUserInfo();
        if (data != null) {
            // The size of this inherited list decides in the login callback whether to jump home
            // directly.
            mQuarterListBeans = data.getData().getQuarterList();
            account = AppConfig.getUserName();
            int sex = data.getData().getAccountRow().getGender();
            // Glide falls back to a placeholder chosen by gender when the head picture fails to
            // load.
            Glide.with(this).load(data.getData().getAccountRow().getHead_pic()).
                    error(sex == 1 ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79).into(mQmivUserHeadImg);
            // Greeting is real name + title chosen by gender (1 picks R.string.mr) + "," + hello
            // text + "!".
            mTvWelcomeName.setText(data.getData().getAccountRow().getRealname() +
                    ResUtils.getString(sex == 1 ? R.string.mr : R.string.miss) + "," + ResUtils.getString(R.string.hello) + "!");
        }
        mCletPwdVerify.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Stays disabled until the input callback sees at least six characters.
        mTvSubmit.setEnabled(false);
    }

    private void initEvent() {
        mHttpRequest.setLoignSuccess(new HttpRequest.LoignSuccess() {
            @Override
            public void onSuccess(int status, String statusText, String loginTime) {
                // Statuses 0 and 2 are both handled as a successful login.
                if (status == 0 || status == 2) {
                    // From home, the screen simply closes, then the login time is refreshed and a
                    // login statistic is sent.
                    if ("home".equals(from)) {
                        finish();
                        AppConfig.updateAppLoginTime();
                        BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_LOGIN, "", null);
                    } else {
                        // With exactly one quarter it is selected as index 0 and home opens;
                        // otherwise a LOGIN_VERIFY event is posted for a listener to handle and
                        // this screen closes.
                        if (mQuarterListBeans.size() == 1) {
                            selectIndex = 0;
                            jumpHome(PasswordCheckActivity.this, from);
                        } else {
                            EventBusUtil.sendEvent(new Event<>(EC.LOGIN.LOGIN_VERIFY));
                            finish();
                        }
                    }
                } else if (status == 3) {
                    // Statuses 3 and 4 show the same dialog; only the confirm action in showDialog
                    // differs.
                    showDialog(R.drawable.img_popup_fingerprintface, statusText, status);
                } else if (status == 4) {
                    showDialog(R.drawable.img_popup_fingerprintface, statusText, status);
                } else if (status == 5) {
                    status5();
                } else {
                    // Unhandled statuses just show the server's text as a toast.
                    ToastUtils.normal(statusText);
                }
            }
        });

        mCletPwdVerify.setInputCallBack(new ClearEditText.InputCallBack() {
            @Override
            public void Input(boolean status, CharSequence changes) {
                // Submit is enabled once the password has at least 6 characters
                if (StringUtil.isNotEmpty("" + changes)) {
                    // Example: "abc12" (5 chars) keeps the grey, disabled button; "abc123" turns
                    // it blue and enables it.
                    if (changes.toString().length() >= 6) {
                        mTvSubmit.setEnabled(true);
                        mTvSubmit.setBackgroundResource(R.drawable.shape_round_blue_8);
                    } else {
                        mTvSubmit.setBackgroundResource(R.drawable.shape_round_grey_8);
                        mTvSubmit.setEnabled(false);
                    }
                }
            }
        });
    }

    private void status5() {
        Bundle bundle = new Bundle();
        // Opens reset-password for the stored account with flag "1", the same target as case 5 in
        // showDialog.
        navigateTo("/p2psapp/activity/login/resetpwd", ResetPwdActivity.getBundleData(account, getString(R.string.please_set_pwd), "1"));
    }

    /**
     * The status passed in picks the confirm action; the dialog is dismissed after either button.
     */
    private void showDialog(int image, String title, int status) {
        ImgTxtDialog noticeDialog = new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    Bundle bundle = new Bundle();
                    switch (status) {
                        case 2: //设备验证
                            bundle = VerifyCodeActivity.getBundleData(account, getString(R.string.title_device_verify), "4");
                            navigateTo("/p2psapp/activity/login/verifycode", bundle);
                            break;
                        case 3: // 验证码登录
                            // A stored second-login marker means the user has logged in before, so
                            // code login opens instead of first-login verification.
                            if (StringUtil.isNotEmpty(isSecond)) {
                                bundle = VerifyCodeLoginActivity.getBundleData(account, getString(R.string.phone_verify_code_login), "1");
                                navigateTo("/p2psapp/activity/login/verifylogincode", bundle);
                            } else {
                                bundle = VerifyCodeActivity.getBundleData(account, getString(R.string.first_login_verify), "1");
                                navigateTo("/p2psapp/activity/login/verifycode", bundle);
                            }
                            break;
                        case 4: // 设备绑定
                            mVerifyCodeUtils.bindDevice(4);
                            break;
                        case 5:
                            bundle = ResetPwdActivity.getBundleData(account, getString(R.string.please_set_pwd), "1");
                            navigateTo("/p2psapp/activity/login/resetpwd", bundle);
                            break;
                    }
                } else {
                    // Cancelling the status-3 dialog clears the password field so it must be typed
                    // again.
                    if (status == 3) {
                        mCletPwdVerify.setText("");
                    }
                }
                dialog.dismiss();
            }
        });
        noticeDialog.setDialogContent(title).setOkText(getString(R.string.ok)).setCancelText(getString(R.string.cancel)).setDialogImg(image).show();
    }

    @Override
    public void onClick(View view) {
        // The base class handles the tap first; the branches below only match this screen's three
        // views.
        super.onClick(view);
        if (view == mTvSubmit) {
            // Trimmed, so a password of only spaces counts as empty and shows a toast instead of a
            // request.
            String name = ("" + mCletPwdVerify.getText()).trim();
            if (StringUtil.isEmpty(name)) {
                ToastUtils.normal(R.string.tips_pwd_empty);
                return;
            }
            // The result arrives asynchronously through the LoignSuccess callback registered in
            // initEvent.
            mHttpRequest.login(name, null);
        } else if (view == mTvForgetPwd) {
            // Forgot-password opens code verification with an empty account and phone and flag
            // "2".
            Bundle bundle = VerifyCodeActivity.getBundleData("", getString(R.string.forget_pwd_title), "2");
            bundle.putString("phone", "");
            navigateTo("/p2psapp/activity/login/verifycode", bundle);
        } else if (view == mTvVerifyLogin) {
            Bundle bundle = new Bundle();
            // Reopens the login screen in verify-code mode and closes this one.
            bundle.putString("login", "login");
            bundle.putString("loginMethod", "verify");
            navigateTo("/p2psapp/activity/login/login", bundle);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the home launcher and returns true to consume the key, so this screen is
        // never popped to uncover the one beneath it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
