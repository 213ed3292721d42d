/*
 * Gives standalone screens a lean activity base. onCreate creates the ImmersionBar, hides the
 * action bar, sets the subclass's layout and then calls prepareActivity. setStatusColor later
 * styles the status bar and keyboard through that same ImmersionBar, and setClickListener attaches
 * one listener to several views.
 */
package com.sellevik.p2psbase.core;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.callbacks.IActivity;

/**
 * 精简的基础 Activity：只负责布局、初始化和状态栏，不固定屏幕方向，也没有 BaseActivity 的
 * 网络监听、登录验证和水印，供签名画板这类独立页面使用。
 */
public abstract class BaseActivity2 extends AppCompatActivity implements IActivity {

    /**
     * Created in onCreate, so setStatusColor must only be called after super.onCreate has run.
     */
    public ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // A layout id of 0 leaves the content to the subclass, and prepareActivity is not called.
        if (bindLayoutID() != 0) {
            setContentView(bindLayoutID());
            prepareActivity();
        }
    }

    /**
     * @param darkfont 状态栏字体是否用深色
     * @param enable   是否处理键盘对布局的影响
     * @param mode     true：键盘弹出时调整布局；false：隐藏键盘
     */
    public void setStatusColor(boolean darkfont, boolean enable, boolean mode) {
        // Below API 23 the alpha handed to ImmersionBar is 0.2; from 23 on it is 0.
        float alpha = Build.VERSION.SDK_INT < 23 ? 0.2f : 0f;
        mImmersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(darkfont)
                .statusBarColor(R.color.base_bg_toolbar)
                .statusBarAlpha(alpha)
                .keyboardEnable(enable)
                .keyboardMode(mode ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .init();
    }

    /**
     * Null entries in views are skipped, so optional views can be passed without checks; an empty
     * array does nothing.
     */
    protected void setClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
