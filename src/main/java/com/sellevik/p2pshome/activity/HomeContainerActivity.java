/*
 * Container screen that hosts a single HomeSettingFragment inside a view pager and passes it the
 * "type" read from the launching intent.
 */
package com.sellevik.p2pshome.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.MainPagerAdapter;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.widget.InitViewPager;
import com.sellevik.p2pshome.R;
import com.sellevik.p2pshome.fragment.HomeSettingFragment;

import java.util.ArrayList;

// @Route
//   path 值 规则为 /moduleName/pageName 比如这个是app首页的含有模块的容器Activity：/p2pshome/activity/homecontaniner

@Route(path = "/p2pshome/activity/homecontaniner")
public class HomeContainerActivity extends BaseActivity {

    private InitViewPager mVp_app_home_container;

    /**
     * Never assigned, so it stays 0 and showPage opens the first page.
     */
    private int mIndex;
    private int type = 1;

    public static final int HOME_SETTING = 0;


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // initData must run before configView, because the fragment is built with type. findView
        // must also run before configView, which sets the adapter on the pager.
        initData();
        findView();
        configView();
    }

    private void findView() {
        mVp_app_home_container = (InitViewPager) f(R.id.vp_container);
    }

    private void initData() {
        Bundle data = getIntentData();
        if (data != null) {
            // Falls back to 1 both when the key is absent and when no extras arrived.
            this.type = data.getInt("type", 1);
        }
    }

    private void configView() {
        HomeSettingFragment homeFragment = new HomeSettingFragment(type);

        ArrayList<Fragment> list = new ArrayList<>();

        list.add(homeFragment);

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), list);
        mVp_app_home_container.setAdapter(adapter);
        // With only one fragment in the list, index 0 is the only valid page.
        showPage(mIndex);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        event.getCode();
    }

    /**
     * 显示第几页
     */
    public void showPage(int index) {
        mVp_app_home_container.setCurrentItem(index);
    }



    @Override
    public int bindLayoutID() {
        return R.layout.activity_container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


}
