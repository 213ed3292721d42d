/*
 * Shows a TestFragment in the demo layout and, on each tap of the refresh text, asks it to paint a
 * new random colour.
 */
package com.sellevik.p2psbase.demo;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.core.BaseActivity;

/**
 * 开发用的演示页：放一个 {@link TestFragment}，点击按钮换一种颜色
 */
@Route(path = "/p2psbase/demo/demo")
public class DemoActivity extends BaseActivity {

    private TestFragment mFragment;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_demo;
    }

    @Override
    public void prepareActivity() {
        mFragment = new TestFragment();
        // The fragment is added only here, so every click reuses the same instance.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_demo_content, mFragment).commit();
        setClickListener(this, f(R.id.tv_demo_refresh));
    }

    @Override
    public void onClick(View view) {
        // isAdded drops taps that arrive before the fragment is attached.
        if (view.getId() == R.id.tv_demo_refresh && mFragment.isAdded()) {
            mFragment.refreshFragment();
        }
    }
}
