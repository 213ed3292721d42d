/*
 * Deprecated settings screen that only sets up a normal toolbar titled with the setting string and
 * uses the activity_setting layout.
 */
package com.sellevik.p2psmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psmine.R;

@Deprecated
@Route(path = "/p2psmine/activity/setting")
public class SettingActivity extends BaseActivity {

    @Override
    public void prepareActivity() {
        initNormalToolbar(true, R.string.setting, 0);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_setting;
    }

}
