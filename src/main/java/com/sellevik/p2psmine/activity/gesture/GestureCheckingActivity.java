/*
 * Shows the signed-in user's avatar and greeting, then checks a drawn gesture pattern before
 * letting the user continue. A completed drawing is validated by a PatternHelper in checking mode,
 * and the verdict marks the locker view. When the view clears, the helper's state decides whether
 * to show the too-few-points hint, report an error, or navigate onward. Two text links switch to
 * the password or verification-code login route instead. Their clicks go through
 * RepeatClickAspect's throttleClick, which gets a closure that calls back into onClickBody.
 */
package com.sellevik.p2psmine.activity.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.activity.BaseCheckLoginActivity;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 手势密码校验界面
 *
 */
@Route(path = "/p2psmine/activity/gesture/gesturechecking")
public class GestureCheckingActivity extends BaseCheckLoginActivity {

    /**
     * Static description of onClick's execution, built once in the static initializer and reused
     * by every click to create its join point.
     */
    private static JoinPoint.StaticPart sClickJoinPoint;

    private QMUIRadiusImageView mQmivUserHeadImg;
    private TextView mTvWelcomeName;  // 欢迎登录
    private TextView mTvGestureTips; // 手势密码提示
    private PatternLockerView mPatternLockView;
    private PatternHelper mPatternHelper;
    private TextView mTvPwdLogin; // 账号密码登录
    private TextView mTvVerifyCodeLogin; // 验证码登录
    /**
     * Route tag from the intent's "from" extra. "home" makes a correct pattern only close this
     * screen; any other value, including null from a missing key, is passed to jumpHome.
     */
    private String from = "";

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GestureCheckingActivity.java", GestureCheckingActivity.class);
        // The signature describes onClick taking one View named view and returning void, so the
        // join point matches the method it stands for.
        sClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psmine.activity.gesture.GestureCheckingActivity",
                        "android.view.View", "view", "", "void"), 230);
    }

    @Override
    public void prepareActivity() {

        setImmersiveStatusBar(this, true);

        // Views must be found before initData and checkPwd write to them, and checkPwd creates the
        // mPatternHelper that the pattern listener reads.
        findView();

        initNormalToolbar(false, R.string.login_verify, R.string.empty);

        initData();
        checkPwd();

        // Finishes every activity recorded so far in the application's loginActivity list, then
        // records this one so a later login screen can finish it in turn.
        for (int i = 0; i < BaseApplication.getInstance().loginActivity.size(); i++) {
            BaseApplication.getInstance().loginActivity.get(i).finish();
        }
        BaseApplication.getInstance().loginActivity.add(this);
    }

    private void findView() {
        mQmivUserHeadImg = f(R.id.qmiv_mine_gesture_user_head_img);
        mTvWelcomeName = f(R.id.tv_mine_gesture_welcome_name);
        mTvGestureTips = f(R.id.tv_mine_gesture_tips);
        mTvPwdLogin = f(R.id.tv_mine_gesture_pwd_login);
        mTvVerifyCodeLogin = f(R.id.tv_mine_gesture_verify_code_login);
        mPatternLockView = f(R.id.pattern_lock_view);

        setClickListener(this, mTvPwdLogin, mTvVerifyCodeLogin);

        final Bundle bundle = getIntentData();
        if (bundle != null) {
            from = bundle.getString("from");
        }
    }

    private void initData() {
        User user = AppConfig.getUserInfo();

        if (user != null) {
            // mQuarterListBeans is kept for finishIfNeeded, which picks the quarter index from its
            // size.
            mQuarterListBeans = user.getData().getQuarterList();
            int gender = user.getData().getAccountRow().getGender();
            //登录人
            String realname = user.getData().getAccountRow().getRealname();
            String userPic = user.getData().getAccountRow().getHead_pic();
            // Gender 1 picks one default drawable for both placeholder and error image; any other
            // value picks the other.
            Glide.with(this).load(userPic)
                    .placeholder(gender == 1 ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79)
                    .error(gender == 1 ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79)
                    .into(mQmivUserHeadImg);
            // Built as real name, a title chosen by gender, a comma, the hello string and "!".
            mTvWelcomeName.setText(realname + ResUtils.getString(gender == 1 ? R.string.mr : R.string.miss) + "," + ResUtils.getString(R.string.hello) + "!");
            LogUtils.normal("mTvWelcomeName.getText()=======" + mTvWelcomeName.getText());
        }
    }

    private void checkPwd() {
        mPatternLockView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {

            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitList) {

            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitList) {
                boolean ok = isPatternOk(hitList);
                // updateStatus receives true when the pattern fails, putting the locker into its
                // error state.
                view.updateStatus(!ok);
            }

            @Override
            public void onClear(PatternLockerView view) {
                // Exact string comparison with the helper's message: a too-short pattern only
                // shows the hint and keeps the screen, while any other cleared attempt is judged
                // by finishIfNeeded.
                if ("至少链接4个点，请重新输入".equals(mPatternHelper.getMessage()))
                    mTvGestureTips.setText(mPatternHelper.getMessage());
                else
                    finishIfNeeded();
            }

        });
        mTvGestureTips.setText(ResUtils.getString(R.string.please_gesture_pwd_tips));
        mPatternHelper = new PatternHelper();

    }

    private boolean isPatternOk(List<Integer> hitList) {
        // validateForChecking stores its result in the helper, and isOk reads it here and again in
        // finishIfNeeded when the view clears.
        mPatternHelper.validateForChecking(hitList);
        return mPatternHelper.isOk();
    }

    private void finishIfNeeded() {
        if (mPatternHelper.isOk()) {
            errorCount(mTvGestureTips, "手势密码正确", 1, 1);
            if ("home".equals(from)) {
                finish();
                AppConfig.updateAppLoginTime();
                sendUseStatistics(BaseConstants.TJ.TYPE_LOGIN, "", null);
            } else {
                // With exactly one quarter, index 0 is chosen and the go-home flag set. With
                // several and no index chosen yet (-1), the "selectIndex" value saved under "User"
                // is used with the flag cleared. Example: size 3 and selectIndex -1 reads the
                // preference; size 1 sets 0 and skips the second branch; size 0 matches neither.
                if (mQuarterListBeans.size() == 1) {
                    selectIndex = 0;
                    setIsGoHome(true);
                }
                if (mQuarterListBeans.size() > 0 && selectIndex == -1) {
                    setIsGoHome(false);
                    selectIndex = SharePreUtil.getInt("User", mContext, "selectIndex");
                }
                jumpHome(this, from);
            }
        } else {
            errorCount(mTvGestureTips, "手势密码错误", 1, 0);
        }

    }

    /**
     * Opens the app login route with loginMethod "pwd" or "verify", then closes this screen.
     */
    private void jumpLogin(String loginMethod) {
        Bundle bundle = new Bundle();
        bundle.putString("login", "login");
        bundle.putString("loginMethod", loginMethod); // 登录方式
        navigateTo("/p2psapp/activity/login/login", bundle);
        finish();
    }

    /**
     * Runs only when the aspect lets the click through. The base class handles the click first,
     * then an identity comparison picks which login link was tapped.
     */
    static void onClickBody(GestureCheckingActivity activity, View view, JoinPoint point) {
        activity.superOnClick(view);

        if (view == activity.mTvPwdLogin) {
            // 账号密码登录
            activity.jumpLogin("pwd");
        } else if (view == activity.mTvVerifyCodeLogin) {
            // 验证码登录
            activity.jumpLogin("verify");
        }
    }

    @Override
    public void onClick(View view) {
        // 点击经 RepeatClickAspect 防重复处理后再执行 onClickBody
        try {
            // The join point carries the static part, this as both caller and target, and the
            // clicked view.
            JoinPoint point = Factory.makeJP(sClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            // Running the closure is the only way onClickBody gets called, so the aspect decides
            // whether this click is handled.
            aspect.throttleClick(new GestureCheckingOnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable, checked ones included, unchanged and unwrapped, since
            // onClick cannot declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends a HOME intent so the app moves to the background instead of dismissing the
        // gesture check; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //模拟点击HOME键，将App切换至后台
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_gesture_checking;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onClickBody access to the base class's onClick.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }

}
