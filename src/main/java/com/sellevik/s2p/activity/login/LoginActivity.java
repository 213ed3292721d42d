/*
 * Login entry screen that hosts a login page, a company-code page and a confirm page in one pager.
 * prepareActivity reads the "login" and "loginMethod" extras, finds the pager and builds the
 * fragments, then initView picks what to show. The company-code page shows when no company code is
 * stored or "isAssistant" is true. If user info is stored and "login" is not "login", the screen
 * forwards to the quarter-switch screen and finishes; otherwise the login page shows. Without an
 * intent bundle no page is chosen. Back sends the user to the home screen instead of closing.
 */
package com.sellevik.s2p.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.MainPagerAdapter;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.LoginVerifyUtils;
import com.sellevik.p2psbase.widget.InitViewPager;
import com.sellevik.p2psmine.activity.BaseCheckLoginActivity;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.fragment.login.CompanyCodeLoginFragment;
import com.sellevik.s2p.fragment.login.ConfirmFragment;
import com.sellevik.s2p.fragment.login.LoginFragment;

import java.util.ArrayList;
import java.util.List;


@Route(path = "/p2psapp/activity/login/login")
public class LoginActivity extends BaseCheckLoginActivity {

    /**
     * Both values are pager positions and match the order fragments are added in configVewPager;
     * the confirm page sits at position 2.
     */
    public static final int LOGIN = 0;
    public static final int COMPANY_CODE_LOGIN = 1;

    public InitViewPager mVp_login;

    private String login;

    private LoginVerifyUtils mLoginVerifyUtils;

    public LoginFragment mLoginFragment;

    public ConfirmFragment confirmFragment;
    /**
     * 验证码登录 fragment
     */
    public VerifyCodeLoginActivity mVerifyCodeLoginFragment;
    /**
     * 验证码登录 fragment
     */
    public VerifyCodeActivity mVerifyCodeFragment;
    /**
     * 退出登录的时候记录登录方式
     */
    private String loginMethod;

    long lastTime = 0L;

    @Override
    public void prepareActivity() {
        // Order matters: initData must run before configVewPager, which hands loginMethod to
        // LoginFragment, and the adapter must be set before initView switches pages.
        mLoginVerifyUtils = new LoginVerifyUtils();
        initData();
        findView();
        configVewPager();
        initView();
    }


    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // Missing extras default to "", so the "login".equals check in initView fails and
            // stored user info leads to the quarter switch.
            login = bundle.getString("login", "");
            loginMethod = bundle.getString("loginMethod", "");

        }
    }

    private void initView() {
        Bundle bundle = getIntentData();

        if (bundle != null) {
            boolean isAssistant = bundle.getBoolean("isAssistant", false);
            if (!StringUtil.isNotEmpty(AppConfig.getCompanyCode()) || isAssistant) {
                LogUtils.debug("COMPANY_CODE_LOGIN");
                showFragment(COMPANY_CODE_LOGIN);
            } else {
                //已有用户信息且不是从退出登录进入时，跳转岗位切换
                if (AppConfig.getUserInfo() != null && !"login".equals(login)) {
                    // The incoming bundle itself, with "from" set to "login", is passed on to the
                    // quarter-switch screen.
                    bundle.putString("from", "login");
                    navigateTo("/p2psapp/activity/login/quarterswitch", bundle);
                    finish();
                    LogUtils.debug("ACTIVITY_QUARTER_SWITCH");
                }else{
                    showFragment(LOGIN);
                    LogUtils.debug("LOGIN");
                }
            }
        }

    }

    protected void findView() {
        mVp_login = (InitViewPager) f(R.id.vp_login);
    }


    private void configVewPager() {
        ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
        mVerifyCodeFragment = new VerifyCodeActivity();
        mLoginFragment = new LoginFragment(loginMethod);
        mVerifyCodeLoginFragment = new VerifyCodeLoginActivity();
        mFragmentList.add(mLoginFragment);
        mFragmentList.add(new CompanyCodeLoginFragment());

        confirmFragment = new ConfirmFragment();
        mFragmentList.add(confirmFragment);

        // The list order fixes each fragment's pager index, which LOGIN and COMPANY_CODE_LOGIN
        // rely on.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mVp_login.setAdapter(adapter);

    }

    /**
     * 更换岗位
     */
    public void jumpHome(List<User.DataBean.QuarterListBean> mQuarterListBeans) {
        // Resets the inherited selection to the first quarter and stores the given quarter list in
        // the inherited field before passing control to the base jumpHome.
        selectIndex = 0;
        this.mQuarterListBeans = mQuarterListBeans;
        jumpHome(this, "");
    }

    public void showFragment(int position) {
        mVp_login.setCurrentItem(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opens the home screen and returns true, so the default back handling never runs and this
        // screen stays open behind it; other keys go to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(mHomeIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_login;
    }
}
