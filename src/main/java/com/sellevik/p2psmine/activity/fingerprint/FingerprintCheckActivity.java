/*
 * Login gate that asks for a fingerprint before the user continues, showing the stored user's
 * avatar and greeting. prepareActivity binds the views, creates the fingerprint helper and starts
 * identification. It also makes this the only live entry in BaseApplication's loginActivity list
 * by finishing the others, and onResume starts identification again. A match either closes the
 * gate (when launched with from "home", or when mQuarterListBeans has several entries) or jumps
 * home with the first entry selected. Taps on the two text links pass through RepeatClickAspect
 * and lead to the password or verification-code login route. The back key sends the app to the
 * home screen instead of leaving.
 */
package com.sellevik.p2psmine.activity.fingerprint;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/p2psmine/activity/fingerprint/fingerprintcheck")
public class FingerprintCheckActivity extends BaseFingerprintActivity {

    private static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * Empty until findView reads the "from" key, and null when a bundle lacks that key, which the
     * "home".equals(from) test tolerates.
     */
    String from = "";
    private TextView mTvPwdLogin;
    private QMUIRadiusImageView mQmivFingerprintUserHeadImg;
    private TextView mTvFingerprintWelcomeName;
    private TextView mTvVerifyCodeLogin;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FingerprintCheckActivity.java", FingerprintCheckActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick",
                "com.sellevik.p2psmine.activity.fingerprint.FingerprintCheckActivity",
                "android.view.View",
                "view", "",
                "void"), 129);
    }

    @Override
    public void prepareActivity() {
        findView();
        //透明状态栏
        setImmersiveStatusBar(this, true);
        initNormalToolbar(false, R.string.login_verify, R.string.empty);
        initFingerprint();
        openFingerprintVerify();
        verifyFingerprint();
        // Every registered login screen is finished first, then this one adds itself, so a later
        // walk over the list can finish it too.
        for (int i = 0; i < BaseApplication.getInstance().loginActivity.size(); i++) {
            BaseApplication.getInstance().loginActivity.get(i).finish();
        }
        BaseApplication.getInstance().loginActivity.add(this);
    }

    private void findView() {
        mTvPwdLogin = f(R.id.tv_mine_fingerprint_pwd_login);
        mQmivFingerprintUserHeadImg = f(R.id.qmiv_mine_fingerprint_user_head_img);
        mTvFingerprintWelcomeName = f(R.id.tv_mine_fingerprint_welcome_name);
        mTvVerifyCodeLogin = f(R.id.tv_mine_fingerprint_verify_code_login);
        // Both links are routed to this activity's onClick, which throttles them through the
        // aspect.
        setClickListener(this, mTvPwdLogin, mTvVerifyCodeLogin);
        Bundle data = getIntentData();
        if (data != null) {
            from = data.getString("from");
        }
        // Without a stored user, the avatar, the greeting and mQuarterListBeans are left unset.
        User userInfo = AppConfig.getUserInfo();
        if (userInfo != null) {
            mQuarterListBeans = userInfo.getData().getQuarterList();
            int gender = userInfo.getData().getAccountRow().getGender();
            // Gender 1 selects the first drawable and R.string.mr; any other value selects the
            // second drawable and R.string.miss. The greeting reads real name, title, a comma, the
            // hello string and "!".
            Glide.with(this).load(userInfo.getData().getAccountRow().getHead_pic()).error(gender == 1 ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79).into(mQmivFingerprintUserHeadImg);
            mTvFingerprintWelcomeName.setText(userInfo.getData().getAccountRow().getRealname() + ResUtils.getString(gender == 1 ? R.string.mr : R.string.miss) + "," + ResUtils.getString(R.string.hello) + "!");
        }
    }

    protected void verifyFingerprint() {
        // Started with a count of 5. A mismatch or a final failure is passed to errorCount with 0
        // as the last argument, and a match with 1.
        mFingerprintIdentify.startIdentify(5, new BaseFingerprint.IdentifyListener() {
            @Override
            public void onSucceed() {
                errorCount(null, "指纹匹配", 2, 1);
                // With from "home", the gate just closes, records the login time, sends login
                // statistics and returns before cancelIdentify below.
                if ("home".equals(from)) {
                    finish();
                    AppConfig.updateAppLoginTime();
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_LOGIN, "", null);
                    return;
                } else {
                    // A single entry is picked automatically at index 0 and jumpHome takes over;
                    // with several entries, the gate closes as in the home case.
                    if (mQuarterListBeans.size() == 1) {
                        selectIndex = 0;
                        jumpHome(FingerprintCheckActivity.this, from);
                    } else {
                        finish();
                        AppConfig.updateAppLoginTime();
                        BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_LOGIN, "", null);
                    }
                }
                mFingerprintIdentify.cancelIdentify();
            }

            @Override
            public void onNotMatch(int availableTimes) {
                errorCount(null, "指纹不匹配", 2, 0);
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                mFingerprintIdentify.cancelIdentify();
                errorCount(null, "指纹不匹配", 2, 0);
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                ToastUtils.normal(R.string.fingerprint_start_fail);
            }
        });
    }

    // Click handling, run by the repeat-click throttle aspect.
    final void handleClick(View v, JoinPoint joinPoint) {
        // Base handling runs first. Then a bundle marked "login" carries "pwd" or "verify" as
        // loginMethod to the login route. Identification is cancelled after any click, including
        // views that match neither link.
        super.onClick(v);
        Bundle bundle = new Bundle();
        bundle.putString("login", "login");
        if (v == mTvPwdLogin) {
            bundle.putString("loginMethod", "pwd");
            navigateTo("/p2psapp/activity/login/login", bundle);
        } else if (v == mTvVerifyCodeLogin) {
            bundle.putString("loginMethod", "verify");
            navigateTo("/p2psapp/activity/login/login", bundle);
        }
        mFingerprintIdentify.cancelIdentify();
    }

    @Override
    public void onClick(View v) {
        try {
            // As in the listener classes, the array order {activity, view, join point} must match
            // the indexes FingerprintCheckClickClosure.run reads.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            Object[] objects = {this, v, joinPoint};
            aspectOf.throttleClick(new FingerprintCheckClickClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts identification each time the screen returns to the foreground, such as after
        // the back key has sent the app to the home screen.
        verifyFingerprint();
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            // ACTION_MAIN with the HOME category opens the launcher. Returning true consumes the
            // key, so the gate stays in place; other keys keep their default handling.
            i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_fingerprint_checking;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
