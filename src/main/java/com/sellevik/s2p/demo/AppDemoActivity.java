/*
 * Developer menu that links to the guide, login and anti-cheating test screens. prepareActivity
 * makes this activity the click listener of three text views. onClick maps each view's id to an
 * ARouter path and navigates there.
 */
package com.sellevik.s2p.demo;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.s2p.R;

/**
 * 开发用的演示页：打开启动页、登录页和百度定位防作弊测试页。
 */
@Route(path = "/p2psapp/demo/demo")
public class AppDemoActivity extends BaseActivity {

    @Override
    public int bindLayoutID() {
        return R.layout.activity_app_demo;
    }

    @Override
    public void prepareActivity() {
        setClickListener(this, f(R.id.tv_app_demo_guide), f(R.id.tv_app_demo_login),
                f(R.id.tv_app_demo_anti_cheating));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_app_demo_guide) {
            navigateTo("/p2psapp/guide");
        } else if (id == R.id.tv_app_demo_login) {
            Bundle bundle = new Bundle();
            // Only the login route gets a bundle, holding the extra "login" set to "login". An id
            // that matches no branch does nothing.
            bundle.putString("login", "login");
            navigateTo("/p2psapp/activity/login/login", bundle);
        } else if (id == R.id.tv_app_demo_anti_cheating) {
            navigateTo("/p2psapp/demo/BaiduAntiCheatingTestActivity");
        }
    }
}
