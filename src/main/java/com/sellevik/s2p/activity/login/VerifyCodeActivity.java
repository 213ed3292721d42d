/*
 * Shows a phone-and-code verification screen. prepareActivity binds views, reads phone, title and
 * scene from the intent bundle, builds the code helper, then fills in the title and phone field.
 * Each click goes through onClick, which hands a closure to the repeat-click aspect. That closure
 * runs onClick_aroundBody0, which sends or submits the code for the current scene. getBundleData
 * builds the bundle that initData reads back, using the same three keys.
 */
package com.sellevik.s2p.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.button.roundbutton.RoundButton;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.HttpVerifyCodeUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/p2psapp/activity/login/verifycode")
public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener {
    protected TextView mTvVerifyTitle;
    protected ClearEditText mCletAppVerifyPhone;
    protected ClearEditText mCletAppVerifyCode;
    protected RoundButton mRtbnVerifySend;
    protected TextView mTvVerifySubmit;
    private LinearLayout mLlBaseTopBg;
    protected HttpVerifyCodeUtils mVerifyCodeUtils;
    protected String mPhone;
    protected String mTitle;
    protected String mScene;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_verify_code;
    }

    @Override
    public void prepareActivity() {
        // Order matters: initData needs the edit texts and send button found by initView, and
        // configView reads the fields that initData sets.
        initView();
        initData();
        initToolbar();
        configView();
    }

    @Override
    public void onResume() {
        super.onResume();

        setImmersiveStatusBar(this, true);
    }

    protected void initToolbar() {
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        ToolBarOptions toolbarOptions = new ToolBarOptions();
        toolbarOptions.toolbarBgId = R.color.transparent;
        toolbarOptions.toolbarTextColorId = R.color.base_text_black_color;
        toolbarOptions.isNeedBack = true;
        setToolbar(R.id.toolbar, toolbarOptions);
        mLlBaseTopBg.setBackgroundColor(getResources().getColor(R.color.white));
    }

    protected void initView() {
        mTvVerifyTitle = f(R.id.tv_app_verify_title);
        mCletAppVerifyPhone = f(R.id.clet_app_verify_phone);
        mCletAppVerifyCode = f(R.id.clet_app_verify_code);
        mRtbnVerifySend = f(R.id.rtbn_app_verify_send);
        mTvVerifySubmit = f(R.id.tv_app_verify_submit);

        // Both the send button and the submit text route to onClick on this activity.
        setClickListener(this, mRtbnVerifySend, mTvVerifySubmit);
    }

    protected void initData() {

        Bundle bundle = getIntentData();
        if (bundle != null) {
            // Missing keys default to empty strings; with no bundle at all, the three fields stay
            // null.
            mPhone = bundle.getString("phone", "");
            mTitle = bundle.getString("title", "");
            mScene = bundle.getString("scene", "");
        }

        // The helper is given the phone field, code field and send button, and every later send or
        // submit goes through this one instance.
        mVerifyCodeUtils = new HttpVerifyCodeUtils("", this, mCletAppVerifyPhone, mCletAppVerifyCode, mRtbnVerifySend);
    }

    protected void configView() {
        mTvVerifyTitle.setText("验证手机号");


        // An empty phone from the intent falls back to the stored user name; for example, a bundle
        // with phone "" shows AppConfig.getUserName() in the field.
        if (StringUtil.isEmpty(mPhone)) {
            mPhone = AppConfig.getUserName();
        }

        // Scene "2" overrides the default title set above; any other scene keeps it.
        if ("2".equals(mScene)) {
            mTvVerifyTitle.setText("忘记密码");
        }

        if (StringUtil.isNotEmpty(mPhone))
            mCletAppVerifyPhone.setText(mPhone);
    }


    /**
     * Packs the three values under the keys initData reads, so callers can open this screen
     * pre-filled.
     */
    public static Bundle getBundleData(String phone, String title, String scene) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("title", title);
        bundle.putString("scene", scene);
        return bundle;
    }
    /**
     * Static description of onClick's execution, built once in the static initializer and passed
     * to every join point made in onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    private static void initJoinPoints() {
        Factory factory = new Factory("VerifyCodeActivity.java", VerifyCodeActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.login.VerifyCodeActivity", "android.view.View", "view", "", "void"), 137);
    }
    /**
     * Real click handling: the send button requests a code for mScene and toasts the server
     * message, and the submit view submits the code for mScene; other views are ignored.
     */
    static final void onClick_aroundBody0(final VerifyCodeActivity activity, View view, JoinPoint joinPoint) {
        if (view == activity.mRtbnVerifySend) {
            activity.mVerifyCodeUtils.sendVerifyCode(activity.mScene, new IHttpCallback() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(int status, String msg, String json) {
                    ToastUtils.normal(msg);
                }
            });
        } else if (view == activity.mTvVerifySubmit) {
            activity.mVerifyCodeUtils.submitVerifyCode(activity.mScene);
        }
    }

    @Override
    public void onClick(View view) {
        // 通过 RepeatClickAspect 防止重复点击
        try {
            // A fresh join point is built for each click from the shared static part, carrying
            // this activity and the clicked view.
            JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            // The aspect decides whether the closure runs; when it does, the closure calls
            // onClick_aroundBody0 with the same activity, view and join point.
            aspectOf.throttleClick(new VerifyCodeActivity$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect, checked ones included, are rethrown unchanged rather
            // than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs once at class load, so onClickJoinPoint is set before any click arrives.
        initJoinPoints();
    }
}
