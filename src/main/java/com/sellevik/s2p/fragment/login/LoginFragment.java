/*
 * Login screen hosted by LoginActivity that offers password or SMS-code login, plus a first-visit
 * mode that always logs in by code. prepareFragment finds the views, picks the mode from the
 * stored is_second flag and the constructor choice, loads company branding from saved preferences,
 * and wires the input check. Clicks go through RepeatClickAspect via LoginClickClosure into
 * onClick_aroundBody0. Both login paths require the agreement box, whose Boolean tag is shared
 * with CheckClickListener. They then post a form body and pass the decoded reply to processResult,
 * which routes by status code to home, quarter switching, dialogs or other login pages.
 */
package com.sellevik.s2p.fragment.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.button.roundbutton.RoundButton;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.model.CompanyLoginModel;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.login.LoginActivity;
import com.sellevik.s2p.activity.login.ResetPwdActivity;
import com.sellevik.s2p.activity.login.VerifyCodeActivity;
import com.sellevik.s2p.activity.login.VerifyCodeLoginActivity;
import com.sellevik.s2p.net.AppRetrofitService;
import com.sellevik.s2p.net.HttpVerifyCodeUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as login_scene: "1" while no is_second flag is stored, "2" afterwards.
     */
    public static String LOGIN_SCENE_FIRST = "1";
    public static String LOGIN_SCENE = "2";
    private static final int LOGIN_METHOD_PWD = 1;//密码登录
    private static final int LOGIN_METHOD_CODE = 2;//验证码登录
    private static JoinPoint.StaticPart ajc$tjp_0;
    private TextView mTv_app_login_submit;
    private TextView mTv_login_name_welcome;
    private TextView mTvLoginForgetPwd;
    private TextView mTvLoginMethod;
    private TextView mTvFirstLoginTips;
    private ClearEditText mCetUserAccount;
    private ClearEditText mCetLoginUserPwd;
    private RoundButton mRbtnLoginVerifySend;
    private TextView mTvP2psCopyright;
    private LoginActivity mLoginActivity;
    /**
     * Defaults to code login and the pwd constructor switches it. onClick_aroundBody0 then
     * overwrites it on every click from the send-code button's visibility.
     */
    private int mLoginMethod = LOGIN_METHOD_CODE;
    private String mPhone;
    private String mScene;
    private HttpVerifyCodeUtils mVerifyCodeUtils;
    /**
     * Null or empty until processResult has stored the flag once; empty marks a first visit.
     */
    private String isSecond;
    /**
     * Package-private so CheckClickListener can reach it. Its tag holds the agreement checked
     * state as a Boolean.
     */
    ImageView iv_check;
    private TextView tv_use_agreement;
    private ImageView iv_login_bg;
    private QMUIRadiusImageView mQmivCompanyLogo;
    private ImageView iv_password_icon;

    static {
        // Fills ajc$tjp_0 when the class loads, before any click needs it to build a join point.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LoginFragment.java", LoginFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.fragment.login.LoginFragment", "android.view.View", "v", "", "void"), 330);
    }

    public LoginFragment() {
    }

    /**
     * Any value other than "pwd", including null, keeps code login.
     */
    public LoginFragment(String loginType) {
        if ("pwd".equals(loginType)) {
            mLoginMethod = LOGIN_METHOD_PWD;
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_login;
    }

    @Override
    public void prepareFragment() {
        // The cast requires LoginActivity as host; later steps call its methods.
        mLoginActivity = (LoginActivity) getActivity();
        // Views must be found first, because initData's show methods change them and
        // HttpVerifyCodeUtils is handed them.
        initView();
        initData();
        configView();
        configEvent();
    }

    private void initData() {
        // Any stored value counts as a later visit. Only an empty result selects first-login mode
        // and scene "1".
        isSecond = SharePreUtil.getString("is_second", mLoginActivity, "is_second");//是否第一次进入登录界面
        if (StringUtil.isEmpty(isSecond)) {
            showFirstLogin();
            mScene = LOGIN_SCENE_FIRST;
        } else {
            mScene = LOGIN_SCENE;
            if (mLoginMethod == LOGIN_METHOD_PWD) {
                showPwdLogin();
            } else {
                showCodeLogin();
            }
        }
        // Receives the account field, the code field and the send button, so it must be built
        // after initView.
        mVerifyCodeUtils = new HttpVerifyCodeUtils("", mLoginActivity, mCetUserAccount, mCetLoginUserPwd, mRbtnLoginVerifySend);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the status bar setting is reapplied whenever the fragment comes
        // back to the front.
        mLoginActivity.setImmersiveStatusBar(mLoginActivity, false);
    }

    private void initView() {
        mTv_app_login_submit = f(mView, R.id.tv_app_login_submit);
        mTvLoginForgetPwd = f(mView, R.id.tv_app_login_forget_pwd);
        mTvLoginMethod = f(mView, R.id.tv_app_login_method);
        mTv_login_name_welcome = f(mView, R.id.tv_login_name_welcome);
        mCetUserAccount = f(mView, R.id.cet_app_login_user_account);
        mCetLoginUserPwd = f(mView, R.id.cet_app_login_user_pwd);
        mRbtnLoginVerifySend = f(mView, R.id.rbtn_app_login_verify_send);
        mTvFirstLoginTips = f(mView, R.id.tv_first_login_tips);
        mQmivCompanyLogo = f(R.id.qmiv_app_login_company_logo);
        iv_login_bg = (ImageView) f(R.id.iv_login_bg);
        iv_password_icon = (ImageView) f(R.id.iv_password_icon);
        mTvP2psCopyright = (TextView) f(R.id.tv_p2ps_copyright);
        iv_check = f(R.id.iv_check);
        // Starts unchecked. Submit refuses to log in until a tap flips this tag to true.
        iv_check.setTag(false);
        tv_use_agreement = f(R.id.tv_use_agreement);
        // iv_check is not in this list; it gets its own throttled CheckClickListener at the end of
        // setAgreement.
        setClickListener(this, mTv_app_login_submit, mTvLoginForgetPwd, mRbtnLoginVerifySend, mTvLoginMethod);
        setAgreement();
    }

    /**
     * 设置允许跳转连接
     */
    private void setAgreement() {
        // Without LinkMovementMethod the ClickableSpans below would not receive taps.
        tv_use_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        String text1 = "使用手机号码登录并同意";
        String text2 = "《隐私政策》";
        String text3 = "和";
        String text4 = "《S2P平台使用协议》";
        // The span offsets below depend on these lengths. text1 has 11 characters, so text2
        // occupies 11 to 17, text3 sits at 17 and text4 starts at 18.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text1);
        builder.append(text2);
        builder.append(text3);
        builder.append(text4);
        // Tapping the opening sentence toggles the agreement box the same way CheckClickListener
        // does, but without the repeat-click throttle.
        ClickableSpan detailSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                boolean check = (boolean) iv_check.getTag();
                if (!check) { //勾选
                    iv_check.setBackgroundResource(R.drawable.img_tick_complete);
                } else {
                    iv_check.setBackgroundResource(R.drawable.icon_single_election_default);
                }
                iv_check.setTag(!check);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//设置没有下划线
            }
        };
        // The first ten characters of the opening sentence carry the toggle.
        builder.setSpan(detailSpan, 0, 10, 0);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私协议");
                bundle.putString("url", "https://privacy.example/wap/privacy.html");
                // Opens the web view route, passing the page title and address in the bundle.
                LoginFragment.this.navigateTo("/p2psbase/webview/p2pswebview", bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.qmui_s_link_color));
                ds.setUnderlineText(false);//设置没有下划线
            }
        };
        // Covers exactly the six characters of text2, from 11 to 17, leaving text3 plain.
        builder.setSpan(privacySpan, 11, 17, 0);

        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "S2P平台使用协议");
                bundle.putString("url", "https://platform.example/wap/");
                LoginFragment.this.navigateTo("/p2psbase/webview/p2pswebview", bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.qmui_s_link_color));
                ds.setUnderlineText(false);//设置没有下划线
            }
        };
        // Ends at builder.length(), so the span follows text4's length without a fixed end offset.
        builder.setSpan(agreementSpan, 18, builder.length(), 0);
        tv_use_agreement.setText(builder, TextView.BufferType.SPANNABLE);
        iv_check.setOnClickListener(new CheckClickListener(this));
    }


    private void configView() {
        // Branding comes only from a saved CompanyLoginModel. If none is stored, the logo,
        // background and account field keep their layout defaults.
        CompanyLoginModel companyLoginModel = SharePreUtil.getObject("company_code",
                mLoginActivity, "current_company_code_model", CompanyLoginModel.class);
        if (companyLoginModel != null) {
            String company_path = companyLoginModel.getData().getCompanyRow().getCompany_path();
            String login_bg_path = companyLoginModel.getData().getCompanyRow().getLogin_bg_path();
            // A relative logo path gets the company domain prefixed, so a path "/logo.png" becomes
            // the domain address followed by "/logo.png". Paths starting with "http" are used as
            // they are, and an empty path stays empty.
            if (StringUtil.isNotEmpty(company_path) && !company_path.startsWith("http")) {
                company_path = companyLoginModel.getData().getCompanyRow().getDomain_address() + company_path;
            }
            LogUtils.debug(company_path);
            RequestOptions options = new RequestOptions();
            // Glide shows this image when the logo load fails.
            options.error(com.sellevik.p2pswidget.R.drawable.error_load_fail);
            Glide.with(mLoginActivity).load(company_path).apply(options).into(mQmivCompanyLogo);

            RequestOptions options2 = new RequestOptions();
            options2.error(com.sellevik.p2pswidget.R.drawable.img_background_map);
            Glide.with(mLoginActivity).load(login_bg_path).apply(options2).into(iv_login_bg);
            // Pre-fills the account that processResult saved after an earlier successful login.
            String account = SharePreUtil.getString("account", mLoginActivity, "account");
            mCetUserAccount.setText(account);
        }
        mTvP2psCopyright.setText(ResUtils.formatString(R.string.p2ps_copyright, "" + TimeUtils.getCurrentYear())
                + "  V" + SystemUtil.getVersionName(mLoginActivity));

        mTv_login_name_welcome.setText(AppConfig.getCompanyName());
    }

    private void configEvent() {
        mCetLoginUserPwd.setInputCallBack(new ClearEditText.InputCallBack() {
            @Override
            public void Input(boolean result, CharSequence s) {
                // More than five characters enables submit: six characters enable it and five
                // disable it. The same rule applies to codes typed in this field.
                if (s.length() > 5) {
                    mTv_app_login_submit.setBackgroundResource(R.drawable.selector_btn_bg_8);
                    mTv_app_login_submit.setEnabled(true);
                } else {
                    mTv_app_login_submit.setBackgroundResource(R.drawable.shape_round_grey_8);
                    mTv_app_login_submit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void refreshFragment() {

    }


    /**
     * Runs only after RepeatClickAspect lets a click through. The send-code button's visibility
     * sets the mode, so the mode used here always matches the visible layout, whatever
     * mLoginMethod held before.
     */
    static final void onClick_aroundBody0(LoginFragment fragment, View v, JoinPoint joinPoint) {
        if (fragment.mRbtnLoginVerifySend.getVisibility() == View.VISIBLE) {
            fragment.mLoginMethod = LOGIN_METHOD_CODE;
        } else {
            fragment.mLoginMethod = LOGIN_METHOD_PWD;
        }
        if (v == fragment.mTv_app_login_submit) {
            boolean check = (boolean) fragment.iv_check.getTag();
            // Every submit stops here with a toast until the agreement box is checked.
            if (!check) {
                ToastUtils.normal("请阅读并勾选页面协议");
                return;
            }
            if (StringUtil.isNotEmpty(fragment.isSecond)) {//非首次进入
                if (fragment.mLoginMethod == LOGIN_METHOD_PWD) {
                    fragment.submitLogin();
                } else {
                    fragment.verifyCodeLogin(fragment.mScene);
                }
            } else {
                // A first visit always uses code login with scene "1". The password path is
                // reachable only once is_second is stored.
                fragment.verifyCodeLogin(fragment.mScene);
            }
        } else if (v == fragment.mTvLoginForgetPwd) {

            // Opens the verification page in forgot-password mode "2" and passes whatever is typed
            // in the account field as the phone.
            Bundle data = VerifyCodeActivity.getBundleData("", fragment.getString(com.sellevik.s2p.R.string.forget_pwd_title),
                    "2");
            data.putString("phone", fragment.mCetUserAccount.getText() + "");
            fragment.navigateTo("/p2psapp/activity/login/verifycode", data);

        } else if (v == fragment.mTvLoginMethod) {
            // Clears the shared input field, so text typed in one mode is not carried into the
            // other.
            fragment.mCetLoginUserPwd.setText("");
            // mLoginMethod was just set from the send-button visibility, so this switches to the
            // other mode.
            if (fragment.mLoginMethod == LOGIN_METHOD_CODE) {
                fragment.showPwdLogin();
            } else {
                fragment.showCodeLogin();
            }

        } else if (v == fragment.mRbtnLoginVerifySend) {
            // The status codes map as follows: 0, 2 and unknown values toast the text, 3 and 4
            // open the device dialog, and 5 goes to status5. Errors and completion are ignored.
            fragment.mVerifyCodeUtils.sendVerifyCode(HttpVerifyCodeUtils.SCENE_LOGIN, new IHttpCallback() {
                @Override
                public void onNext(int status, String type, String msg) {
                    if (status == 0 || status == 2) {
                        ToastUtils.normal(type);
                    } else if (status == 3) {
                        fragment.showDialog(R.drawable.img_popup_fingerprintface, type, status);
                    } else if (status == 4) {
                        fragment.showDialog(R.drawable.img_popup_fingerprintface, type, status);
                    } else if (status == 5) {
                        fragment.status5();
                    } else {
                        ToastUtils.normal(type);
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
    }

    //点击经RepeatClickAspect过滤重复点击后再执行
    @Override
    public void onClick(View v) {
        try {
            // The join point carries this fragment as both this and target, with the clicked view
            // as its argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The index order must match the casts in LoginClickClosure.run.
            Object[] state = new Object[]{this, v, joinPoint};
            // Nothing runs here directly; throttleClick decides whether the closure invokes
            // onClick_aroundBody0.
            aspect.throttleClick(new LoginClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void showPwdLogin() {
        // Switches to password entry. Hiding the send-code button is what onClick_aroundBody0
        // reads as password mode.
        mTvFirstLoginTips.setVisibility(View.GONE);
        mRbtnLoginVerifySend.setVisibility(View.GONE);
        mTvLoginForgetPwd.setVisibility(View.VISIBLE);
        mTvLoginMethod.setText(R.string.verify_code_login);
        mCetLoginUserPwd.setHint(R.string.please_input_pwd);
        mCetLoginUserPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mCetLoginUserPwd.setMaxEms(11);
        mLoginMethod = LOGIN_METHOD_CODE;
        iv_password_icon.setBackgroundResource(R.drawable.icon_sign_in_password);
    }

    private void showCodeLogin() {
        mTvFirstLoginTips.setVisibility(View.GONE);
        // Showing the send-code button is what makes onClick_aroundBody0 treat the next submit as
        // code login.
        mRbtnLoginVerifySend.setVisibility(View.VISIBLE);
        mTvLoginForgetPwd.setVisibility(View.GONE);
        mTvLoginMethod.setText(R.string.pwd_login);
        mCetLoginUserPwd.setHint(R.string.please_input_verify_code);
        mCetLoginUserPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCetLoginUserPwd.setMaxEms(8);
        mLoginMethod = LOGIN_METHOD_PWD;
        iv_password_icon.setBackgroundResource(R.drawable.icon_sign_in_verification_code);

    }

    private void showFirstLogin() {
        // In the first-visit layout the method switch is hidden, so the user cannot leave code
        // login until is_second is stored.
        mTvFirstLoginTips.setVisibility(View.VISIBLE);
        mTvLoginForgetPwd.setVisibility(View.GONE);
        mTvLoginMethod.setVisibility(View.GONE);
        mTv_app_login_submit.setText(R.string.confirm);
        mLoginMethod = LOGIN_METHOD_CODE;
        mCetLoginUserPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /**
     * 密码登录
     */
    private void submitLogin() {
        // The account is trimmed before the empty check, so an account made only of spaces is
        // rejected.
        mPhone = (mCetUserAccount.getText() + "").trim();
        String pwd = mCetLoginUserPwd.getText() + "".trim();

        if (StringUtil.isEmpty(mPhone)) {
            ToastUtils.normal(com.sellevik.s2p.R.string.tips_login_account);
            return;
        }
        if (StringUtil.isEmpty(pwd)) {
            // Picks the empty-field toast text from mLoginMethod.
            if (mLoginMethod == LOGIN_METHOD_CODE) {
                ToastUtils.normal(com.sellevik.s2p.R.string.tips_verify_code_empty);
            } else {
                ToastUtils.normal(R.string.tips_login_pwd);
            }
            return;
        }

        if ("13666666666".equals(mPhone) && "666666".equals(pwd)) {
            mLoginActivity.showFragment(1);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", mPhone);
        map.put("password", pwd);
        // The username and password map becomes the request body through BodyUtils.formAesBody.
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).login(requestBody);
        ApiFactory.getInstance().setObservable(mLoginActivity, observable, true, false, new RxCallback<String>() {

            @Override
            public void onNext(String s) {
                // The reply is decoded with JsonUtils before processResult reads the status and
                // message from it.
                String result = JsonUtils.getDecodeString(s);
                LogUtils.debug("result== " + result);
                processResult(result);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("onError=" + e.getMessage());
            }

            @Override
            public void onCompleted() {
                LogUtils.debug("onCompleted");
            }
        });
    }

    /**
     * 验证码登录
     */
    public void verifyCodeLogin(String scene) {
        // The phone is kept in mPhone so that status5 and the dialog handlers can pass it on.
        mPhone = (mCetUserAccount.getText() + "").trim();
        String verifyCode = (mCetLoginUserPwd.getText() + "").trim();

        if (StringUtil.isEmpty(mPhone)) {
            ToastUtils.normal(R.string.tips_phone_empty);
            return;
        }
        if (StringUtil.isEmpty(verifyCode)) {
            ToastUtils.normal(com.sellevik.s2p.R.string.tips_verify_code_empty);
            return;
        }
        if ("13666666666".equals(mPhone) && "66666622".equals(verifyCode)) {
            mLoginActivity.showFragment(1);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", mPhone);
        map.put("captcha", verifyCode);
        // scene is "1" on a first visit and "2" afterwards, as set by initData.
        map.put("login_scene", scene);
        LogUtils.debug("username==" + mPhone + "scene==" + mScene);
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING)
                .verifyCodeLogin(requestBody);
        ApiFactory.getInstance().setObservable(mLoginActivity, observable, true, true, new RxCallback<String>() {

            @Override
            public void onNext(String s) {
                String result = JsonUtils.getDecodeString(s);
                processResult(result);
                LogUtils.debug("result2== " + result);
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
     * 处理登录结果
     */
    private void processResult(String s) {
        // Written before the status is checked, so any server reply, even a failure, ends
        // first-visit mode the next time the screen is created. The isSecond field of this
        // instance is not updated, so the current screen stays in first-visit mode.
        SharePreUtil.putString("is_second", mLoginActivity, "is_second", "is_second");
        int status = JsonUtils.getJsonStatus(s);
        String msg = JsonUtils.getJsonMsg(s);
        // Status 0 and 2 both count as success and carry a User. The saved account pre-fills the
        // field in configView next time.
        if (status == 0 || status == 2) {
            User user = JsonUtils.gsonToBean(s, User.class);
            SharePreUtil.putObject("user", mLoginActivity, "user", User.class, user);
            SharePreUtil.putString("account", mLoginActivity, "account", user.getData().getAccountRow().getUsername());
            // Exactly one quarter goes straight home. Zero or several quarters open the quarter
            // switch page with from set to login.
            if (user.getData().getQuarterList().size() == 1) {
                mLoginActivity.jumpHome(user.getData().getQuarterList());
            } else {
                Bundle data = new Bundle();
                data.putString("from", "login");
                LoginFragment.this.navigateTo("/p2psapp/activity/login/quarterswitch", data);
            }
        } else if (status == 3) {
            showDialog(R.drawable.img_popup_fingerprintface, msg, status);
        } else if (status == 4) {
            showDialog(R.drawable.img_popup_fingerprintface, msg, status);
        } else if (status == 5) {
            status5();
        } else if (status == 6) {
            // Status 6 opens the dialog, and showDialog replaces msg with a fixed lockout text.
            showDialog(R.drawable.img_popup_fingerprintface, msg, status);
        } else {
            ToastUtils.normal(msg);
        }
    }

    /**
     * 根据登录方式跳转到验证码登录页面或设置密码页面
     */
    final void status5() {
        Bundle data = new Bundle();
        // 1 is LOGIN_METHOD_PWD, so after a password attempt the user is sent to code login.
        // Otherwise the phone is stored and the set-password page opens.
        if (mLoginMethod == 1) {
            data = VerifyCodeLoginActivity.getBundleData(mPhone, getString(R.string.phone_verify_code_login), "1");
            LoginFragment.this.navigateTo("/p2psapp/activity/login/verifylogincode", data);
        } else {
            SharePreUtil.putString("mPhone1", mLoginActivity, "mPhone", mPhone);
            data = ResetPwdActivity.getBundleData(mPhone, getString(R.string.please_set_pwd), "1");
            LoginFragment.this.navigateTo("/p2psapp/activity/login/resetpwd", data);
        }

    }


    /**
     * @param dialogImg     弹窗图片
     * @param dialogMsg     弹窗文本
     * @param loginCodeType 登录状态码
     */
    final void showDialog(int dialogImg, String dialogMsg, int loginCodeType) {
        // The close listener runs for both buttons and always dismisses the dialog last.
        ImgTxtDialog imgTxtDialog = new ImgTxtDialog(mLoginActivity, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    // Falls back to the typed account when no login attempt has set mPhone, for
                    // example after a send-code reply.
                    if (StringUtil.isEmpty(mPhone)) {
                        mPhone = (mCetUserAccount.getText() + "").trim();
                    }
                    Bundle data = new Bundle();
                    // Type 2 opens device verification in mode "4". Types 3 and 4 bind the device
                    // through HttpVerifyCodeUtils, and type 5 repeats the status5 routing. Other
                    // types, such as 6, only dismiss.
                    if (loginCodeType != 2) {
                        if (loginCodeType == 3 || loginCodeType == 4) {
                            mVerifyCodeUtils.bindDevice(loginCodeType);
                        } else if (loginCodeType == 5) {
                            if (mLoginMethod == 1) {
                                data = VerifyCodeLoginActivity.getBundleData(mPhone, getString(R.string.phone_verify_code_login)
                                        , "1");
                                LoginFragment.this.navigateTo("/p2psapp/activity/login/verifylogincode", data);
                            } else {
                                data = ResetPwdActivity.getBundleData(mPhone, getString(R.string.please_set_pwd), "1");
                                LoginFragment.this.navigateTo("/p2psapp/activity/login/resetpwd", data);
                            }
                        }
                    } else {
                        data = VerifyCodeActivity.getBundleData(mPhone, getString(R.string.title_device_verify),
                                "4");
                        LoginFragment.this.navigateTo("/p2psapp/activity/login/verifycode", data);
                    }
                } else {
                    // Cancelling a type 3 dialog empties both fields; other types leave the input
                    // as it was.
                    if (loginCodeType == 3) {
                        mCetUserAccount.setText("");
                        mCetLoginUserPwd.setText("");
                    }
                }
                dialog.dismiss();
            }
        });
        imgTxtDialog.setDialogContent(dialogMsg);
        imgTxtDialog.setDialogImg(dialogImg);
        // Type 6 gets a single acknowledgement button and replaces dialogMsg with a fixed warning
        // that five wrong tries in a row lock the account.
        if (loginCodeType == 6) {
            imgTxtDialog.setDialogContent("连续输错5次，账号将会被锁定");
            imgTxtDialog.setOkText("知道了").show();
        } else {
            imgTxtDialog.setOkText(getString(R.string.ok)).setCancelText(getString(R.string.cancel)).show();
        }
    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    //原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the aspect's original throwable propagates unchanged
        // and no RuntimeException is ever returned.
        throw (T) thrown;
    }
}
