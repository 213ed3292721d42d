/*
 * Runs the splash. prepareActivity shows a stored ad picture, handles the incoming intent and
 * schedules next on the main thread after SPLASH_MILLIS. next records that the first start has
 * happened. It then either passes the stored quarter list to jumpHome or opens the login screen
 * and finishes.
 */
package com.sellevik.s2p.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psmine.activity.BaseCheckLoginActivity;
import com.sellevik.p2pswidget.constant.SPContants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.model.User;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;

import java.io.File;

/**
 * 启动页（launcher）：显示标志和广告图（ad_pic_path 存的本地图片，有才显示），稍后进入登录页，
 * 由 LoginActivity 决定去企业码、登录表单还是岗位切换。
 * 从别的应用打开/分享文件进来时（VIEW/SEND），已登录过的用户按上次的岗位直接确认进入主页，
 * 文件留给 BaseApplication.file_upload_path。
 */
@Route(path = "/p2psapp/guide")
public class GuideActivity extends BaseCheckLoginActivity {

    /** 启动页停留时间 */
    private static final long SPLASH_MILLIS = 1500L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            next();
        }
    };

    @Override
    public int bindLayoutID() {
        return R.layout.activity_guide;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        showAdPicture();
        receiveActionSend(getIntent());
        mHandler.postDelayed(mNext, SPLASH_MILLIS);
    }

    private void showAdPicture() {
        ImageView adView = f(R.id.iv_guide_ad);
        String path = SharePreUtil.getString(SPContants.AD_PIC_PATH, this, SPContants.AD_PIC_PATH);
        // The file must still exist; a path kept in preferences for a deleted file hides the ad
        // view.
        if (StringUtil.isNotEmpty(path) && new File(path).exists()) {
            adView.setImageBitmap(BitmapFactory.decodeFile(path));
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void next() {
        // The delayed call can arrive after the activity began finishing, and then does nothing.
        if (isFinishing()) {
            return;
        }
        // After the first start the analytics page tracking of BaseActivity / BaseFragment is on.
        SharePreUtil.putString(SPContants.IS_FIRST, this, SPContants.IS_FIRST, SPContants.IS_FIRST);
        User user = AppConfig.getUserInfo();
        // A file launch skips login only with a company code and at least one stored quarter;
        // otherwise it falls through to the login screen like a normal start.
        if (is_third_file && StringUtil.isNotEmpty(AppConfig.getCompanyCode()) && user != null
                && user.getData() != null && user.getData().getQuarterList() != null
                && !user.getData().getQuarterList().isEmpty()) {
            // confirmQuarter opens the home page and finishes this activity.
            mQuarterListBeans = user.getData().getQuarterList();
            jumpHome(this, "third");
            return;
        }
        navigateTo("/p2psapp/activity/login/login", new Bundle());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving the splash stops the pending jump.
        mHandler.removeCallbacks(mNext);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Removing the callback here as well covers finishes other than back, so next never runs
        // for a destroyed splash.
        mHandler.removeCallbacks(mNext);
        super.onDestroy();
    }
}
