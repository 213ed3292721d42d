/*
 * Hosts the mine module's child pages as fragments in a pager-based container and opens the one
 * named by the intent's index. bindFragment builds six fragments in the order the index constants
 * follow. prepareContainer shows the requested page and passes extra data to the device-binding
 * page. Event code 8 makes the gesture and security pages refresh, and this activity sends it
 * itself when the user backs out of the free-login or gesture page.
 */
package com.sellevik.p2psmine.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseContainer;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.utils.ObjectUtils;
import com.sellevik.p2psmine.fragment.AboutFragment;
import com.sellevik.p2psmine.fragment.BindDeviceNumsFragment;
import com.sellevik.p2psmine.fragment.GestureSwitchFragment;
import com.sellevik.p2psmine.fragment.LoginFreeVerifyFragment;
import com.sellevik.p2psmine.fragment.SecuritySettingFragment;
import com.sellevik.p2psmine.fragment.SettingFragment;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2psmine/activity/minechildpagecontainer")
public class MineChildPageContainerActivity extends BaseContainer {
    /**
     * Positions in the array returned by bindFragment; changing the order on either side opens the
     * wrong page.
     */
    public static int ABOUT = 0;
    public static int BIND_DEV = 1;
    public static int SETTING = 2;
    public static int SECURITY_SETTING = 3;
    public static int GESTURE_SWITCH = 4;
    public static int FREE_LOGIN = 5;
    private BindDeviceNumsFragment mBindDeviceNumsFragment;

    public GestureSwitchFragment mGestureSwitchFragment;

    private SecuritySettingFragment mSecuritySettingFragment;
    private LoginFreeVerifyFragment mLoginFreeVerifyFragment;

    @Override
    protected boolean isRegisterEventBus(){
        return true;
    }
    @Override
    protected void prepareContainer(){
        setImmersiveStatusBar(this, true);

        Bundle bundle = getIntentData();
        // Without intent data, showFragment is not called here.
        if(bundle != null){
            // Bundle.getInt yields 0 when the key is absent, so a missing index opens the About
            // page.
            int index = bundle.getInt("index");
            Map<String, Object> data = new HashMap<>();
            showFragment(index);
            if( index == BIND_DEV ){
                // The device page receives the int "data" extra, 0 if absent, wrapped in a map.
                // This relies on bindFragment having already created mBindDeviceNumsFragment.
                data.put("data", bundle.getInt("data"));
                mBindDeviceNumsFragment.refreshFragment(data);
            }
        }
    }

    @Override
    protected Fragment[] bindFragment(){

        AboutFragment aboutFragment = new AboutFragment();
        mBindDeviceNumsFragment = new BindDeviceNumsFragment();
        SettingFragment settingFragment = new SettingFragment();
        mSecuritySettingFragment = new SecuritySettingFragment();
        mGestureSwitchFragment = new GestureSwitchFragment();
        mLoginFreeVerifyFragment = new LoginFreeVerifyFragment();

        return ObjectUtils.of(new BaseFragment[]{aboutFragment, mBindDeviceNumsFragment, settingFragment, mSecuritySettingFragment, mGestureSwitchFragment, mLoginFreeVerifyFragment});
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Code 8 refreshes the gesture and security pages together.
        if (event.getCode() == 8) {
            mGestureSwitchFragment.refreshFragment();
            mSecuritySettingFragment.refreshFragment();
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // The pager position is read after the superclass handles back. Leaving the free-login or
        // gesture page broadcasts code 8, which receiveEvent above also handles.
        int index = mViewPager.getCurrentItem();
        if (index == FREE_LOGIN || index == GESTURE_SWITCH) {
            EventBusUtil.sendEvent(new Event<>(8));
        }
    }
}
